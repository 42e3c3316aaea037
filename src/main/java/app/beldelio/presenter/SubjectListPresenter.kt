/*
 * Loads the courses offered for a grade and passes them to a ClassSubjectView, optionally also
 * showing the server's message when the response code is not 200.
 */
package app.beldelio.presenter

import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.beldelio.ClassSubject
import com.dravotor.smarteducation.network.RetrofitApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml
import f.j.a.api.live.LiveApi
import f.j.a.c.beldelio.ClassSubjectView

class SubjectListPresenter: BasePresenterIml<ClassSubjectView>() {
    val retrofitApi = RetrofitApi.lazyInstance
    val classApi: LiveApi = retrofitApi.createService(LiveApi::class.java)


    fun fetchSubjects(userId: String, sign: String, dictGradeId: String, isNeedMsg: Boolean) {
        classApi.fetchGradeCourses(userId, sign, dictGradeId)
            .compose(retrofitApi.applySchedulers(object : BaseObserver<BaseResponse<List<ClassSubject>>>(this) {
                override fun onSuccess(subjects: BaseResponse<List<ClassSubject>>?) {
                    // loadSuccess is called even when the response is null; only a non-null
                    // response reaches the list.
                    mView.loadSuccess()
                    if (subjects != null) {
                        // The list is shown whatever the code; with code 500 and isNeedMsg false,
                        // the list and then its msg are both shown.
                        mView.showClassSubjects(subjects!!.data)
                        // 失败提示只在 isNeedMsg 为 false 时显示
                        if (subjects!!.code != 200 && !isNeedMsg) {
                            mView.showFailMsg(subjects!!.msg)
                        }
                    }
                }

                override fun onFailure(e: Throwable?) {
                    mView.showFailMsg()
                }
            }))
    }
}
