/*
 * Holds one zone search result. Every field is nullable, so values absent from the data stay null
 * instead of failing construction.
 */
package com.dravotor.smarteducation.model.response.zone

data class ZoneSearchEntity(
    val allowVisitors: Int?,
    val certificationStatus: Int?,
    val checkJoin: Int?,
    val creatorAccount: String?,
    val creatorUserName: String?,
    val creatorUserid: String?,
    val id: Int?,
    val introduction: String?,
    val logoUrl: String?,
    val name: String?,
    val openState: Int?,
    val spaceUrl: String?,
    val type: Int?
)
