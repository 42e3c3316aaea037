/*
 * A mutable holder for one message row, with an Int icon and three strings.
 */
package com.dravotor.smarteducation.model

class MessageItem(var icon:Int,var name:String,var content:String,var time:String)
