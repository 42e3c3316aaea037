/*
 * Holds one document record: its activity id, file name, link and creation time.
 */
package com.dravotor.smarteducation.model.response.zone

data class ZoneDocument(
        val activityId: Int,
        val createTime: String,
        val docUrl: String,
        val fileName: String,
        val id: Int
)
