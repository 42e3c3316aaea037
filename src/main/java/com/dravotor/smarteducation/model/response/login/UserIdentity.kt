/*
 * Describes one identity an account can act as, made Parcelable so it can be passed between
 * Android components, and ordered by role: manager, teacher, student, parent, then any other id.
 */
package com.dravotor.smarteducation.model.response.login

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

import com.dravotor.smarteducation.base.role_manager
import com.dravotor.smarteducation.base.role_parent
import com.dravotor.smarteducation.base.role_student
import com.dravotor.smarteducation.base.role_teacher

@Parcelize
data class UserIdentity(
    val accountName: String,
    val identityId: Int,
    val identityName: String,
    val isHavePhone: Int,
    val phoneNumber: String
) : Parcelable, Comparable<UserIdentity> {

    // 根据身份类型获取排序优先级（值越小优先级越高）
    fun getPriority(): Int {
        return when (identityId) {
            role_manager -> 1
            role_teacher -> 2
            role_student -> 3
            role_parent -> 4
            else -> 5
        }
    }

    /**
     * Identities with the same priority compare as 0, so a sort groups them by role only; for
     * example, a teacher (2) sorts before a parent (4).
     */
    override fun compareTo(other: UserIdentity): Int {
        return getPriority().compareTo(other.getPriority())
    }
}
