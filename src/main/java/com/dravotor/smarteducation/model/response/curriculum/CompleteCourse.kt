/*
 * Lets a pair of integer counts travel in a Parcel: writeToParcel writes certificateNum and then
 * credit, and the nested Creator, exposed as the static CREATOR field, reads them back in that
 * same order.
 */
package com.dravotor.smarteducation.model.response.curriculum

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class CompleteCourse(val certificateNum:Int,val credit:Int):Parcelable{
    class Creator : Parcelable.Creator<CompleteCourse> {
        /**
         * The argument order must match writeToParcel, because reading the two ints swapped would
         * silently exchange the counts.
         */
        override fun createFromParcel(parcel: Parcel) = CompleteCourse(parcel.readInt(),parcel.readInt())

        override fun newArray(size: Int) = arrayOfNulls<CompleteCourse>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(certificateNum)
        dest.writeInt(credit)
    }

    companion object {
        /**
         * JvmField makes CREATOR a public static field, which is where the Android Parcelable
         * framework looks it up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CompleteCourse> = Creator()
    }
}
