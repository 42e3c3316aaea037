/*
 * Links a course to an activity, with an imgUrl that starts null and can be reassigned.
 */
package com.dravotor.smarteducation.model.response.zone

data class ZoneActivityCourse(
    val activityId: Int,
    val courseId: Int,
    val courseName: String,
    val createTime: String,
    val id: Int,
    var imgUrl:String?=null
)
