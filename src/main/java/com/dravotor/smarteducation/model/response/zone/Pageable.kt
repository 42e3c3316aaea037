/*
 * Holds immutable paging details, nesting a Sort alongside offset and page size.
 */
package com.dravotor.smarteducation.model.response.zone

data class Pageable(
    val offset: Int,
    val pageNumber: Int,
    val pageSize: Int,
    val paged: Boolean,
    val sort: Sort,
    val unpaged: Boolean
)
