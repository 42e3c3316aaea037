/*
 * Holds one role a user has, parcelable so it can travel between Android components.
 */
package com.dravotor.smarteducation.model.response.mine

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UserRole(
    val isCurrentRole: String,
    val role: Int,
    val roleName: String
):Parcelable
