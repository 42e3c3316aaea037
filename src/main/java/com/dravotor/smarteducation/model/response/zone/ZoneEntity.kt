/*
 * Carries one zone's settings and user roles, and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. Each nullable Int and the role list
 * are preceded by a 1 or 0 presence flag, while strings rely on Parcel's own null handling.
 */
package com.dravotor.smarteducation.model.response.zone

import android.os.Parcel
import android.os.Parcelable

data class ZoneEntity(
    val allowVisitors: Int? = 0,
    val certificationStatus: Int? = 0,
    val introduction: String? = null,
    val id: String? = null,
    val logoUrl: String? = null,
    val name: String? = null,
    var openState: Int? = 0,
    val spaceUrl: String? = null,
    val type: Int? = 0,
    val userSpaceRoles: List<UserSpaceRole>? = null
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel wrote them, so a mismatch would shift every
     * later value. For a flagged field, a 0 flag gives null and any other flag means the next int
     * is the value; for example, 1 then 3 yields allowVisitors 3.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it ==0) null else parcel.readInt() },
        parcel.readInt().let { if (it ==0) null else parcel.readInt() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it ==0) null else parcel.readInt() },
        parcel.readString(),
        parcel.readInt().let { if (it ==0) null else parcel.readInt() },
        parcel.readInt().let { if (it ==0) null else   ArrayList<UserSpaceRole>().apply {
            // After the flag comes the list size, then that many roles are read one after another;
            // a size of 0 gives an empty list, not null.
            repeat(parcel.readInt()){
                add(UserSpaceRole.CREATOR.createFromParcel(parcel))
            }
        } }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (allowVisitors!=null){
            parcel.writeInt(1)
            parcel.writeInt(allowVisitors)
        }else{
            parcel.writeInt(0)
        }
        if (certificationStatus!=null){
            parcel.writeInt(1)
            parcel.writeInt(certificationStatus)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(introduction)
        parcel.writeString(id)
        parcel.writeString(logoUrl)
        parcel.writeString(name)
        if (openState!=null){
            parcel.writeInt(1)
            // openState is a var, so the null check does not smart-cast it and the !! is needed.
            parcel.writeInt(openState!!)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(spaceUrl)
        if (type!=null){
            parcel.writeInt(1)
            parcel.writeInt(type)
        }else{
            parcel.writeInt(0)
        }
        if (userSpaceRoles!=null){
            parcel.writeInt(1)
            parcel.writeInt(userSpaceRoles.size)
            userSpaceRoles.forEach {
                it.writeToParcel(parcel,0)
            }
        }else{
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ZoneEntity> {
        override fun createFromParcel(parcel: Parcel): ZoneEntity {
            return ZoneEntity(parcel)
        }

        override fun newArray(size: Int): Array<ZoneEntity?> {
            return arrayOfNulls(size)
        }
    }


}
