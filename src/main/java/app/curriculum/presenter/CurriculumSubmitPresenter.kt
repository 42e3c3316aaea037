/*
 * Submits a video viewing session as two chained curriculum requests: clickTask, then
 * recordCourseVideoViewingTime with the duration and the start and end times. Work is scheduled on
 * io; the outcome reaches a CurriculumExtraView only when it fails, and success is logged.
 */
package app.curriculum.presenter

import android.annotation.SuppressLint
import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.network.CurriculumApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml
import app.api.zone.CurriculumApi2
import com.blankj.utilcode.util.LogUtils
import f.j.a.c.curriculum.CurriculumExtraView
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

@SuppressLint("CheckResult")
class CurriculumSubmitPresenter : BasePresenterIml<CurriculumExtraView>() {
    val curriculumApi: CurriculumApi = CurriculumApi.lazyInstance
    /**
     * Private, but reached through getCurriculumService inside the flatMap function.
     */
    private val curriculumService = curriculumApi.createProxyService(CurriculumApi2::class.java)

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
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .flatMap(object : Function<ZoneResponse<Boolean>, ObservableSource<out ZoneResponse<Boolean>>> {
                // Called once per clickTask response; zoneResponse is not read, and all arguments
                // come from submitStudyRecord's parameters. A clickTask error skips this step and
                // goes straight to onFailure.
                override fun apply(zoneResponse: ZoneResponse<Boolean>): ObservableSource<out ZoneResponse<Boolean>> {
                    return getCurriculumService().recordCourseVideoViewingTime(
                        spaceId, access_token, value, userId, recordingDuration,
                        startTime, endTime
                    )
                }
            })
            .compose(
                curriculumApi.applySchedulers(object : BaseObserver<ZoneResponse<Boolean>>(this) {
                    override fun onSuccess(curriculum: ZoneResponse<Boolean>?) {
                        // Only statusCode 0 counts as success and is logged; for any other code,
                        // or a null response, errorMessage (then null) is shown.
                        if (curriculum != null && curriculum!!.statusCode == 0) {
                            LogUtils.d(curriculum!!)
                        } else {
                            mView.showFailMsg(curriculum?.errorMessage)
                        }
                    }

                    override fun onFailure(e: Throwable?) {
                        // Errors from either request arrive here with their message.
                        mView.showFailMsg(e?.message)
                    }
                })
            )
    }

    fun getCurriculumService() = curriculumService

}
