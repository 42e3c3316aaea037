package app.curriculum.presenter

import android.annotation.SuppressLint
import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.network.CurriculumApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml
import app.api.zone.CurriculumApi2
import f.d.a.b.s
import f.j.a.c.curriculum.CurriculumExtraView
import g.a.h_2
import g.a.p.d_2

@SuppressLint("CheckResult")
class CurriculumSubmitPresenter : BasePresenterIml<CurriculumExtraView>() {
    val curriculumApi: CurriculumApi = CurriculumApi.lazyInstance
    private val curriculumService = curriculumApi.createProxyService(CurriculumApi2::class.java)

    /**
     * This follows the same two-step flow as CurriculumLivePresenter.fetchLiveStatus, but the
     * second request is recordCourseVideoViewingTime. classId and pageNum go only to clickTask;
     * userId, recordingDuration, startTime and endTime go only to the second request.
     */
    fun submitStudyRecord(spaceId: String,
                       access_token: String,
                       value: Int,
                        classId:Long,
                       pageNum: Int,
                       userId: String,
                        recordingDuration: Long,
                       startTime: String,
                       endTime: String) {
        curriculumService.clickTask(spaceId, access_token, value,
            classId, pageNum)
            .v(g.a.s.a.a())
            .o(g.a.s.a.a())
            .h(object : d_2<ZoneResponse<Boolean>, h_2<out ZoneResponse<Boolean>>> {
                // zoneResponse is unused, so the recording request depends only on the method
                // arguments.
                override fun apply(zoneResponse: ZoneResponse<Boolean>): h_2<out ZoneResponse<Boolean>> {
                    return getCurriculumService().recordCourseVideoViewingTime(
                        spaceId, access_token, value, userId, recordingDuration,
                        startTime, endTime
                    )
                }
            })
            .c(
                curriculumApi.applySchedulers(object : BaseObserver<ZoneResponse<Boolean>>(this) {
                    override fun onSuccess(curriculum: ZoneResponse<Boolean>?) {
                        // statusCode 0 is the only success. Otherwise errorMessage is shown, and
                        // it may be null.
                        if (curriculum != null && curriculum!!.statusCode == 0) {
                            s.j(curriculum!!)
                        } else {
                            mView.showFailMsg(curriculum?.errorMessage)
                        }
                    }

                    override fun onFailure(e: Throwable?) {
                        mView.showFailMsg(e?.message)
                    }
                })
            )
    }

    fun getCurriculumService() = curriculumService

}
