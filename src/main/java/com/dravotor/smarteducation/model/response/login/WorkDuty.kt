/*
 * Holds one duty assignment, tying a duty to its course, grade, class, ccClass and ioClass by ids
 * and names.
 */
package com.dravotor.smarteducation.model.response.login

/**
 * All eighteen properties are non-null read-only Strings, numeric ids included, so instances are
 * immutable and number use needs parsing.
 */
data class WorkDuty(
    val ccClassId: String,
    val ccClassName: String,
    val classId: String,
    val className: String,
    val courseId: String,
    val courseName: String,
    val dutyBasicNum: String,
    val dutyId: String,
    val dutyName: String,
    val gradeId: String,
    val gradeLever: String,
    val gradeName: String,
    val ioClassId: String,
    val ioClassName: String,
    val ioGradeId: String,
    val ioId: String,
    val ioName: String,
    val workDutyId: String
)
