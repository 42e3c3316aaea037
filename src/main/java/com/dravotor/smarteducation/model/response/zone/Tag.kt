/*
 * A Parcelable tag in which every field has a default, so Tag() needs no arguments.
 */
package com.dravotor.smarteducation.model.response.zone

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Tag(
    val tagId: Int = 0,
    val tagName: String = "",
    val tagType: Int = 0
) : Parcelable
