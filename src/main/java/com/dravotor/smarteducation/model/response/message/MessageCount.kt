/*
 * Holds three message tallies, each defaulting to zero when not passed.
 */
package com.dravotor.smarteducation.model.response.message

data class MessageCount(
    var notReadCount:Int = 0,
    var readedCount:Int = 0,
    var messageCount:Int = 0
)
