/*
 * Carries one zone questionnaire record and flattens it into an Android Parcel so it can be passed
 * between components. writeToParcel writes the sixteen fields in constructor order, and
 * Creator.createFromParcel reads them back in that same order. Because of this, both lists must
 * change together.
 */
package com.dravotor.smarteducation.model.response.zone

import android.os.Parcel
import android.os.Parcelable

data class ZoneQuestionnaire(
    val beginDesc: String,
    val createTime: String,
    val createUserid: String,
    val deliveryEnd: String,
    val deliveryStart: String,
    val headUrl: String,
    val id: Int,
    val isHidden: String,
    val name: String,
    val questionCount: Int,
    val spaceId: Int,
    val spaceName: String,
    val status: Int,
    val title: String,
    val updateTime: String,
    val deliveryStatus: Int
):Parcelable{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ZoneQuestionnaire> = Creator()
    }

    class Creator : Parcelable.Creator<ZoneQuestionnaire> {
        /**
         * Reads strings and ints in exactly the order writeToParcel wrote them, so a mismatch
         * shifts every later field. The !! makes a null string in the parcel throw instead of
         * building the object.
         */
        override fun createFromParcel(source: Parcel): ZoneQuestionnaire {
            return ZoneQuestionnaire(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readInt(),
                source.readString()!!,
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readInt()
            )
        }

        override fun newArray(size: Int): Array<ZoneQuestionnaire?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns zero because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(beginDesc)
            writeString(createTime)
            writeString(createUserid)
            writeString(deliveryEnd)
            writeString(deliveryStart)
            writeString(headUrl)
            writeInt(id)
            writeString(isHidden)
            writeString(name)
            writeInt(questionCount)
            writeInt(spaceId)
            writeString(spaceName)
            writeInt(status)
            writeString(title)
            writeString(updateTime)
            writeInt(deliveryStatus)
        }
    }
}
