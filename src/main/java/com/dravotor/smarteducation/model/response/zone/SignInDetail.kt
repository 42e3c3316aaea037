/*
 * Groups sign-in records into an invalid list and a valid list, each list with its own nested
 * record type.
 */
package com.dravotor.smarteducation.model.response.zone

data class SignInDetail(
    val invalidSignIn: List<InvalidSignIn>,
    val validSignIn: List<ValidSignIn>
) {
    /**
     * Invalid entries carry full person, district and school data, and eduId and eduName are typed
     * Any, so they take any non-null value.
     */
    data class InvalidSignIn(
        val accountId: String,
        val activityId: Int,
        val createTime: String,
        val districtId: String,
        val districtName: String,
        val eduId: Any,
        val eduName: Any,
        val id: Int,
        val mobile: String,
        val name: String,
        val schoolId: String,
        val schoolName: String,
        val signId: Int,
        val signTime: String,
        val updateTime: String
    )

    /**
     * Every field is nullable with a null default, so ValidSignIn() can be built with no
     * arguments.
     */
    data class ValidSignIn(
        val activityId: Int? = null,
        val createTime: String? = null,
        val id: Int? = null,
        val signInEndTime: String? = null,
        val signInStartTime: String? = null,
        val signTime: String? = null
    )
}
