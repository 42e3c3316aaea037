/*
 * All fields are strings, paging numbers included.
 */
package com.dravotor.smarteducation.model.request.zone

class ZoneAddSpaceRequest (
    val userid:String,
    val tenantId: String,
    var sign: String,
    var pageNo: String,
    var pageSize: String,
    var spaceIds: String
) {

    /**
     * Only userid varies; sign and spaceIds start empty, paging starts at "1" and "60".
     */
    constructor(userid:String) :this (userid, "002",  "",  "1", "60","")
}
