/*
 * Holds one page of CommentEntity rows along with its limit, offset and total values.
 */
package com.dravotor.smarteducation.model.response.home

data class CommentPage(
        val limit: Int,
        val offset: Int,
        val rows: List<CommentEntity>,
        val total: Int
)
