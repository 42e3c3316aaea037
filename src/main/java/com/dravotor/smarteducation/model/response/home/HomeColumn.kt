/*
 * Plain data holder pairing a column name with its columnId, id and orgId.
 */
package com.dravotor.smarteducation.model.response.home

data class HomeColumn(
        val columnId: Int,
        val columnName: String,
        val id: Int,
        val orgId: Int
)
