/*
 * Immutable model of one result page: Content items plus page flags, counts, sort and Pageable
 * details.
 */
package com.dravotor.smarteducation.model.response.zone

data class BusinessTask (
    val content: List<Content>,
    val empty: Boolean,
    val first: Boolean,
    val last: Boolean,
    val number: Int,
    val numberOfElements: Int,
    val pageable: Pageable,
    val size: Int,
    val sort: SortX,
    val totalElements: Int,
    val totalPages: Int
)
