/*
 * Immutable holder of five string fields with data-class equality and copy.
 */
package com.dravotor.smarteducation.model.response.beldelio

data class LuboAddr(
    val domain: String,
    val nickname: String,
    val number: String,
    val token: String,
    val uid: String
)
