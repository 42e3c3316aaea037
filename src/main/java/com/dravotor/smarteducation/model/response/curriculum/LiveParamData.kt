/*
 * Bundles a single URL with a list of URLs so that both can travel in a Parcel, written and read
 * back in the same two-step order.
 */
package com.dravotor.smarteducation.model.response.curriculum

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class LiveParamData(
    val url: String,
    val urlList: List<String>
):Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeStringList(urlList)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<LiveParamData> {
        override fun createFromParcel(parcel: Parcel): LiveParamData {
            // readString and createStringArrayList mirror writeString and writeStringList in
            // writeToParcel, in that order; !! throws if either comes back null.
            return LiveParamData(
                parcel.readString()!!,
                parcel.createStringArrayList()!!)
        }

        override fun newArray(size: Int): Array<LiveParamData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveParamData> = Creator()
    }
}
