/*
 * Holds one immutable record that nests lists of IdentityRoleEntity and WorkDuty. As a data class,
 * it gets equals, hashCode, toString and copy over all constructor fields.
 */
package com.dravotor.smarteducation.model.response.login

/**
 * Only licenseStatus may be null. roleId is a String here, while IdentityRoleEntity.roleId is an
 * Int.
 */
data class Data(
    val account: String,
    val accountId: String,
    val cityId: String,
    val cityName: String,
    val createTime: String,
    val departments: List<Any>,
    val districtId: String,
    val districtName: String,
    val identityRoleEntityList: List<IdentityRoleEntity>,
    val organizationId: String,
    val organizationName: String,
    val parentsStudentAccountId: String,
    val parentsStudentId: String,
    val parentsStudentName: String,
    val perfect: String,
    val phoneNumber: String,
    val photo: String,
    val provinceId: String,
    val provinceName: String,
    val roleId: String,
    val roleName: String,
    val roleSortNum: String,
    val sex: String,
    val simpleOrgName: String,
    val tenantId: String,
    val updateTime: String,
    val userId: String,
    val userName: String,
    val workDutys: List<WorkDuty>,
    val workExperienceId: String,
    val licenseStatus: String?
)
