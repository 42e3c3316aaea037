/*
 * Holds one role entry: three Int ids and two String fields.
 */
package com.dravotor.smarteducation.model.response.login

data class IdentityRoleEntity(
    val identityId: Int,
    val roleId: Int,
    val roleName: String,
    val roleType: String,
    val userRoleId: Int
)
