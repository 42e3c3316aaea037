/*
 * Sends a password change, made of the access token and an UpdatePassword body, and reports the
 * outcome to an ExitView. The PasswordUpdateApi service is created once, when the presenter is
 * constructed with createService, and every updatePassword call reuses it. The same scheduler
 * transformer and BaseObserver pattern as the other presenters carries the result back to the
 * view.
 */
package app.presenter.user

import app.api.home.PasswordUpdateApi
import com.dravotor.smarteducation.model.request.mine.UpdatePassword
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.network.RetrofitApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml
import f.j.a.c.mine.ExitView

class PasswordPresenter :BasePresenterIml<ExitView>(){

    var retrofitApi =  RetrofitApi.getInstance()

    var passwordApi = retrofitApi.createService(PasswordUpdateApi::class.java)

    fun updatePassword(access_token:String,body:UpdatePassword){
        // The response body is never read. Any success calls onPasswordUpdated, and any failure passes
        // its message, possibly null, to showFailMsg.
        passwordApi.updatePassword(access_token, body)
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<Any>>(this){
                override fun onSuccess(it: BaseResponse<Any>?) {
                    mView.onPasswordUpdated()
                }

                override fun onFailure(e: Throwable?) {
                    mView.showFailMsg(e?.message)

                }

            }))

    }
}
