/*
 * Lists roles to switch between. Each row gets the role name, a label and an icon picked by role
 * number, and a check mark when it matches roleId.
 */
package com.dravotor.smarteducation.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.ROLE_ID
import com.dravotor.smarteducation.base.role_manager
import com.dravotor.smarteducation.base.role_parent
import com.dravotor.smarteducation.base.role_student
import com.dravotor.smarteducation.base.role_teacher
import com.dravotor.smarteducation.model.response.mine.UserRole
import com.teldetia.base.preference.PreferencesUtil

class SwitchUserAdapter(data: MutableList<UserRole>) :
    BaseQuickAdapter<UserRole, BaseViewHolder>(R.layout.item_switch_user, data) {
    /**
     * Filled at construction from the stored ROLE_ID preference, since resolveRoleId reads
     * preferences by default.
     */
    var roleId: String = resolveRoleId()

    override fun convert(holder: BaseViewHolder, item: UserRole) {
        // The check uses text containment, so a row is checked whenever its role number appears
        // anywhere inside roleId, e.g. roleId "13" checks rows with role 1, 3 or 13.
        holder.setVisible(R.id.iv_switch_checked, roleId.contains(item.role.toString()))
        holder.setText(R.id.tv_switch_real_name, item.roleName)
        // There is no else branch, so a role outside these five values keeps whatever label and
        // icon the recycled holder last showed.
        when (item.role) {
            role_manager -> {
                holder.setText(R.id.tv_switch_role, "Administrator")
                    .setImageResource(R.id.iv_switch_user, R.drawable.ic_administrator)
            }

            role_teacher -> {
                holder.setText(R.id.tv_switch_role, "Teacher")
                    .setImageResource(R.id.iv_switch_user, R.drawable.ic_teacher)
            }

            role_student -> {
                holder.setText(R.id.tv_switch_role, "Student")
                    .setImageResource(R.id.iv_switch_user, R.drawable.ic_student)
            }

            role_parent -> {
                holder.setText(R.id.tv_switch_role, "Parent")
                    .setImageResource(R.id.iv_switch_user, R.drawable.ic_parent)
            }

            -1 -> {
                holder.setText(R.id.tv_switch_role, "创建成功后直接登录")
                    .setImageResource(R.id.iv_switch_user, R.drawable.ic_join_org)
            }

        }
    }

    /**
     * With isFirstGo false, the role argument is ignored and ROLE_ID is read again. Either way
     * roleId is replaced, but no rows are redrawn here.
     */
    fun resolveRoleId(isFirstGo: Boolean = false, role: String = ""): String {
        var re = role
        if (!isFirstGo) {
            re = PreferencesUtil.getInstance().getString(ROLE_ID)
        }
        roleId = re
        return roleId
    }
}
