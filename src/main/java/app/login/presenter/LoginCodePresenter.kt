/*
 * Requests SMS codes for a ClearCacheView through two services built from one RetrofitApi
 * instance, which also applies schedulers to each request. sendSmsCode uses the password service
 * and resendCode uses the bind service. The presenter keeps no state between calls, so nothing
 * ties a resend to an earlier send.
 */
package app.login.presenter

import app.api.login.PasswordApi
import app.api.login.PhoneBindApi
import f.j.a.c.login.ClearCacheView
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.network.RetrofitApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml

/**
 * Both methods request an SMS code from different services. Both report success through
 * onSmsCodeSent, and failures forward a possibly null message.
 */
class LoginCodePresenter : BasePresenterIml<ClearCacheView>() {

    private val api = RetrofitApi.getLazyInstance()
    private val smsService = api.createServiceOrThrow(PasswordApi::class.java)
    private val userService = api.createServiceOrThrow(PhoneBindApi::class.java)

    /**
     * A fixed 0 is passed with the phone number. The response body is never read, so any response
     * reaching onSuccess counts as a sent code.
     */
    fun sendSmsCode(phoneNumber: String) {
        smsService.requestPasswordSms(phoneNumber, 0)
            .compose(api.applySchedulers(object : BaseObserver<BaseResponse<Any>>(this) {
                override fun onSuccess(response: BaseResponse<Any>) {
                    mView.onSmsCodeSent()
                }

                override fun onFailure(e: Throwable?) {
                    mView.showFailMsg(e?.message)
                }
            }))
    }

    /**
     * Only the phone number is sent here, with no extra argument, and the body is likewise
     * ignored.
     */
    fun resendCode(phoneNumber: String) {
        userService.sendBindSms(phoneNumber)
            .compose(api.applySchedulers(object : BaseObserver<BaseResponse<Any>>(this) {
                override fun onSuccess(response: BaseResponse<Any>) {
                    mView.onSmsCodeSent()
                }

                override fun onFailure(e: Throwable?) {
                    mView.showFailMsg(e?.message)
                }
            }))
    }
}
