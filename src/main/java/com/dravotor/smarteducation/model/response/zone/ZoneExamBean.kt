/*
 * Holds one exam entry: ids, name, start and end times, addresses and score fields, some of them
 * nullable.
 */
package com.dravotor.smarteducation.model.response.zone

data class ZoneExamBean(
    var activityId: Int?,
    var answerAddress: String?,
    var approved: Int,
    var createTime: String?,
    var duration: Int?,
    var endTime: String,
    var examAddress: String?,
    var examAgainAddress: String?,
    var examinationId: Int,
    var examinationName: String,
    var id: Int,
    var passPoint: Any?,
    var pointGet: Double?,
    var startTime: String
)
