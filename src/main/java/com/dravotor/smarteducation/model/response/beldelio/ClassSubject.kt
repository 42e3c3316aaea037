/*
 * One course as its code and display name, both non-null.
 */
package com.dravotor.smarteducation.model.response.beldelio

data class ClassSubject(
    val courseCode: String,
    val courseName: String
)
