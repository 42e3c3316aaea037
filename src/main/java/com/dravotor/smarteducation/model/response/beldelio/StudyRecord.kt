/*
 * Immutable page of PageData entries plus its paging counters.
 */
package com.dravotor.smarteducation.model.response.beldelio

data class StudyRecord(
    val page: Int,
    val pageData: List<PageData>,
    val pageSize: Int,
    val recordCount: Int,
    val totalPage: Int
)
