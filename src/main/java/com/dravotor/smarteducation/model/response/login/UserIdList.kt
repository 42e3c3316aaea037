package com.dravotor.smarteducation.model.response.login

/**
 * 用户标识列表
 *
 */
data class UserIdList(
    val userIdList: List<Int>,
    val userName: String
)
