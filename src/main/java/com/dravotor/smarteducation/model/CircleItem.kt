/*
 * A mutable holder for one circle post. Topic, content and imgList may be null, so check them
 * before use.
 */
package com.dravotor.smarteducation.model

class CircleItem(
        var portrait: Int,
        var name: String,
        var school: String,
        var time: String,
        var topic: String?,
        var content: String?,
        var circleName: String,
        var commentCount: Int,
        var likeCount: Int,
        var imgList: List<Int>?
)
