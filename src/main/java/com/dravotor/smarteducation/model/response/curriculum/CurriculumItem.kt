/*
 * Carries one curriculum entry as an immutable record that Android components can pass through a
 * Parcel. writeToParcel flattens the fourteen properties in declaration order, and
 * Creator.createFromParcel reads them back in that same order, so the two sequences must change
 * together. CREATOR exposes the Creator to the platform.
 */
package com.dravotor.smarteducation.model.response.curriculum

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class CurriculumItem(
    val courseTypeName: String,
    val coverImg: String,
    val createUserId: Int,
    val createUserName: String,
    val credit: Int,
    val id: Int,
    val introduction: String,
    val isHide: Int,
    val isMyRecommend: Int,
    val metadata: String,
    val name: String,
    val participantsCount: Int,
    val status: Int,
    val updateTime: String
):Parcelable{

    /**
     * Strings and ints are written by position with no field tags, so inserting, removing or
     * reordering a line here shifts every later read in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(courseTypeName)
        parcel.writeString(coverImg)
        parcel.writeInt(createUserId)
        parcel.writeString(createUserName)
        parcel.writeInt(credit)
        parcel.writeInt(id)
        parcel.writeString(introduction)
        parcel.writeInt(isHide)
        parcel.writeInt(isMyRecommend)
        parcel.writeString(metadata)
        parcel.writeString(name)
        parcel.writeInt(participantsCount)
        parcel.writeInt(status)
        parcel.writeString(updateTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CurriculumItem> {
        override fun createFromParcel(parcel: Parcel): CurriculumItem {
            // Each !! throws if a string reads back as null; the non-null properties written by
            // writeToParcel put a string at each of those positions.
            return CurriculumItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CurriculumItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CurriculumItem> = Creator()
    }

}
