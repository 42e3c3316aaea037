/*
 * Wraps an identity list and an encrypted token, either of which may be null.
 */
package com.dravotor.smarteducation.model.response.login

data class UserIdentityList(
    val data: List<UserIdentity>?,
    val encryptToken: String?,
)
