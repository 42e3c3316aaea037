/*
 * Carries one attachment's id, message post id, name and URL, and implements Parcelable by hand so
 * it can travel in a Parcel.
 */
package com.dravotor.smarteducation.model.response.zone

import android.os.Parcel
import android.os.Parcelable

data class AttachmentUrl(
        val id: Int,
        val messagePostId: Int,
        val name: String,
        val url: String
) :Parcelable{
    companion object CREATOR : Parcelable.Creator<AttachmentUrl> {
        override fun createFromParcel(parcel: Parcel): AttachmentUrl {
            // Reads two ints, then two strings, in the same order writeToParcel writes them;
            // changing either order mismatches the values.
            return AttachmentUrl(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!
                    )
        }

        override fun newArray(size: Int): Array<AttachmentUrl?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(messagePostId)
        parcel.writeString(name)
        parcel.writeString(url)
    }

}
