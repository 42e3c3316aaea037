/*
 * Holds a push link, empty by default, and a nullable creation time.
 */
package com.dravotor.smarteducation.model.response.message

data class PushMessageUrl(
    var message_create_date:String? = null,//消息创建时间
    var url:String = ""
)
