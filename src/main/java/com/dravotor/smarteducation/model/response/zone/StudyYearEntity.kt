/*
 * Wraps a list of Row items together with the page, records and total integers.
 */
package com.dravotor.smarteducation.model.response.zone

data class StudyYearEntity(
    val page: Int,
    val records: Int,
    val rows: List<Row>,
    val total: Int
)
