/*
 * Sends two QR requests through QrLoginApi, one reporting a scanned token and one authorizing a
 * token with an access token, and tells the SpaceView how each went. Both requests carry the fixed
 * string "hs-app" as their last argument. The presenter keeps no state, so nothing here checks
 * that reportScan ran before authorize.
 */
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

    fun authorize(token:String,accessToken:String){
        // Success and failure each map to a view callback with no argument, so neither the
        // response body nor the error reaches the view.
        accountApi.authorizeQrLogin(token, accessToken, "hs-app")
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<Any>>(this){
                override fun onSuccess(it: BaseResponse<Any>?) {
                    mView.onQrAuthorized()
                }

                override fun onFailure(e: Throwable?) {
                    mView.onQrAuthorizeError()
                }

            }))
    }

    fun reportScan(token:String) {
        // Success calls onQrScanned. Failure only calls onQrScanError and drops the error.
        accountApi.scanQrCode(token, "hs-app")
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<Any>>(this){
                override fun onSuccess(it: BaseResponse<Any>?) {
                    mView.onQrScanned()
                }

                override fun onFailure(e: Throwable?) {
                    mView.onQrScanError()
                }

            }))
    }
}
