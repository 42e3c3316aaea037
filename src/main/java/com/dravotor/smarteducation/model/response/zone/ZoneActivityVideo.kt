/*
 * Holds one video entry that is tied to an activity by activityId.
 */
package com.dravotor.smarteducation.model.response.zone

data class ZoneActivityVideo(
    val activityId: Int,
    val createTime: String,
    val id: Int,
    val title: String,
    val uploadType: Int,
    val videoUrl: String
)
