package app.login.presenter

import app.api.login.PasswordApi
import f.j.a.c.login.SplashView
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.network.RetrofitApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml

class PasswordSetPresenter : BasePresenterIml<SplashView>() {

    private val api = RetrofitApi.getLazyInstance()
    private val smsService = api.createServiceOrThrow(PasswordApi::class.java)

    /**
     * The response body is ignored. Any response delivered to onSuccess calls onPasswordSet, and
     * failures forward the throwable's message, which may be null.
     */
    fun setPassword(phoneNumber: String, password: String) {
        smsService.changePassword(phoneNumber, password, 0)
            .compose(api.applySchedulers(object : BaseObserver<BaseResponse<Any>>(this) {
                override fun onSuccess(response: BaseResponse<Any>) {
                    mView.onPasswordSet()
                }

                override fun onFailure(e: Throwable?) {
                    mView.showFailMsg(e?.message)
                }
            }))
    }
}
