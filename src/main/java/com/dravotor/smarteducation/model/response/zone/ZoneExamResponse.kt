/*
 * Holds one page of ZoneExamBean records plus paging fields such as current, pages and total.
 */
package com.dravotor.smarteducation.model.response.zone

data class ZoneExamResponse(
    var current: Int?,
    var orders: List<Any?>?,
    var pages: Int?,
    var records: List<ZoneExamBean>?,
    var searchCount: Boolean?,
    var size: Int?,
    var total: Int?
)
