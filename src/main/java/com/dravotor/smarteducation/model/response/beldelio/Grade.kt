/*
 * Holds a grade's id, name and section, all as strings.
 */
package com.dravotor.smarteducation.model.response.beldelio

data class Grade(
    val gradeId: String,
    val gradeName: String,
    val section: String
)
