/*
 * Immutable record of one entry in a StudyRecord page, mixing string fields, two integer counters
 * and two untyped fields.
 */
package com.dravotor.smarteducation.model.response.beldelio

data class PageData(
    val clickNum: Int,
    val description: String,
    val gradeName: String,
    val imageUrl: Any,
    val invalidDate: String,
    val lastClickTime: String,
    val liveType: String,
    val liveTypeName: String,
    val roomId: String,
    val roomStatus: String,
    val roomStatusCode: Int,
    val scheduleInfo: String,
    val speakerInfo: Any,
    val startDate: String,
    val subject: String,
    val courseCode: String,
    val subjectName: String,
    val teacherName: String,
    val schoolName: String
)
