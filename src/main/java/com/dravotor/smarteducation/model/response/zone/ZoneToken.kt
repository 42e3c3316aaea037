/*
 * Immutable response holder pairing content with status code, error message and timestamp.
 */
package com.dravotor.smarteducation.model.response.zone

data class ZoneToken(
    val content: String,
    val errorMessage: String,
    val statusCode: Int,
    val timestamp: Int
)
