/*
 * Holds one item of a zone, with its poster, text, counts, flags, tags and media links, as a
 * Parcelable data class; every constructor field has a default, so an instance can be built with
 * any subset of fields.
 */
package com.dravotor.smarteducation.model.response.zone

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The generated Parcelable code writes and reads only the primary constructor properties.
 */
@Parcelize
data class ZoneDiscuss(var commentCount: Int = 0,
                       var content: String = "",
                       var createHeadUrl: String = "",
                       var createTime: String = "",
                       var createUserId: String = "",
                       var createUserName: String = "",
                       var favoritesCount: Int = 0,
                       var id: Int = 0,
                       var images: String = "",
                       var isDelete: Int = 0,
                       var isHide: String = "",
                       var isMyFavorites: Int = 0,
                       var isMyLike: Int = 0,
                       var isTop: Int = 0,
                       var likeCount: Int = 0,
                       var shareCount: Int = 0,
                       var spaceId: Int = 0,
                       var spaceName: String = "",
                       var tags: List<Tag>? = null,
                       var updateTime: String = "",
                       var videoUrl: String? = null,
                       var audioUrl: String? = null) :Parcelable{
    /**
     * These four body properties lie outside the primary constructor, so parceling, equals,
     * hashCode, copy and toString all skip them, and an unparceled copy starts again from these
     * values.
     */
    var audioDuration = 0
    var currentAudioTime:Int = 0//当前播放的音频进度
    var totalTime = "00:00"
    var currentPositionTime = "00:00"
}
