/*
 * Holds one live session's details as plain data, with the assistants attached to it nested
 * inside; all times stay unparsed strings.
 */
package com.dravotor.smarteducation.model.response.zone

data class ZoneLive(
    val activityId: Int,
    val coverImg: String,
    val createTime: String,
    val id: Int,
    val introduction: String,
    val lecturerId: String,
    val lecturerName: String,
    val liveEndTime: String,
    val liveStartTime: String,
    val liveStatus: Int,
    val roomId: String,
    val teachingAssistantList: List<TeachingAssistant>,
    val title: String
) {
    /**
     * Each assistant carries its own activityId and liveBroadcastId, letting it be matched to a
     * session outside its enclosing object.
     */
    data class TeachingAssistant(
        val activityId: Int,
        val createTime: String,
        val id: Int,
        val liveBroadcastId: Int,
        val userId: String,
        val userName: String
    )
}
