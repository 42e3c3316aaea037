/*
 * Holds the fields of a published comment; every field is nullable with a null default, so partial
 * data still constructs.
 */
package com.dravotor.smarteducation.model.response.discuss

data class PublishCommentEntity(
        var commentId: Int? = null,
        var content: String? = null,
        var createTime: String? = null,
        var createUserId: String? = null,
        var images: String? = null,
        var targetId: Int? = null,
        var targetType: Int? = null
)
