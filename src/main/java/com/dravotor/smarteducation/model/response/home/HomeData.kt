/*
 * Holds limit, offset, total and a list of HomeDataList rows, and copies them into and out of a
 * Parcel by hand. writeToParcel emits the fields in a fixed order, with the row count ahead of the
 * rows. Creator reads them back in that same order, so the two sides must change together.
 */
package com.dravotor.smarteducation.model.response.home

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class HomeData(
    val limit: Int,
    val offset: Int,
    val rows: List<HomeDataList>,
    val total: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(limit)
            writeInt(offset)
            // The count tells Creator how many row blocks follow; for example, two rows write 2
            // and then both blocks.
            writeInt(rows.size)
            rows.forEach {
                it.writeToParcel(dest, 0)
            }
            writeInt(total)
        }
    }

    class Creator : Parcelable.Creator<HomeData> {
        override fun createFromParcel(source: Parcel): HomeData = HomeData(
                source.readInt(),
                source.readInt(),
                // element count followed by the elements themselves
                source.readInt().let { size ->
                    val rows = ArrayList<HomeDataList>(size)
                    repeat(size) { rows.add(HomeDataList.CREATOR.createFromParcel(source)) }
                    rows
                },
                source.readInt()
        )

        override fun newArray(size: Int): Array<HomeData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeData> = Creator()
    }
}
