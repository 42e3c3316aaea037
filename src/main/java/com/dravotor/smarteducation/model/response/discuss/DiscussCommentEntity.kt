/*
 * Holds one discussion comment and its nested replies in mutable, nullable fields. Every field has
 * a default, so an instance can be built with no arguments and then filled in field by field.
 */
package com.dravotor.smarteducation.model.response.discuss

data class DiscussCommentEntity (
    var commentId: Int? = null,
    var content: String? = null,
    var createTime: String? = null,
    var createUserId: String? = null,
    var createUserName: String? = null,
    var headUrl: String? = null,
    var images: String? = null,
    var isMyLike: Int? = null,
    var likeCount: Int? = null,
    var replyList: List<Reply>? = null,
    var targetId: Int? = null,
    var targetType: Int? = null,
) {
    /**
     * Reply repeats the comment's fields and adds reply, target and recipient-user fields. Unlike
     * the outer likeCount, this likeCount is non-null and starts at 0, so it needs no null check.
     */
    data class Reply(
        var commentId: Int? = null,
        var content: String? = null,
        var createTime: String? = null,
        var createUserHeadUrl: String? = null,
        var createUserId: String? = null,
        var createUserName: String? = null,
        var images: String? = null,
        var isMyLike: Int? = null,
        var likeCount: Int = 0,
        var replyId: Int? = null,
        var replyType: Int? = null,
        var targetReplyId: Int? = null,
        var toUserHeadUrl: String? = null,
        var toUserId: String? = null,
        var toUserName: String? = null
    )
}
