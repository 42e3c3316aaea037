/*
 * Carries one study-history record so Android can pass it between components inside a Parcel.
 * writeToParcel flattens the sixteen fields in declaration order. The nested Creator, reached
 * through the static CREATOR field, rebuilds the record by reading them back in that same order,
 * so both lists must change together.
 */
package com.dravotor.smarteducation.model.response.curriculum

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * Silences the lint check on the Parcelable creator; the CREATOR that Android looks up is supplied
 * by the companion object below.
 */
@SuppressLint("ParcelCreator")
data class StudyHistoryData(
    val code: String,
    val confirm: Int,
    val courseId: Int,
    val courseName: String,
    val courseTypeName: String,
    val coverImg: String,
    val createTime: String,
    val id: Int,
    val isCompulsoryCourse: Int,
    val schedule: String,
    val seconds: Int,
    val startTime: String,
    val status: Int,
    val tid: String,
    val updateTime: String,
    val userId: Int
) : Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A Parcel stores no field names, so position is the whole contract; for example, the third
     * value read back becomes courseId.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeInt(confirm)
        parcel.writeInt(courseId)
        parcel.writeString(courseName)
        parcel.writeString(courseTypeName)
        parcel.writeString(coverImg)
        parcel.writeString(createTime)
        parcel.writeInt(id)
        parcel.writeInt(isCompulsoryCourse)
        parcel.writeString(schedule)
        parcel.writeInt(seconds)
        parcel.writeString(startTime)
        parcel.writeInt(status)
        parcel.writeString(tid)
        parcel.writeString(updateTime)
        parcel.writeInt(userId)
    }

    class Creator : Parcelable.Creator<StudyHistoryData> {
        /**
         * Each readString result is asserted non-null with !!, so a parcel holding a null string
         * throws NullPointerException rather than building a record.
         */
        override fun createFromParcel(parcel: Parcel): StudyHistoryData {
            return StudyHistoryData(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<StudyHistoryData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudyHistoryData> = Creator()
    }
}
