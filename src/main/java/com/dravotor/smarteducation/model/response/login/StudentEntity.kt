/*
 * One student's account, grade, class, organization, studentParentsId and user identifiers; every
 * field is non-null.
 */
package com.dravotor.smarteducation.model.response.login

data class StudentEntity(
    val accountID: String,
    val gradeName: String,
    val ioClassId: Int,
    val ioClassName: String,
    val organizationId: String,
    val organizationName: String,
    val studentParentsId: Int,
    val userId: Int,
    val userName: String
)
