/*
 * Holds a user's account, organization, province, city, district and role details as one immutable
 * value, where sex and userId are integers and every other field is a non-null string.
 */
package com.dravotor.smarteducation.model.response.login

data class UserEntity(
    val account: String,
    val accountId: String,
    val cityCode: String,
    val cityName: String,
    val districtCode: String,
    val districtName: String,
    val name: String,
    val organType: String,
    val organizationId: String,
    val organizationName: String,
    val photo: String,
    val provinceCode: String,
    val provinceName: String,
    val roleId: String,
    val sex: Int,
    val tenantId: String,
    val userId: Int,
    val userRoleId: String,
    val userRoleName: String
)
