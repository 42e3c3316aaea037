/*
 * Immutable response model for one business entry, with its processes nested as a list of BizProc
 * values.
 */
package com.dravotor.smarteducation.model.response.zone

data class Biz (
    val BizName:String,
    val Photo: String,
    val bizProcList:List<BizProc>,
    val bizTypeId: Int,
    val biz_id: String,
    val biztypeName: String,
    val spaceType:Int,
    val spaceUrl: String,
    val tableId: Int,
    val type: Int,
    val url: String,
    val user_id: String,


    )
