/*
 * Response envelope holding untyped content, optional error message, status code and timestamp.
 */
package com.dravotor.smarteducation.model.response.zone

data class PostSummary(
    val `content`: Any?,
    val errorMessage: String?,
    val statusCode: Int?,
    val timestamp: Long?
)
