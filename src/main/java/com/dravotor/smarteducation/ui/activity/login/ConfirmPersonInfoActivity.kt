/*
 * Collects account, password, name and document number, then asks UserInfoVerifyPresenter to
 * verify the identity. The presenter comes from DefaultPresenterFactory and reports back through
 * showUserIds as the UserIdListView. A non-empty id list opens InputPhoneActivity in
 * changePhoneType mode, carrying the ids.
 */
package com.dravotor.smarteducation.ui.activity.login

import android.text.TextUtils
import com.hjq.toast.ToastUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.login.UserIdList
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseMvpActivity
import com.teldetia.base.presenter.PresenterFactory
import app.login.presenter.UserInfoVerifyPresenter
import f.j.a.c.login.UserIdListView
import kotlinx.android.synthetic.main.activity_confirm_person_info.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 *描述：确认个人信息的页面，包括密码・・・
 */

class ConfirmPersonInfoActivity : BaseMvpActivity<UserInfoVerifyPresenter, UserIdListView>(), UserIdListView {
    private var account = ""
    private var password = ""
    private var name = ""
    private var documentNumber = ""
    /**
     * Holds the ids from the latest verification, which are passed on as the "idList" extra.
     */
    private var userIds: List<Int> = ArrayList()

    override fun getLayoutRes() = R.layout.activity_confirm_person_info

    override fun reloadData() {

    }

    override fun initData() {
        super.initData()

    }

    override fun initListener() {
        super.initListener()
        title_info.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }
        })
        // Fields are read when the button is tapped. The password may be empty, since only
        // account, name and document number are checked.
        tv_next.onClick {
            account = et_account.text.toString()
            password = et_password.text.toString()
            name = et_name.text.toString()
            documentNumber = et_documentNumber.text.toString()
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(name) || TextUtils.isEmpty(documentNumber)) {
                ToastUtils.show("请补全未填写的信息")
                return@onClick
            }
            mPresenter.verifyIdentity(account, name, documentNumber, password)
        }
    }

    /**
     * The base class gets mPresenter through this factory, and each call to create builds a new
     * presenter.
     */
    override fun getPresenterFactory(): PresenterFactory<UserInfoVerifyPresenter> {
        return DefaultPresenterFactory
    }

    private object DefaultPresenterFactory : PresenterFactory<UserInfoVerifyPresenter> {
        override fun create(): UserInfoVerifyPresenter {
            return UserInfoVerifyPresenter()
        }
    }

    override fun showUserIds(list: UserIdList?) {
        // A null or empty result ends silently: no message is shown and the user stays on this
        // page.
        if (list == null) return
        if (list.userIdList.isEmpty()) return
        userIds = list.userIdList
        // InputPhoneActivity is started with the "type" and "idList" extras, and this activity is
        // not finished.
        org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(this, InputPhoneActivity::class.java,
                arrayOf("type" to InputPhoneActivity.changePhoneType, "idList" to userIds)
        )
    }
}
