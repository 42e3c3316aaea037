/*
 * Wraps discussion comments in a non-null, read-only records list.
 */
package com.dravotor.smarteducation.model.response.discuss

data class DiscussCommentResult(
    val records: List<DiscussCommentEntity>,
)
