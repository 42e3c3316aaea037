package com.dravotor.smarteducation.model.response.curriculum

/**
 *@description: 课程详情内条目数据类
 */
data class CourseDetailItem(var isFirst:Boolean=false,var isEnd:Boolean=false ,val curriculumDetailData: CurriculumDetailData.CourseChapterInfo.Children)
