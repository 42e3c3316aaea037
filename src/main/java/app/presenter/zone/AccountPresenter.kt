package app.presenter.zone

import app.api.zone.QrLoginApi
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.network.RetrofitApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml
import f.j.a.c.zone.SpaceView

class AccountPresenter : BasePresenterIml<SpaceView>() {

    var retrofitApi = RetrofitApi.getInstance()
    var accountApi = retrofitApi.createService(QrLoginApi::class.java)

    fun login(token:String,accessToken:String){
        // Both calls in this presenter send the fixed string "hs-app" as the last argument.
        accountApi.authorizeQrLogin(token, accessToken, "hs-app")
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<Any>>(this){
                override fun onSuccess(it: BaseResponse<Any>?) {
                    // Success and failure call separate view methods. The error itself is
                    // discarded, so the view cannot show why it failed.
                    mView.onSpaceCompleted()
                }

                override fun onFailure(e: Throwable?) {
                    mView.showSpaceRetry()
                }

            }))
    }

    fun logout(token:String) {
        // Success calls onSpaceStart. Failure only calls hideSpaceState and drops the error.
        accountApi.scanQrCode(token, "hs-app")
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<Any>>(this){
                override fun onSuccess(it: BaseResponse<Any>?) {
                    mView.onSpaceStart()
                }

                override fun onFailure(e: Throwable?) {
                    mView.hideSpaceState()
                }

            }))
    }
}
