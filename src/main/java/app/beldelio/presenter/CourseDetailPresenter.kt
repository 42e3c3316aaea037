/*
 * Loads the course index for one grade and course, and the viewing address of a room, for a
 * SubjectCourseView. Both requests go through the one LiveApi service made at construction and
 * answer only through mView callbacks.
 */
package app.beldelio.presenter

import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.beldelio.ClassAddress
import com.dravotor.smarteducation.model.response.beldelio.SubjectCourse
import com.dravotor.smarteducation.network.RetrofitApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml
import f.j.a.api.live.LiveApi
import f.j.a.c.beldelio.SubjectCourseView

class CourseDetailPresenter: BasePresenterIml<SubjectCourseView>() {
    val retrofitApi = RetrofitApi.lazyInstance
    val classApi: LiveApi = retrofitApi.createService(LiveApi::class.java)


    fun fetchCourseDetail(userId: String, sign: String, dictGradeId: String, courseCode: String) {
        classApi.fetchLiveIndex(userId, sign, dictGradeId, courseCode)
            .compose(retrofitApi.applySchedulers(object : BaseObserver<BaseResponse<SubjectCourse>>(this) {
                override fun onSuccess(classes: BaseResponse<SubjectCourse>?) {
                    // When no view is attached the result is dropped, including the loadSuccess
                    // call.
                    if (mView != null) {
                        mView.loadSuccess()
                        mView.showSubjectCourse(classes?.data)
                    }
                }

                override fun onFailure(e: Throwable?) {
                    // Failure shows a message with no text; the exception itself is not passed on.
                    mView.showFailMsg()
                }
            }))
    }

    fun fetchClassAddress(userId: String, sign: String, roomId: String) {
        classApi
            .fetchLookAddress(userId, sign, roomId)
            .compose(
                retrofitApi
                    .applySchedulers(object : BaseObserver<BaseResponse<ClassAddress>>(this) {
                        override fun onSuccess(address: BaseResponse<ClassAddress>?) {
                            // Three outcomes: data present shows the address; a non-null response
                            // without data shows its msg; a null response calls nothing at all.
                            if (address?.data != null) {
                                mView.showCourseAddress(address!!.data)
                            } else if (address != null) {
                                mView.showFailMsg(address.msg)
                            }
                        }

                        override fun onFailure(e: Throwable?) {
                            // Network or observer errors go to onCourseError with the exception
                            // message, which may be null.
                            mView.onCourseError(e?.message)
                        }
                    })
            )
    }
}
