/*
 * Nullable, mutable record of content, a start/end time window and integer flags.
 */
package com.dravotor.smarteducation.model.response.zone

data class ZoneSummaryConfig(
    var activityId: Int?,
    var content: String?,
    var createTime: String?,
    var endTime: String?,
    var id: Int?,
    var isLimitedTime: Int?,
    var isRequired: Int?,
    var startTime: String?
)
