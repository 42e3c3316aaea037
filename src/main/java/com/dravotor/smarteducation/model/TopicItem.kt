/*
 * A mutable holder for one topic, with the read and discuss counts kept as strings.
 */
package com.dravotor.smarteducation.model

class TopicItem(var cover:Int,var name:String,var des:String,var readCount:String,var discussCount:String)
