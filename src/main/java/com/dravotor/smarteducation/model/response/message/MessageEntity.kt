/*
 * Carries one message: its text, read and delete flags, category, event, receiver and link.
 */
package com.dravotor.smarteducation.model.response.message

/**
 * All sixteen properties are non-null and none has a default, so every one must be passed.
 */
data class MessageEntity(
    val appName: String,
    val appType: Int,
    val beDelete: Int,
    val beRead: Int,
    val category: String,
    val categoryName: String,
    val content: String,
    val eventName: String,
    val eventType: String,
    val id: Int,
    val msgBody: String,
    val receiverId: Int,
    val receiverStatus: Any,
    val receiverTime: String,
    val title: String,
    val url: String
)
