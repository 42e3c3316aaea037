/*
 * Pairs a number with a list of subject names.
 */
package com.dravotor.smarteducation.model.response.zone

data class TimetableAdapterData(
    val number:Int,
    val subjectList:List<String>
)
