/*
 * Pairs a name with a userid as one immutable value.
 */
package com.dravotor.smarteducation.model.response.zone

data class ManagerUser(
    val name: String,
    val userid: String
)
