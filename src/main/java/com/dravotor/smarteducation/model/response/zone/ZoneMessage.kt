/*
 * Carries one message post's text, author, counters, flags and attachments, with a default for
 * every property so absent values become empty strings, zeros or empty lists; only the like and
 * favorite counts and flags are mutable, and the class is Parcelable so it can pass between
 * Android components.
 */
package com.dravotor.smarteducation.model.response.zone

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel read and write code from the constructor properties, so every
 * property, including the list element types, must be a type it can write.
 */
@Parcelize
data class ZoneMessage(
    val attachmentUrl: List<AttachmentUrl> = listOf(),
    val commentCount: Int = 0,
    val content: String? = "",
    val createTime: String = "",
    val createUserId: String = "",
    val favoritesCount: Int = 0,
    val headUrl: String = "",
    val isAllowCommented: Int = 0,
    val isDelete: Int = 0,
    val isHide: String = "",
    var isMyFavorites: Int? = 0,
    var isMyLike: Int? = 0,
    val isTop: Int = 0,
    var likeCount: Int? = 0,
    val messagePostId: Int = 0,
    val shareCount: Int = 0,
    val spaceId: Int = 0,
    val spaceName: String = "",
    val tags: List<Tag> = listOf(),
    val title: String = "",
    val type: Int = 0,
    val updateTime: String = "",
    val userName: String = ""
) : Parcelable
