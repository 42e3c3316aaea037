/*
 * Groups a list of Biz entries with a table id, name and sort value.
 */
package com.dravotor.smarteducation.model.response.zone

data class ZoneApp(
    val bizList: List<Biz>,
    val isDefault: Int,
    val is_remove: Int,
    val sort: Int,
    val table_id: Int,
    val table_name: String
)
