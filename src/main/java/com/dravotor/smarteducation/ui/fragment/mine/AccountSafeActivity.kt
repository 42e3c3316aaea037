/*
 * Account-security screen with two entries: changing the password opens its screen directly, while
 * changing the phone number first asks the presenter for the user's roles. The phone path shows a
 * loading dialog, reads the stored access token and calls the presenter, which answers through
 * showUserRoles or onRoleError.
 */
package com.dravotor.smarteducation.ui.fragment.mine

import android.view.View
import f.j.a.c.mine.UserRoleView
import app.presenter.user.UserRolePresenter
import com.hjq.toast.ToastUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.model.response.mine.UserRole
import com.dravotor.smarteducation.ui.activity.login.InputPhoneActivity
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseMvpActivity
import com.teldetia.base.presenter.PresenterFactory
import kotlinx.android.synthetic.main.activity_account_safe.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class AccountSafeActivity : BaseMvpActivity<UserRolePresenter, UserRoleView>(), UserRoleView {
    /**
     * Role values collected for the phone-change screen; never cleared, so each later successful
     * load appends to earlier values.
     */
    private val roleIds = mutableListOf<Int>()

    /**
     * A null or empty list starts no screen; roles with role 2 and 5 give idList [2, 5].
     */
    override fun showUserRoles(list: List<UserRole>?) {
        if (!list.isNullOrEmpty()) {
            for (item in list) {
                roleIds.add(item.role)
            }
            //跳转
            startActivity<InputPhoneActivity>("type" to InputPhoneActivity.changePhoneType, "idList" to roleIds)
        }
    }

    override fun getPresenterFactory(): PresenterFactory<UserRolePresenter> {
        return PresenterFactory { UserRolePresenter() }
    }

    override fun initData() {
        // Hides the phone entry, so its click handler only runs if the entry is made visible
        // again.
        entrance_phone.visibility = View.GONE
    }

    override fun initListener() {
        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }
        })

        entrance_phone.onClick {
            showLoadingDialog()
            val token = preferencesUtil.getString(ACCESS_TOKEN)
            mPresenter.loadUserRoles(token)
        }

        entrance_password.onClick {
            startActivity<ChangePasswordActivity>()
        }

    }

    /**
     * Shows the presenter's failure message as a toast.
     */
    override fun onRoleError(message: String?) {
        ToastUtils.show(message)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_account_safe
    }

    override fun reloadData() {
    }
}
