/*
 * Strings throughout; sign, paging and spaceName can be reassigned.
 */
package com.dravotor.smarteducation.model.request.zone

class ZoneMyJoinRequest (
    val userid:String,
    val tenantId: String,
    var sign: String,
    var pageNo: String,
    var pageSize: String,
    var spaceName: String
)
{
    /**
     * Empty spaceName and sign; page "1", size "60", fixed tenantId.
     */
    constructor(userid:String) :this (userid, "002",  "",  "1", "60","")
}
