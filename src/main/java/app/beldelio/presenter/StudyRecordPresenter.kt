/*
 * Loads a user's study records for a year page by page, and a room's viewing address, for a
 * StudyRecordView. Both requests use the one LiveApi service built at construction and report back
 * only through mView.
 */
package app.beldelio.presenter

import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.beldelio.ClassAddress
import com.dravotor.smarteducation.model.response.beldelio.StudyRecord
import com.dravotor.smarteducation.network.RetrofitApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml
import f.j.a.api.live.LiveApi
import f.j.a.c.beldelio.StudyRecordView

class StudyRecordPresenter: BasePresenterIml<StudyRecordView>() {
    val retrofitApi = RetrofitApi.lazyInstance
    /**
     * Created once per presenter; both fetch methods share it.
     */
    val classApi: LiveApi = retrofitApi.createService(LiveApi::class.java)

    fun fetchStudyRecord(userId: String, sign: String, year: String, page: Int, size: Int) {
        // page and size pass straight to the service; paging state is kept by the caller, not
        // here.
        classApi.fetchStudyRecord(userId, sign, year, page, size)
        .compose(
            retrofitApi
                .applySchedulers(object : BaseObserver<BaseResponse<StudyRecord>>(this) {
                    override fun onSuccess(record: BaseResponse<StudyRecord>?) {
                        // loadSuccess comes first, then the record data, which is null when the
                        // response itself is null.
                        mView.loadSuccess()
                        mView.showStudyRecord(record?.data)
                    }

                    override fun onFailure(e: Throwable?) {
                        mView.onStudyRecordError(e!!.message)
                    }
                })
        )
    }
    /**
     * This is the same request as BeldeLioPresenter.fetchClassAddress, but results go to
     * showRecordAddress and onRecordMessage, so the record screen handles them separately.
     */
    fun fetchClassAddress(userId: String, sign: String, roomId: String) {
        classApi
            .fetchLookAddress(userId, sign, roomId)
            .compose(
                retrofitApi
                    .applySchedulers(object : BaseObserver<BaseResponse<ClassAddress>>(this) {
                        override fun onSuccess(address: BaseResponse<ClassAddress>?) {
                            // A response with no data still calls showRecordAddress, passing null.
                            mView.showRecordAddress(address?.data)
                        }

                        override fun onFailure(e: Throwable?) {
                            // The failure path reports the exception message through
                            // onRecordMessage, which may receive null.
                            mView.onRecordMessage(e?.message)
                        }
                    })
            )
    }

}
