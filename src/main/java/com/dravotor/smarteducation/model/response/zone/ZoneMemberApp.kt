/*
 * Holds an app entry's icon resource, name and type as mutable, parcelable properties.
 */
package com.dravotor.smarteducation.model.response.zone

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class ZoneMemberApp(

    var iconRes: Int,
    var name: String,
    var type: Int
) : Parcelable
