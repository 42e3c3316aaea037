package com.dravotor.smarteducation.model.response.zone

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 所有成员信息
 */
@Parcelize
data class ZoneMember(
    val account: String,
    val headUrl: String,
    val id: String,
    val jobTitle: String,
    val name: String,
    val roleName: String,
    val schoolName: String,
    val tenantId: String,
    val userSpaceRoles: List<UserSpaceRole>,
    val userid: String
) : Parcelable
