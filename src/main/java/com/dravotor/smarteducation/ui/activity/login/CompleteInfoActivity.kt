/*
 * Shows a web page where the user completes the profile for their role, and finishes the login
 * flow once that page reports it is done. getUrl builds the page address from the "type" extra and
 * the stored access token. initWebData makes this activity the handler for the page's "closed"
 * event. On that event, receiveData queries the user's record on the io scheduler and handles the
 * result on the main thread. When the record counts as complete, saveUserInfo writes it to
 * preferences, marks the user logged in, posts LoginStateEvent and closes the login-related
 * screens.
 */
package com.dravotor.smarteducation.ui.activity.login

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.dravotor.smarteducation.base.*
import com.dravotor.smarteducation.model.event.LoginStateEvent
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.login.Data
import com.dravotor.smarteducation.model.response.login.NewUserEntity
import com.dravotor.smarteducation.network.RetrofitApi
import com.dravotor.smarteducation.ui.activity.mine.SwitchUserActivity
import com.teldetia.base.activity.BaseBackWebActivity
import com.teldetia.base.preference.PreferencesUtil
import com.teldetia.network.base.NetworkApi
import com.teldetia.network.errorhandler.ExceptionHandle
import app.api.login.LoginApi
import com.blankj.utilcode.util.LogUtils
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 *描述：信息补全页面
 */

class CompleteInfoActivity : BaseBackWebActivity(), BaseBackWebActivity.JsNativeInteractionInterface {

    /**
     * The base address is built through NetworkApi.webUrl once, on first use, and then reused by
     * getUrl.
     */
    private val baseUrlLazy = lazy {
        NetworkApi.webUrl("https://forget-password.school-portal.example/")
    }

    private fun getBaseUrl() = baseUrlLazy.value

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

    }

    /**
     * 获取完善信息界面的path
     */
    private fun getPerfectInfoPath(type: Int): String {
        // Maps the role code to the page path; a code that matches none of the four roles yields
        // an empty path, so the URL ends at the base address.
        return when (type) {
            role_teacher -> "TeacherPerfectInfo"
            role_manager -> "ManagerPerfectInfo"
            role_parent -> "ParentPerfectInfo"
            role_student -> "StudentPerfectInfo"
            else -> ""
        }
    }

    override fun getUrl(): String {
        // The "type" extra falls back to -1 when it is absent.
        val path = getPerfectInfoPath(intent.getIntExtra("type", -1))
        // Example: for the teacher role the URL is the base address, then
        // "TeacherPerfectInfo?access_token=", then the stored token.
        val url = getBaseUrl() + path +
                "?access_token=${preferencesUtil.getString(ACCESS_TOKEN)}"
        // the access token is left out of the log
        LogUtils.e(getBaseUrl() + path)
        return url
    }

    override fun initWebData() {
        // From now on receiveData runs when the page raises "closed", and nothing happens before
        // that.
        receiveDataFromJs("closed", this)
    }

    /**
     * Only the "closed" event is handled; the data argument is ignored.
     */
    override fun receiveData(event: String?, data: String?) {
        when (event) {
            "closed" -> {
                // The dialog is dismissed in onNext, onError and onComplete, so every outcome of
                // the request closes it.
                showLoadingDialog()
                val loginApi = RetrofitApi.lazyInstance.createServiceOrThrow(LoginApi::class.java)
                val token = preferencesUtil.getString(ACCESS_TOKEN)
                // Work runs on the io scheduler and results arrive on the main thread, so the
                // callbacks can safely touch the dialog and show toasts.
                loginApi.queryUserInfoByEs(token, "002", 1, 1)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<BaseResponse<NewUserEntity>> {
                        override fun onNext(t: BaseResponse<NewUserEntity>) {
                            dismissLoadingDialog()
                            // Only the first record of the returned list is examined; an empty
                            // list is just logged, and the user stays on the page.
                            if (t.data.data.isNotEmpty()) {
                                val data1 = t.data.data[0]
                                val perfect = data1.perfect
                                val licenseStatus = data1.licenseStatus
                                // Info counts as complete when perfect is "1", or when perfect is
                                // "0" and licenseStatus is "2". For example, perfect "0" with
                                // licenseStatus "1" shows the toast, and the activity stays open.
                                if (perfect == "1" || (perfect == "0" && licenseStatus == "2")) {
                                    saveUserInfo(data1)
                                } else {
                                    LogUtils.e("用户信息完善不完全")
                                    ToastUtils.showShort("信息完善失败:" + licenseStatus)
                                }
                            } else {
                                LogUtils.e("用户信息完善不成功" + t)
                            }
                        }

                        // A failure maps the error through ExceptionHandle, logs its message and
                        // leaves the user on the page.
                        override fun onError(e: Throwable) {
                            dismissLoadingDialog()
                            LogUtils.e(ExceptionHandle.handleException(e).message)
                        }

                        override fun onComplete() {
                            dismissLoadingDialog()
                        }

                        override fun onSubscribe(d: Disposable) {
                        }
                    })

            }
        }
    }

    override fun sendThenGetData(event: String?, data: String?) {

    }

    private fun saveUserInfo(user: Data) {
        val perfect = user.perfect
        val licenseStatus = user.licenseStatus
        // PERFECT and LICENSE are written through PreferencesUtil.getInstance(), and the other
        // fields through the inherited preferencesUtil.
        PreferencesUtil.getInstance().setString(PERFECT, perfect)
        PreferencesUtil.getInstance().setString(LICENSE, licenseStatus)
        preferencesUtil.apply {
            setString(USER_ID, user.userId)
            setString(ACCOUNT_ID, user.accountId)
            setString(ACCOUNT, user.account)
            setString(NAME, user.userName)
            setString(PORTRAIT, user.photo)
            setString(ROLE_ID, user.roleId)
            setString(ROLE_NAME, user.roleName)
            setString(ORGANIZATION_NAME, user.organizationName)
            setString(ORGANIZATION_ID, user.organizationId)
            setString(DISTRICT_CODE, user.districtId)
            // The duties are stored as their Gson JSON text.
            setString(WORK_DUTY, Gson().toJson(user.workDutys).toString())
            // S_GRADE_ID receives the smallest grade id across all duties. It falls back to "1"
            // when there are no duties or none of them lists a grade.
            if (user.workDutys.isNullOrEmpty()) {
                setString(S_GRADE_ID, "1")
            } else {
                // collect the distinct grade ids of all duties
                val gradeIdList = ArrayList<Int>()
                for (duty in user.workDutys) {
                    if (duty.gradeLever.isNullOrEmpty().not()) {
                        // gradeLever is split on commas, and each piece must parse as an integer
                        // because toInt throws otherwise. Example: "3,1" and "1,5" collect
                        // [3,1,5], which sorts to [1,3,5], so "1" is stored.
                        val gradeIds = duty.gradeLever.split(",")
                        if (gradeIds.isNullOrEmpty().not()) {
                            for (gradeId in gradeIds) {
                                // The contains check keeps each grade id only once.
                                if (!gradeIdList.contains(gradeId.toInt())) {
                                    gradeIdList.add(gradeId.toInt())
                                }
                            }
                        }
                    }
                }
                if (gradeIdList.isNotEmpty()) {
                    gradeIdList.sort()
                    setString(S_GRADE_ID, gradeIdList[0].toString())
                } else {
                    setString(S_GRADE_ID, "1")
                }

            }
            // IS_LOGIN is set only after every profile field has been written.
            setBoolean(IS_LOGIN, true)
        }
        // Subscribers learn that the login state changed. Then any open LoginActivity and
        // SwitchUserActivity are closed along with this one, so back navigation does not return to
        // them.
        org.greenrobot.eventbus.EventBus.getDefault().post(LoginStateEvent())
        com.blankj.utilcode.util.ActivityUtils.finishActivity(LoginActivity::class.java)
        com.blankj.utilcode.util.ActivityUtils.finishActivity(SwitchUserActivity::class.java)
        finish()
    }


}
