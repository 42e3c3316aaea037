/*
 * Holds one ClassList row. roomId and liveTypeName may be null; startDate is a Long.
 */
package com.dravotor.smarteducation.model.response.beldelio

data class Result(
    val clickNum: Int,
    val courseCode: String,
    val liveTypeName: String?,
    val roomId: String?,
    val roomStatusCode: Int,
    val schoolName: String,
    val startDate: Long,
    val subject: String,
    val teacherName: String
)
