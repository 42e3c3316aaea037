/*
 * Holds a video tag's id, name, type and timestamps as non-null strings and makes them Parcelable.
 * writeToParcel writes the five strings in declaration order, and the parcel constructor reads
 * them back in that same order.
 */
package com.dravotor.smarteducation.model.response.zone

import android.os.Parcel
import android.os.Parcelable

data class VideoTag(
        val createTime: String,
        val tagId: String,
        val tagName: String,
        val tagType: String,
        val updateTime: String
):Parcelable {
    /**
     * Each `!!` throws NullPointerException if the parcel yields a null string at that position,
     * so reading must follow the exact write order.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
    ) {
    }

    /**
     * Reordering these writes without changing the constructor would put values into the wrong
     * fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createTime)
        parcel.writeString(tagId)
        parcel.writeString(tagName)
        parcel.writeString(tagType)
        parcel.writeString(updateTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoTag> {
        override fun createFromParcel(parcel: Parcel): VideoTag {
            return VideoTag(parcel)
        }

        override fun newArray(size: Int): Array<VideoTag?> {
            return arrayOfNulls(size)
        }
    }
}
