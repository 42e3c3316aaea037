/*
 * Describes a summary item of an activity, such as content text or an attached file, with every
 * field nullable, and makes it Parcelable. Each nullable Int is written as a 1/0 presence flag,
 * followed by the value only when present. Strings are written directly. The parcel constructor
 * reads the same sequence back, so the two methods must list the fields in identical order.
 */
package com.dravotor.smarteducation.model.response.zone

import android.os.Parcel
import android.os.Parcelable

data class ZoneActivitySummary(
    val activityId: Int?,
    val content: String?,
    val createTime: String?,
    val fileName: String?,
    val fileUrl: String?,
    val id: Int?,
    val type: Int?,
    val updateTime: String?,
    val userId: String?
):Parcelable {
    /**
     * Example: activityId=5 is read as flag 1, then 5. A null id is read as flag 0 alone, so the
     * next read starts at type's flag.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0)parcel.readInt() else null,
            if (parcel.readInt() != 0)parcel.readInt() else null,
            parcel.readString(),
            parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (activityId==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(activityId)
        }
        parcel.writeString(content)
        parcel.writeString(createTime)
        parcel.writeString(fileName)
        parcel.writeString(fileUrl)
        if (id==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        if (type==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(type)
        }
        parcel.writeString(updateTime)
        parcel.writeString(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ZoneActivitySummary> {
        override fun createFromParcel(parcel: Parcel): ZoneActivitySummary {
            return ZoneActivitySummary(parcel)
        }

        override fun newArray(size: Int): Array<ZoneActivitySummary?> {
            return arrayOfNulls(size)
        }
    }
}
