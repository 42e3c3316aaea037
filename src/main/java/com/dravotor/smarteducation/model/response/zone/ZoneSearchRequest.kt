/*
 * Holds zone search parameters, paging from page 1 with 10 items by default.
 */
package com.dravotor.smarteducation.model.response.zone

data class ZoneSearchRequest(
    var name: String = "",
    var pageNo: Int? = 1,
    var pageSize: Int? = 10,
    var sign: String = ""
)
