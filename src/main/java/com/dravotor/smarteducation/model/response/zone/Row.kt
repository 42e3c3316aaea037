/*
 * Immutable record of one city entry with a year, semester and start and end times.
 */
package com.dravotor.smarteducation.model.response.zone

/**
 * All times, year and isDelete are raw strings, and no field is nullable.
 */
data class Row(
    val cityCode: Int,
    val cityName: String,
    val createTime: String,
    val endTime: String,
    val id: Int,
    val isDelete: String,
    val provinceId: Int,
    val semester: Int,
    val startTime: String,
    val tenantId: String,
    val updateTime: String,
    val year: String
)
