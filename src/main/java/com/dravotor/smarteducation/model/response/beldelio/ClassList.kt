/*
 * Wraps the Result rows of a class query; results may be null.
 */
package com.dravotor.smarteducation.model.response.beldelio

data class ClassList(
    val results: List<Result>?
)
