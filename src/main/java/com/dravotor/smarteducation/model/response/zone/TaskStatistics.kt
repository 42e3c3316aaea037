/*
 * Holds two integer task counters, taskFinshNum and taskNum.
 */
package com.dravotor.smarteducation.model.response.zone

data class TaskStatistics(
    val taskFinshNum: Int,
    val taskNum: Int
)
