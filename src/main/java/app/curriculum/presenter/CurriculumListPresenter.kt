/*
 * Loads one page of courses for a space, optionally narrowed by catalogId, and hands the content
 * list to a CurriculumListView.
 */
package app.curriculum.presenter

import android.annotation.SuppressLint
import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.model.response.curriculum.CurriculumItem
import com.dravotor.smarteducation.network.CurriculumApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml
import app.api.zone.CurriculumApi2
import f.j.a.c.curriculum.CurriculumListView

/**
 * The Observable returned by compose is not stored; this lint suppression covers that.
 */
@SuppressLint("CheckResult")
class CurriculumListPresenter : BasePresenterIml<CurriculumListView>() {
    val curriculumApi: CurriculumApi = CurriculumApi.lazyInstance
    val curriculumService = curriculumApi.createProxyService(CurriculumApi2::class.java)


    fun fetchCurriculumList(
        spaceId: String,
        pageNum: Int,
        pageSize: Int,
        access_token: String,
        catalogId: Long?
    ) {
        // catalogId is nullable and passed through as is; what null selects is decided by the
        // service.
        curriculumService.getCoursePage(spaceId, pageNum, pageSize, access_token, catalogId)
            .compose(curriculumApi.applySchedulers(object :
                BaseObserver<ZoneResponse<List<CurriculumItem>>>(this) {
                override fun onSuccess(curriculumList: ZoneResponse<List<CurriculumItem>>?) {
                    mView.loadSuccess()
                    // A null response still calls loadSuccess and then shows a null list.
                    mView.showCurriculumList(curriculumList?.content)
                }

                override fun onFailure(e: Throwable?) {
                    mView.showFailMsg()
                }
            }))
    }

}
