/*
 * Works with the user's application layout through PlatformApi: it sends a layout id to
 * editLayout, calls getH5TokenInfo for a URL and lists applications of a given type. The service
 * is created with createServiceOrThrow when the presenter is constructed. Some values are handed
 * back to the view with the result: type is both sent and echoed, while appType is only echoed.
 */
package app.presenter.zone

import app.api.zone.PlatformApi
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.zone.ZoneApplication
import com.dravotor.smarteducation.network.RetrofitApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml
import f.j.a.c.zone.ZoneApplicationView

class ZoneLayoutPresenter : BasePresenterIml<ZoneApplicationView>() {

    var retrofitApi = RetrofitApi.getInstance()

    var layoutApi = retrofitApi.createServiceOrThrow(PlatformApi::class.java)

    fun saveLayout(userId:String,access_token: String,layoutId:String){
        layoutApi.editLayout(userId, access_token, layoutId)
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<Any>>(this){
                // After a successful save, the view gets loadSuccess and then
                // showApplicationsEmpty. The response body is not read.
                override fun onSuccess(it: BaseResponse<Any>?) {
                    mView.loadSuccess()
                    mView.showApplicationsEmpty()
                }

                override fun onFailure(e: Throwable?) {
                    mView.showFailMsg(e?.message)
                }

            }))
    }

    fun loadLayoutUrl(url:String,access_token: String,appType:String){
        layoutApi.getH5TokenInfo(url, access_token)
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<String>>(this){
                // The string payload, or null, is shown together with appType, which the request
                // itself did not carry.
                override fun onSuccess(it: BaseResponse<String>?) {
                    mView.showApplicationNotice(it?.data,appType)
                }

                override fun onFailure(e: Throwable?) {
                    mView.onApplicationError(e?.message)
                }

            }))
    }

    fun loadApplications(userId:String,access_token:String,type:Int) {
        layoutApi.getLayoutList(userId, access_token, type)
            .compose(
                retrofitApi.applySchedulers(
                    object : BaseObserver<BaseResponse<List<ZoneApplication>>>(this) {
                        override fun onSuccess(it: BaseResponse<List<ZoneApplication>>?) {
                            mView.showApplications(it?.data,type)
                        }

                        // Failure also passes type, through updateApplicationStatus, so the view
                        // receives the request's type on both the success and the failure path.
                        override fun onFailure(e: Throwable?) {
                            mView.updateApplicationStatus(e?.message,type)
                        }

                    })
            )
    }
}
