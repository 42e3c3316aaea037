/*
 * Holds one activity of a zone. The times, content, processStep and tags may be null; external,
 * isHide and visitors are Int values.
 */
package com.dravotor.smarteducation.model.response.zone

data class ZoneActivity(
    val activityEndTime: String?,
    val activityId: Long,
    val activityStartTime: String?,
    val activityUrl: String,
    val content: String?,
    val createTime: String,
    val createUserName: String,
    val external: Int,
    val isHide: Int,
    val processStep: String?,
    val tags: List<Tag>?,
    val title: String,
    val visitors: Int
) {
    data class Tag(
        val tagName: String
    )
}
