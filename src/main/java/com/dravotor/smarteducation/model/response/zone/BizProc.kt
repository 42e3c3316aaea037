/*
 * Immutable response model describing one business process, with identifiers, display text, links
 * and usage counters.
 */
package com.dravotor.smarteducation.model.response.zone

/**
 * Unlike in Biz, bizProcList here is a String.
 */
data class BizProc (
    val applicationId: Int,
    val bizName: String,
    val bizProcList: String,
    val bizType: Int,
    val businessDescription: String,
    val createTime: String,
    val discussScore: String,
    val parentId: Int,
    val photo: String,
    val procMenuId: Int,
    val procName: String,
    val pvCount: Int,
    val templateId: Int,
    val url: String,
    val urlType: Int,
    val usecount: String
)
