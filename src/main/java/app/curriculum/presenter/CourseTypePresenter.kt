/*
 * Loads one page of course types for a space from the curriculum proxy service and hands the
 * content list to a CourseTypeView.
 */
package app.curriculum.presenter

import android.annotation.SuppressLint
import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.model.response.curriculum.CourseTypeData
import com.dravotor.smarteducation.network.CurriculumApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml
import app.api.zone.CurriculumApi2
import f.j.a.c.curriculum.CourseTypeView

/**
 * The Observable returned by compose is not kept, which this lint suppression covers.
 */
@SuppressLint("CheckResult")
class CourseTypePresenter : BasePresenterIml<CourseTypeView>() {
    val curriculumApi: CurriculumApi = CurriculumApi.lazyInstance
    val curriculumService = curriculumApi.createProxyService(CurriculumApi2::class.java)

    fun fetchCourseTypes(spaceId: String, pageNum: Int, pageSize: Int, access_token: String) {
        curriculumService.getCourseTypePage(spaceId, pageNum, pageSize, access_token)
            .compose(curriculumApi.applySchedulers(object : BaseObserver<ZoneResponse<List<CourseTypeData>>>(this) {
                override fun onSuccess(curriculumList: ZoneResponse<List<CourseTypeData>>?) {
                    mView.loadSuccess()
                    // ZoneResponse carries its payload in content; a null response shows a null
                    // list after loadSuccess.
                    mView.showCourseTypes(curriculumList?.content)
                }

                override fun onFailure(e: Throwable?) {
                    // Errors show a bare failure message; the exception is not forwarded.
                    mView.showFailMsg()
                }
            }))
    }
}
