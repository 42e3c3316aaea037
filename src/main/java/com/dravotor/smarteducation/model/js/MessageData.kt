package com.dravotor.smarteducation.model.js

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
)
