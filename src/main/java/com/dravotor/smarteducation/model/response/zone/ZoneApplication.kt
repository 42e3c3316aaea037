/*
 * Carries one application entry (type, code, image, name, url) and makes it Parcelable so it can
 * be passed between Android components.
 */
package com.dravotor.smarteducation.model.response.zone

import android.os.Parcel
import android.os.Parcelable

data class ZoneApplication(val appType: String, var code: String, val image: String, val name: String, val url: String):Parcelable{
    companion object CREATOR : Parcelable.Creator<ZoneApplication> {
        override fun createFromParcel(parcel: Parcel): ZoneApplication {
            // Reads the five strings in the same order writeToParcel writes them, and the !!
            // throws if any read returns null.
            return ZoneApplication(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ZoneApplication?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
       return 0
    }

    /**
     * The write order must match createFromParcel, or values land in the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, p1: Int) {
    parcel.writeString(appType)
      parcel.writeString(code)
      parcel.writeString(image)
      parcel.writeString(name)
      parcel.writeString(url)

    }

}
