/*
 * Holds one score record whose fields are all nullable and default to null, so any subset can be
 * set.
 */
package com.dravotor.smarteducation.model.response.curriculum

data class ScoreDetailData(
    var createTime: String? = null,
    var id: Double? = null,
    var isDelete: Double? = null,
    var name: String? = null,
    var score: Double? = null,
    var scoreOrigin: String? = null,
    var updateTime: String? = null,
    var userId: String? = null
)
