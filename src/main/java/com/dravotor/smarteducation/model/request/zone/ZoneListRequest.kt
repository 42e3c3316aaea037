/*
 * Strings throughout; only sign and the paging fields can be reassigned.
 */
package com.dravotor.smarteducation.model.request.zone

class ZoneListRequest (
    val userid:String,
    val tenantId: String,
    var sign: String,
    var pageNo: String,
    var pageSize: String
) {

    /**
     * Starts at page "1" with size "60" and an empty sign.
     */
    constructor(userid:String) :this (userid, "002",  "",  "1", "60")
}
