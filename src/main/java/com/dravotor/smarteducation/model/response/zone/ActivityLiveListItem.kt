/*
 * Models one live session of an activity, with its lecturer, schedule, status, room and the
 * teaching assistants listed for it.
 */
package com.dravotor.smarteducation.model.response.zone

/**
 * All properties are nullable and default to null, so an instance can be built with any subset of
 * them.
 */
data class ActivityLiveListItem(
    val activityId: Int? = null,
    val coverImg: String? = null,
    val createTime: String? = null,
    val id: Int? = null,
    val introduction: String? = null,
    val lecturerId: String? = null,
    val lecturerName: String? = null,
    val liveEndTime: String? = null,
    val liveStartTime: String? = null,
    val liveStatus: Int? = null,
    val roomId: String? = null,
    val teachingAssistantList: List<TeachingAssistant>? = null,
    val title: String? = null
) {
    data class TeachingAssistant(
        val activityId: Int? = null,
        val createTime: String? = null,
        val id: Int? = null,
        val liveBroadcastId: Int? = null,
        val userId: String? = null,
        val userName: String? = null
    )
}
