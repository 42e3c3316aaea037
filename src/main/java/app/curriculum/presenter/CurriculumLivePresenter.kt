/*
 * Records a document viewing session in two chained curriculum requests: clickTask first, then
 * recordCourseDocViewingTime with the duration and time span. Both are scheduled on io, and the
 * combined result reaches a CurriculumPlainView only on failure; success is just logged.
 */
package app.curriculum.presenter

import android.annotation.SuppressLint
import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.network.CurriculumApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml
import app.api.zone.CurriculumApi2
import com.blankj.utilcode.util.LogUtils
import f.j.a.c.curriculum.CurriculumPlainView
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

@SuppressLint("CheckResult")
class CurriculumLivePresenter : BasePresenterIml<CurriculumPlainView>() {
    val curriculumApi: CurriculumApi = CurriculumApi.lazyInstance
    /**
     * Private, but exposed through getCurriculumService, which the flatMap function calls.
     */
    private val curriculumService = curriculumApi.createProxyService(CurriculumApi2::class.java)

    fun fetchLiveStatus(spaceId: String,
                       access_token: String,
                       value: Int,
                        classId:Long,
                       pageNum: Int,
                       userId: String,
                        recordingDuration: Long,
                       startTime: String,
                       endTime: String) {
        curriculumService.clickTask(
            spaceId, access_token,
            value, classId, pageNum
        )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .flatMap(object : Function<ZoneResponse<Boolean>, ObservableSource<out ZoneResponse<Boolean>>> {
                // Runs for each response clickTask emits; the second request takes its arguments
                // from fetchLiveStatus's parameters, not from zoneResponse. If clickTask errors,
                // this never runs and the error reaches onFailure.
                override fun apply(zoneResponse: ZoneResponse<Boolean>): ObservableSource<out ZoneResponse<Boolean>> {
                    return getCurriculumService().recordCourseDocViewingTime(
                        spaceId, access_token, value, userId, recordingDuration,
                        startTime, endTime
                    )
                }
            })
            .compose(
                curriculumApi.applySchedulers(object :
                    BaseObserver<ZoneResponse<Boolean>>(this) {
                    override fun onSuccess(curriculum: ZoneResponse<Boolean>?) {
                        // statusCode 0 is success and only logs; any other code, or a null
                        // response, shows errorMessage, which is null in the latter case.
                        if (curriculum != null && curriculum!!.statusCode == 0) {
                            LogUtils.d(curriculum!!)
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
