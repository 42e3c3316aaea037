/*
 * Represents a comment with its nested replies, and implements Parcelable by hand so a whole reply
 * tree can travel in one Parcel. writeToParcel writes the reply count, then each reply
 * recursively, then the five strings and nine ints in declared order. CREATOR.createFromParcel
 * reads them back in that same order and recurses for the replies. The two methods must stay in
 * step: adding, removing or reordering a field in only one of them misreads every value after it.
 */
package com.dravotor.smarteducation.model.response.home

import android.os.Parcel
import android.os.Parcelable

data class CommentEntity(
        val commentReplys: MutableList<CommentEntity>,
        val content: String,
        val createdBy: String,
        val createdByAvatar: String,
        val createdById: String,
        val createdTime: String,
        val hasDelete: Int,
        val hasFans: Int,
        var likeCount: Int,
        val id: Int,
        val level: Int,
        val newsId: Int,
        val parentId: Int,
        var replies: Int,
        var hasLike: Int
) : Parcelable {
        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<CommentEntity> = object : Parcelable.Creator<CommentEntity> {
                        override fun createFromParcel(source: Parcel): CommentEntity {
                                val list: MutableList<CommentEntity> = mutableListOf()
                                // The count written first says how many nested comment records
                                // come before this comment's own fields; for example, 2 means two
                                // full recursive records follow.
                                val count = source.readInt()
                                for (i in 0 until count) {
                                        list.add(createFromParcel(source))
                                }
                                // Each readString result is asserted with !!, which throws if the
                                // parcel holds null there. The ints fill hasDelete through hasLike
                                // in declared order.
                                return CommentEntity(list,
                                        source.readString()!!,
                                        source.readString()!!,
                                        source.readString()!!,
                                        source.readString()!!,
                                        source.readString()!!,
                                        source.readInt(),
                                        source.readInt(),
                                        source.readInt(),
                                        source.readInt(),
                                        source.readInt(),
                                        source.readInt(),
                                        source.readInt(),
                                        source.readInt(),
                                        source.readInt())
                        }

                        // The returned array starts filled with nulls for the caller to populate.
                        override fun newArray(size: Int): Array<CommentEntity?> {
                                return arrayOfNulls(size)
                        }
                }
        }

        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(commentReplys.size)
                // Children are written depth-first, before the parent's own fields, which matches
                // the recursion in createFromParcel.
                commentReplys.forEach { it.writeToParcel(parcel, 0) }
                parcel.writeString(content)
                parcel.writeString(createdBy)
                parcel.writeString(createdByAvatar)
                parcel.writeString(createdById)
                parcel.writeString(createdTime)
                parcel.writeInt(hasDelete)
                parcel.writeInt(hasFans)
                parcel.writeInt(likeCount)
                parcel.writeInt(id)
                parcel.writeInt(level)
                parcel.writeInt(newsId)
                parcel.writeInt(parentId)
                parcel.writeInt(replies)
                parcel.writeInt(hasLike)
        }
}
