/*
 * Pairs a file name with its URL, both as plain strings.
 */
package com.dravotor.smarteducation.model.response.zone

data class SummaryEnclosure(
    val fileName: String,
    val fileUrl: String
)
