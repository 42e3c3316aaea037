/*
 * Models a sign-in lookup result as two non-null lists: invalid sign-in records and valid sign-in
 * records, each with its own nested data class.
 */
package com.dravotor.smarteducation.model.response.zone

/**
 * 获取签到信息返回结果
 */
data class ActivitySignInDetail(
    val invalidSignIn: List<InvalidSignIn>,
    val validSignIn: List<ValidSignIn>
) {
    /**
     * Every field is nullable and defaults to null, so any subset may be supplied; eduId and
     * eduName are typed Any.
     */
    data class InvalidSignIn(
        val accountId: String? = null,
        val activityId: Int? = null,
        val createTime: String? = null,
        val districtId: String? = null,
        val districtName: String? = null,
        val eduId: Any? = null,
        val eduName: Any? = null,
        val id: Int? = null,
        val mobile: String? = null,
        val name: String? = null,
        val schoolId: String? = null,
        val schoolName: String? = null,
        val signId: Int? = null,
        val signTime: String? = null,
        val updateTime: String? = null
    )

    /**
     * Unlike invalid records, every field except signTime is required and non-null, and activityId
     * is a Long.
     */
    data class ValidSignIn(
        val activityId: Long,
        val createTime: String,
        val id: Int,
        val signInEndTime: String,
        val signInStartTime: String,
        val signTime: String? = null
    )
}
