/*
 * Holds one user's account, duty, role, tenant and message fields as a single value.
 */
package com.dravotor.smarteducation.model.response.login

/**
 * Every property is a nullable var, so absent values stay null and callers must check before use.
 */
data class UserRegisterEntity(
    var account: String?,
    var duty_id: Int?,
    var duty_name: String?,
    var head_url: String?,
    var licenseStatus: Int?,
    var loginuser: String?,
    var name: String?,
    var perfect: Int?,
    var role: Int?,
    var tenantId: String?,
    var userid: Int?,
    var usertype: String?,
    var msg: String?,
)
