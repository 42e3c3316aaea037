/*
 * Holds a nullable role id and role name and makes them Parcelable. A null id survives the trip
 * because a presence flag is written before the id. writeToParcel and the parcel constructor must
 * keep the same field order.
 */
package com.dravotor.smarteducation.model.response.zone

import android.os.Parcel
import android.os.Parcelable

data class UserSpaceRole(
    val osRoleId: Int?,
    val osRoleName: String?
):Parcelable {
    /**
     * Reads the flag first: 0 yields null without reading an id, and anything else reads the
     * following int as the id.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt()==0) null else parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (osRoleId==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(osRoleId)
        }
        parcel.writeString(osRoleName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserSpaceRole> {
        override fun createFromParcel(parcel: Parcel): UserSpaceRole {
            return UserSpaceRole(parcel)
        }

        override fun newArray(size: Int): Array<UserSpaceRole?> {
            return arrayOfNulls(size)
        }
    }
}
