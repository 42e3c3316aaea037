/*
 * Only activityId and type lack defaults; the rest default to empty strings.
 */
package com.dravotor.smarteducation.model.request.zone

data class PostSummaryRequest(
    val id: String?="",
    val activityId: Long,
    val content: String="",
    val fileUrl: String?="",
    val fileName: String?="",
    val type:Int,
)
