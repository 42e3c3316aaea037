/*
 * Sends a user name, name, document number and password to the bind service in one check. The
 * returned list of user ids goes to a UserIdListView, or a fixed failure message is shown.
 */
package app.login.presenter

import app.api.login.PhoneBindApi
import f.j.a.c.login.UserIdListView
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.login.UserIdList
import com.dravotor.smarteducation.network.RetrofitApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml

class UserInfoVerifyPresenter : BasePresenterIml<UserIdListView>() {

    private val api = RetrofitApi.getLazyInstance()
    private val userService = api.createServiceOrThrow(PhoneBindApi::class.java)

    fun verifyIdentity(userName: String, name: String, documentNumber: String, password: String) {
        userService.checkUserIdentity(userName, name, documentNumber, password, 0)
            .compose(api.applySchedulers(object : BaseObserver<BaseResponse<UserIdList>>(this) {
                override fun onSuccess(response: BaseResponse<UserIdList>?) {
                    // Neither the code nor the data is checked, so a null body or null data
                    // reaches the view as showUserIds(null).
                    mView.showUserIds(response?.data)
                }

                override fun onFailure(e: Throwable?) {
                    // The throwable is ignored, so every failure shows this same fixed text.
                    mView.showFailMsg("信息校验失败")
                }
            }))
    }
}
