/*
 * Carries certificate details as one mutable value object, with no behaviour beyond the generated
 * data-class members.
 */
package com.dravotor.smarteducation.model.response.curriculum

/**
 * Every property is nullable and defaults to null, so the no-argument constructor works and any
 * value not supplied stays null.
 */
data class CertificateDetailData(
    var certificateNo: String? = null,
    var content: String? = null,
    var createTime: String? = null,
    var expireTime: String? = null,
    var id: Int? = null,
    var isValid: Int? = null,
    var issuingAgencySeal: String? = null,
    var issuingAuthorityName: String? = null,
    var mode: Int? = null,
    var subtitle: String? = null,
    var templateImg: String? = null,
    var title: String? = null,
    var userId: Int? = null,
    var userName: String? = null,
    var certificateUrl:String?=null
)
