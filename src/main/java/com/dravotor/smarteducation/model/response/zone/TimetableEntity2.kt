/*
 * Wraps a TimetableEntity payload together with response code and msg.
 */
package com.dravotor.smarteducation.model.response.zone

data class TimetableEntity2(
    val code: String,
    val `data`: TimetableEntity,
    val msg: String
)
