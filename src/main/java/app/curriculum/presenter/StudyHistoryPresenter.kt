/*
 * Loads one page of the user's course study history for a space and passes the content list to a
 * StudyHistoryView.
 */
package app.curriculum.presenter

import android.annotation.SuppressLint
import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.model.response.curriculum.StudyHistoryData
import com.dravotor.smarteducation.network.CurriculumApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml
import app.api.zone.CurriculumApi2
import f.j.a.c.curriculum.StudyHistoryLoader
import f.j.a.c.curriculum.StudyHistoryView

/**
 * The Observable returned by compose is not held, which this lint suppression allows.
 */
@SuppressLint("CheckResult")
class StudyHistoryPresenter : BasePresenterIml<StudyHistoryView>(), StudyHistoryLoader {
    val curriculumApi: CurriculumApi = CurriculumApi.lazyInstance
    val curriculumService = curriculumApi.createProxyService(CurriculumApi2::class.java)

    override fun getStudyHistoryList(spaceId: String, pageNum: Int, pageSize: Int, access_token: String, catalogId: Long?) {
        curriculumService.getUserCoursePage(spaceId, pageNum, pageSize, access_token)
            .compose(curriculumApi.applySchedulers(object : BaseObserver<ZoneResponse<List<StudyHistoryData>>>(this) {
                override fun onSuccess(curriculumList: ZoneResponse<List<StudyHistoryData>>?) {
                    mView.loadSuccess()
                    // loadSuccess precedes the list; a null response shows a null list.
                    mView.showStudyHistory(curriculumList?.content)
                }

                override fun onFailure(e: Throwable?) {
                    // Failures show a message without the exception text.
                    mView.showFailMsg()
                }
            }))
    }
}
