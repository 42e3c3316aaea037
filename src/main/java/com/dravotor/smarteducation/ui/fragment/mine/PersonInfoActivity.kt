/*
 * Shows the signed-in user's profile. initData chooses the source: with a network it calls
 * fetchUserInfo, otherwise bindCachedUser reads saved preference values. The remote result is
 * delivered on the main thread. Its first entry is bound by bindRemoteUser, and an empty list or
 * an error falls back to the cached values. The subscription is kept in userInfoDisposable and
 * disposed in onDestroy, so callbacks stop once the screen is gone.
 */
package com.dravotor.smarteducation.ui.fragment.mine

import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.ACCOUNT_ID
import com.dravotor.smarteducation.base.BIRTHDAY
import com.dravotor.smarteducation.base.NAME
import com.dravotor.smarteducation.base.ORGANIZATION_NAME
import com.dravotor.smarteducation.base.PORTRAIT
import com.dravotor.smarteducation.base.ROLE_ID
import com.dravotor.smarteducation.base.role_parent
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.login.Data
import com.dravotor.smarteducation.model.response.login.NewUserEntity
import com.dravotor.smarteducation.network.RetrofitApi
import com.dravotor.smarteducation.util.checkNetwork
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseActivity
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.LogUtils
import app.api.login.LoginApi
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_person_info.*

class PersonInfoActivity : BaseActivity() {

    // Set in onSubscribe and disposed in onDestroy. It stays null if no request was made.
    private var userInfoDisposable: Disposable? = null

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        if (checkNetwork(this)) {
            fetchUserInfo()
        } else {
            bindCachedUser()
        }
    }

    override fun initListener() {
        super.initListener()
        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }
        })
    }

    private fun fetchUserInfo() {
        // The dialog is dismissed in onNext, onComplete and onError, so it closes on every way the
        // request can end.
        showLoadingDialog()
        // The request uses the stored access token plus fixed arguments. It runs on the io
        // scheduler and is observed on the main thread, so the callbacks can touch views.
        RetrofitApi.getInstance().createService(LoginApi::class.java)
            .queryUserInfoByEs(
                preferencesUtil.getString(ACCESS_TOKEN), "002",
                1, 1
            )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResponse<NewUserEntity>> {
                override fun onNext(t: BaseResponse<NewUserEntity>) {
                    dismissLoadingDialog()
                    // Only the first entry of the returned list is shown. An empty list logs the
                    // whole response and shows cached values instead.
                    if (t.data.data.isNotEmpty()) {
                        val newUserEntity = t.data.data[0]
                        bindRemoteUser(newUserEntity)
                    } else {
                        LogUtils.e("没有查询到用户信息$t")
                        bindCachedUser()
                    }
                }

                override fun onComplete() {
                    dismissLoadingDialog()
                }

                override fun onError(e: Throwable) {
                    // On error the cached values are shown instead.
                    dismissLoadingDialog()
                    LogUtils.e(e.message)
                    bindCachedUser()
                }

                // The disposable is stored so onDestroy can cancel a request that is still
                // running.
                override fun onSubscribe(d: Disposable) {
                    userInfoDisposable = d
                }

            })
    }

    // Fills every view from preferences. It is used offline, after an empty answer, and after an
    // error.
    private fun bindCachedUser() {
        Glide.with(this).load(
            preferencesUtil.getString(
                PORTRAIT
            )
        ).into(iv_portrait)
        // Defaults to an empty string when no role is saved. An empty string contains no role
        // text, so the school row is then shown.
        val roleId = preferencesUtil.getString(ROLE_ID, "")
        tv_account.text = "姓名"
        tv_name.text = preferencesUtil.getString(NAME, "")
        tv_accountId.text = preferencesUtil.getString(ACCOUNT_ID, "")
        // Birthday is set only here. bindRemoteUser never touches tv_birthday, so on the remote
        // path it keeps its layout value.
        tv_birthday.text = preferencesUtil.getString(BIRTHDAY, "")

        // Any role id whose text contains role_parent's string hides the school row. Other roles
        // show it with the saved organization name.
        if (roleId!!.contains(role_parent.toString())) {
            rl_school.visibility = View.GONE
        } else {
            rl_school.visibility = View.VISIBLE
            tv_school.text = preferencesUtil.getString(ORGANIZATION_NAME)
        }
    }

    // Shows the server entry in the same views as bindCachedUser, with the same role rule for the
    // school row.
    private fun bindRemoteUser(data: Data) {
        Glide.with(this).load(data.photo).into(iv_portrait)
        val roleId = data.roleId
        // A non-empty account shows the account under a username label. Otherwise the user's name
        // is shown under a name label.
        if (!StringUtils.isEmpty(data.account)) {
            tv_account.text = "用户名"
            tv_name.text = data.account
        } else {
            tv_account.text = "姓名"
            tv_name.text = data.userName
        }
        tv_accountId.text = data.accountId

        if (roleId.contains(role_parent.toString())) {
            rl_school.visibility = View.GONE
        } else {
            rl_school.visibility = View.VISIBLE
            tv_school.text = data.organizationName
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_person_info
    }

    // Disposing before super.onDestroy stops a late response from binding views of a destroyed
    // activity.
    override fun onDestroy() {
        userInfoDisposable?.dispose()
        super.onDestroy()
    }
}
