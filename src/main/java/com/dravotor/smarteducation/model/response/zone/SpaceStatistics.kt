/*
 * Holds five statistics fields for a space, all typed as strings.
 */
package com.dravotor.smarteducation.model.response.zone

data class SpaceStatistics(
    val activity: String,
    val member: String,
    val resource: String,
    val spaceId: String,
    val visitors: String
)
