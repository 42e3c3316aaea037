/*
 * Loads live class rooms and the viewing address of one room for a ClassDetailView. Each fetch
 * method builds one LiveApi request, hands it through compose with an observer wrapped by
 * applySchedulers, and reports the outcome only through callbacks on mView, so a view must be
 * attached before a response arrives. Both methods share the one classApi service created when the
 * presenter is constructed.
 */
package app.beldelio.presenter

import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.beldelio.ClassAddress
import com.dravotor.smarteducation.model.response.beldelio.ClassList
import com.dravotor.smarteducation.network.RetrofitApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml
import f.j.a.api.live.LiveApi
import f.j.a.c.beldelio.ClassDetailView

class BeldeLioPresenter : BasePresenterIml<ClassDetailView>() {
    val retrofitApi = RetrofitApi.lazyInstance
    /**
     * Service built once per presenter from the shared lazyInstance; both requests below go
     * through it.
     */
    val classApi: LiveApi = retrofitApi.createService(LiveApi::class.java!!)
    fun fetchClassList(
        userId: String, access_token: String, roomStatusCode: String, courseCode: String,
        dictGradeId: String, page: Int, size: Int
    ) {
        classApi.fetchLiveRooms(userId, access_token, roomStatusCode, courseCode, dictGradeId, page, size)
            .compose(
                retrofitApi
                    .applySchedulers(object : BaseObserver<BaseResponse<ClassList>>(this) {
                        override fun onSuccess(
                            classList: BaseResponse<ClassList>?
                        ) {
                            // loadSuccess runs before the list is shown; a null response still
                            // reaches showClassList as null.
                            mView.loadSuccess()
                            mView.showClassList(classList?.data)
                        }

                        override fun onFailure(e: Throwable?) {
                            mView.showFailMsg(e?.message)
                        }
                    })
            )
    }

    fun fetchClassAddress(userId: String, sign: String, roomId: String) {
        classApi
            .fetchLookAddress(userId, sign, roomId)
            .compose(
                retrofitApi
                    .applySchedulers(object : BaseObserver<BaseResponse<ClassAddress>>(this) {
                        override fun onSuccess(address: BaseResponse<ClassAddress>?) {
                            mView.showClassAddress(address?.data)
                        }

                        override fun onFailure(e: Throwable?) {
                            // Address failures go to onClassError rather than showFailMsg, so the
                            // view can handle them apart from list failures.
                            mView.onClassError(e?.message)
                        }
                    })
            )
    }
}
