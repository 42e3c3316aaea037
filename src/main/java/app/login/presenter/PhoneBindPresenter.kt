/*
 * Drives phone verification and rebinding for an AuthView through two services. The password SMS
 * service backs verifyCode and sendCode, and the bind SMS service backs updatePhone and
 * requestCode. verifyCode and updatePhone both report onCodeAccepted, and every failure forwards
 * the throwable's possibly null message. No state is kept between calls, so any sequence such as
 * request, verify, then update is kept by the view.
 */
package app.login.presenter

import app.api.login.PasswordApi
import app.api.login.PhoneBindApi
import f.j.a.c.login.AuthView
import com.dravotor.smarteducation.model.request.login.UpdatePhoneRequest
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.network.RetrofitApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml

class PhoneBindPresenter : BasePresenterIml<AuthView>() {

    private val api = RetrofitApi.getLazyInstance()
    private val smsService = api.createServiceOrThrow(PasswordApi::class.java)
    private val userService = api.createServiceOrThrow(PhoneBindApi::class.java)

    /**
     * The service takes its arguments as phone number, 0, code, not in this method's order. The
     * body is not inspected, so any response reaching onSuccess is treated as an accepted code.
     */
    fun verifyCode(phoneNumber: String, code: String) {
        smsService.verifyPhoneNumber(phoneNumber, 0, code)
            .compose(api.applySchedulers(object : BaseObserver<BaseResponse<Any>>(this) {
                override fun onSuccess(response: BaseResponse<Any>) {
                    mView.onCodeAccepted()
                }

                override fun onFailure(e: Throwable?) {
                    mView.showFailMsg(e?.message)
                }
            }))
    }

    /**
     * This uses the password SMS service and requestCode uses the bind SMS service. Both report
     * success through onSmsCodeSent, so the view cannot tell which one ran.
     */
    fun sendCode(phoneNumber: String) {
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
     * The response body is not inspected. Any response reaching onSuccess triggers onCodeAccepted.
     */
    fun updatePhone(updatePhoneRequest: UpdatePhoneRequest) {
        userService.updateUserBindPhone(updatePhoneRequest)
            .compose(api.applySchedulers(object : BaseObserver<BaseResponse<Any>>(this) {
                override fun onSuccess(response: BaseResponse<Any>) {
                    mView.onCodeAccepted()
                }

                override fun onFailure(e: Throwable?) {
                    mView.showFailMsg(e?.message)
                }
            }))
    }

    /**
     * This issues the same bind SMS request as LoginCodePresenter.resendCode, with only the phone
     * number sent.
     */
    fun requestCode(phoneNumber: String) {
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
