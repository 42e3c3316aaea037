/*
 * Holds one app update record as immutable values; flags such as forceUpdate are Int, and
 * hasDelete is typed Any.
 */
package com.dravotor.smarteducation.model.response.login

data class AppUpdateInfo(
    val code: Int,
    val createTime: String,
    val forceUpdate: Int,
    val hasDelete: Any,
    val hasDisabled: Int,
    val id: Int,
    val message: String,
    val name: String,
    val size: String,
    val systemType: Int,
    val updateTime: String,
    val url: String
)
