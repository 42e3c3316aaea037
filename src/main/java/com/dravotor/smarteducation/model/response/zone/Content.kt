/*
 * Holds one zone record as an immutable value; its four time fields stay String, so any parsing or
 * ordering falls to callers.
 */
package com.dravotor.smarteducation.model.response.zone

data class Content(
    val accountId: String,
    val bgroup: Any,
    val businessName: String,
    val businessTaskCode: String,
    val endTime: String,
    val executor: String,
    val id: String,
    val isDelete: Int,
    val lunchTime: String,
    val luncherHeadImg: String,
    val sponsor: String,
    val sponsorId: Int,
    val startTime: String,
    val state: Int,
    val taskUrl: Any,
    val tenantId: String,
    val tid: String,
    val title: String,
    val updateTime: String
)
