/*
 * Holds one item's counters, flag ints, strings and a nested recommend list of the same type, and
 * serializes it into a Parcel field by field. Creator reads every value back in exactly the write
 * order, so adding, removing or reordering a field on one side shifts every later read. The
 * recommend list is written as a count followed by each element's own full block, so both writing
 * and reading recurse.
 */
package com.dravotor.smarteducation.model.response.home

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class HomeDataList(
        val collectCount: Int,
        val columnId: String,
        val commentCount: Int,
        val cover: String,
        val coverType: Int,
        val fansCollectCount: Int,
        val fansCommentCount: Int,
        val fansLikeCount: Int,
        val fansReadCount: Int,
        val fansShareCount: Int,
        val hasCollect: Int,
        val hasLike: Int,
        val hasTop: Int,
        val id: Int,
        val likeCount: Int,
        val orgName: String,
        val orgLogo: String,
        val publishTime: String,
        val readCount: Int,
        val shareCount: Int,
        val status: Int,
        val synopsis: String,
        val title: String,
        val type: Int,
        val recommend: List<HomeDataList>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags argument is ignored, and each nested item is written with 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(collectCount)
            writeString(columnId)
            writeInt(commentCount)
            writeString(cover)
            writeInt(coverType)
            writeInt(fansCollectCount)
            writeInt(fansCommentCount)
            writeInt(fansLikeCount)
            writeInt(fansReadCount)
            writeInt(fansShareCount)
            writeInt(hasCollect)
            writeInt(hasLike)
            writeInt(hasTop)
            writeInt(id)
            writeInt(likeCount)
            writeString(orgName)
            writeString(orgLogo)
            writeString(publishTime)
            writeInt(readCount)
            writeInt(shareCount)
            writeInt(status)
            writeString(synopsis)
            writeString(title)
            writeInt(type)
            // Example: an item with two recommends that have none of their own writes its fields,
            // then 2, then two blocks that each end in 0; an empty list writes only 0.
            writeInt(recommend.size)
            recommend.forEach {
                it.writeToParcel(this,0)
            }
        }
    }

    class Creator : Parcelable.Creator<HomeDataList> {
        /**
         * String reads are asserted non-null with !!, which matches the non-null String fields
         * written above.
         */
        override fun createFromParcel(source: Parcel): HomeDataList = HomeDataList(
                source.readInt(),
                source.readString()!!,
                source.readInt(),
                source.readString()!!,
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                // element count followed by the elements themselves
                source.readInt().let { size ->
                    val recommend = ArrayList<HomeDataList>(size)
                    // Each recursive call consumes one whole item block, including that item's own
                    // nested list, so the next read lands on the following sibling.
                    repeat(size) { recommend.add(HomeDataList.CREATOR.createFromParcel(source)) }
                    recommend
                }
        )

        /**
         * Used by the framework to build typed arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<HomeDataList?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeDataList> = Creator()
    }
}
