package com.dravotor.smarteducation.model.js

import com.dravotor.smarteducation.model.response.zone.ZoneMessage

/**
 * Only content is var; supportNum is kept as a String, not a number.
 */
data class MessageData (
    val title:String,
    val userName:String,
    val toTime:String,
    var content:String,
    val tagsString:String,
    val supportNum:String,
    val picture:String
) {
    /**
     * What a notice's detail page shows of it. Tag names are joined with commas and no trailing
     * comma, e.g. tags A, B and C give "A,B,C"; no tags give an empty string, and a null content
     * is passed as an empty string.
     */
    constructor(message: ZoneMessage) : this(message.title, message.userName, message.createTime,
        message.content ?: "", message.tags?.joinToString(",") { it.tagName } ?: "",
        message.likeCount.toString(), message.headUrl)
}
