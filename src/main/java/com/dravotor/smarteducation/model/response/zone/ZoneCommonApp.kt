/*
 * Holds one app entry for a user, with business id, name, photo and count.
 */
package com.dravotor.smarteducation.model.response.zone

data class ZoneCommonApp(
    val biz_id: String,
    val biz_name: String,
    val count: Int,
    val id: String,
    val photo: String,
    val type: Int,
    val user_id: String
)
