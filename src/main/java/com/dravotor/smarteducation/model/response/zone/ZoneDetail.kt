/*
 * Describes a zone: its name, logo and colour, its creator, its manager users, and integer-coded
 * settings such as visitor access, certification and open state.
 */
package com.dravotor.smarteducation.model.response.zone

data class ZoneDetail(
    val allowVisitors: Int,
    val backgroundColor: String,
    val certificationStatus: Int,
    val creatorUserName: String,
    val creatorUserid: String,
    val id: Int,
    val introduction: String,
    val logoUrl: String,
    val managerUsers: List<ManagerUser>,
    val name: String,
    val openState: Int,
    val role: Int,
    val type: Int,
    val usertype: String
)
