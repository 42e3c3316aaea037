/*
 * Makes a course type record parcelable. writeToParcel writes all eight properties in declaration
 * order, with strings and ints interleaved. The nested Creator, published as the static CREATOR
 * field, rebuilds the object by reading them back in exactly that sequence.
 */
package com.dravotor.smarteducation.model.response.curriculum

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class CourseTypeData(
    val createTime: String,
    val createUserId: Int,
    val createUserName: String,
    val id: Int,
    val level: Int,
    val name: String,
    val parentId: Int,
    val updateTime: String
) : Parcelable {
    class Creator : Parcelable.Creator<CourseTypeData> {
        override fun createFromParcel(parcel: Parcel): CourseTypeData {
            // Each readString is followed by !!, so a null read throws NullPointerException.
            // Parcels written by writeToParcel hold only the non-null String properties, so they
            // never hit it.
            return CourseTypeData(parcel.readString()!!, parcel.readInt(), parcel.readString()!!,
                parcel.readInt(), parcel.readInt(), parcel.readString()!!, parcel.readInt(),
                parcel.readString()!!)
        }

        override fun newArray(size: Int) = arrayOfNulls<CourseTypeData>(size)
    }

    override fun describeContents() = 0

    /**
     * Any change to the order or types here must be mirrored in createFromParcel, since Parcel
     * data carries no field names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(createTime)
        dest.writeInt(createUserId)
        dest.writeString(createUserName)
        dest.writeInt(id)
        dest.writeInt(level)
        dest.writeString(name)
        dest.writeInt(parentId)
        dest.writeString(updateTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseTypeData> = Creator()
    }
}
