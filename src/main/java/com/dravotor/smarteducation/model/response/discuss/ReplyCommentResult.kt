/*
 * Wraps a single list of records, each a DiscussCommentEntity.Reply.
 */
package com.dravotor.smarteducation.model.response.discuss

data class ReplyCommentResult(
        val records: List<DiscussCommentEntity.Reply>
)
