/*
 * Gathers the data a ZoneDetailView shows: app lists, business tasks, layout applications, the
 * user's spaces, an org space token, task statistics and a tokenized H5 address. Two API instances
 * serve these calls. RetrofitApi backs retrofitService and zoneAppService, whose results arrive as
 * BaseResponse read through data. ZoneApi backs zoneListService, whose results arrive as
 * ZoneResponse read through content. Each method sends one request, composes it with the
 * applySchedulers of the matching instance around a BaseObserver bound to this presenter, and
 * reports to its own view success and error callbacks; the methods share no state beyond the
 * services.
 */
package app.presenter.zone

import app.api.zone.PlatformApi
import app.api.zone.SpaceListApi
import app.api.zone.ZoneApi2
import f.j.a.c.zone.ZoneDetailView
import com.dravotor.smarteducation.model.request.zone.TaskListBody
import com.dravotor.smarteducation.model.request.zone.ZoneListRequest
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.model.response.zone.BusinessTask
import com.dravotor.smarteducation.model.response.zone.TaskStatistics
import com.dravotor.smarteducation.model.response.zone.ZoneApp
import com.dravotor.smarteducation.model.response.zone.ZoneApplication
import com.dravotor.smarteducation.model.response.zone.ZoneCommonApp
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.dravotor.smarteducation.network.RetrofitApi
import com.dravotor.smarteducation.network.ZoneApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml
import okhttp3.RequestBody

class ZoneTaskPresenter : BasePresenterIml<ZoneDetailView>() {
    val zoneApi: ZoneApi = ZoneApi.getLazyInstance()
    val retrofitApi = RetrofitApi.getLazyInstance()
    /**
     * Backs loadCommonApps, loadResourceByUrl, loadApps, loadBusinessTask and loadTaskStatistics.
     */
    val retrofitService = retrofitApi.createService(ZoneApi2::class.java)
    val zoneListService = zoneApi.createService(SpaceListApi::class.java)
    /**
     * Used only by loadApplications, whose result is still composed with
     * retrofitApi.applySchedulers.
     */
    val zoneAppService = retrofitApi.createServiceOrThrow(PlatformApi::class.java)

    fun loadCommonApps(userId: String, access_token: String) {
        retrofitService.getCommonAppCount(userId, access_token).compose(
            retrofitApi.applySchedulers(object : BaseObserver<BaseResponse<List<ZoneCommonApp>>?>(this) {
                override fun onSuccess(response: BaseResponse<List<ZoneCommonApp>>?) {
                    // No loadSuccess call here; the data list, possibly null, is passed on
                    // directly.
                    mView.showCommonApps(response?.data)
                }

                override fun onFailure(throwable: Throwable?) {
                    mView.onCommonAppsError(throwable?.message)
                }
            })
        )
    }

    fun loadResourceByUrl(url: String, access_token: String, type: String) {
        retrofitService.getH5TokenInfo(url, access_token).compose(
            retrofitApi.applySchedulers(object : BaseObserver<BaseResponse<String>?>(this) {
                override fun onSuccess(response: BaseResponse<String>?) {
                    // Only a non-null response with code 0 counts as success: code 0 calls
                    // showH5Url(data, type), while code 1 or a null response calls showFailMsg
                    // with the msg, possibly null. The type argument is not sent and is only
                    // echoed back.
                    if (response != null && response.code == 0) {
                        mView.showH5Url(response.data, type)
                    } else mView.showFailMsg(response?.msg)
                }

                override fun onFailure(throwable: Throwable?) {
                    mView.onH5UrlError(throwable?.message)
                }
            })
        )
    }

    fun loadApps(userId: String, access_token: String) {
        retrofitService.queryCommonApps(userId, access_token).compose(
            retrofitApi.applySchedulers(object : BaseObserver<BaseResponse<List<ZoneApp>>?>(this) {
                override fun onSuccess(response: BaseResponse<List<ZoneApp>>?) {
                    mView.showZoneApps(response?.data)
                }

                override fun onFailure(throwable: Throwable?) {
                    mView.onAppsError(throwable?.message)
                }
            })
        )
    }

    fun loadBusinessTask(taskBody: TaskListBody, access_token: String) {
        retrofitService.searchBusinessTasks(taskBody, access_token).compose(
            retrofitApi.applySchedulers(object : BaseObserver<BaseResponse<BusinessTask>?>(this) {
                override fun onSuccess(response: BaseResponse<BusinessTask>?) {
                    // loadBusinessTask and loadZoneEntities are the only methods in this presenter
                    // that call loadSuccess.
                    mView.loadSuccess()
                    mView.showBusinessTask(response?.data)
                }

                override fun onFailure(throwable: Throwable?) {
                    mView.onBusinessTaskError(throwable?.message)
                }
            })
        )
    }

    /**
     * status is sent to getLayoutList and echoed to both the success and the error callback, so
     * each outcome can be matched to the status that was requested.
     */
    fun loadApplications(userId: String, access_token: String, status: Int) {
        zoneAppService.getLayoutList(userId, access_token, status).compose(
            retrofitApi.applySchedulers(object : BaseObserver<BaseResponse<List<ZoneApplication>>?>(this) {
                override fun onSuccess(response: BaseResponse<List<ZoneApplication>>?) {
                    mView.showZoneApplications(response?.data, status)
                }

                override fun onFailure(throwable: Throwable?) {
                    mView.onApplicationsError(throwable?.message, status)
                }
            })
        )
    }

    /**
     * Sends the same searchSpacesByUser request as ZoneListPresenter.loadZoneList but reports to
     * this view's showZoneEntities and onZoneEntitiesError.
     */
    fun loadZoneEntities(zoneListRequest: ZoneListRequest, token: String) {
        zoneListService.searchSpacesByUser(zoneListRequest, token).compose(
            zoneApi.applySchedulers(object : BaseObserver<ZoneResponse<List<ZoneEntity>>?>(this) {
                override fun onSuccess(response: ZoneResponse<List<ZoneEntity>>?) {
                    mView.loadSuccess()
                    mView.showZoneEntities(response?.content)
                }

                override fun onFailure(throwable: Throwable?) {
                    mView.onZoneEntitiesError(throwable?.message)
                }
            })
        )
    }

    fun loadOrgSpaceToken(accessToken: String, token: String) {
        // Both tokens are passed through unchanged; the returned token arrives as the content
        // string of a ZoneResponse.
        zoneListService.getOrgSpaceToken(accessToken, token).compose(
            zoneApi.applySchedulers(object : BaseObserver<ZoneResponse<String>?>(this) {
                override fun onSuccess(response: ZoneResponse<String>?) {
                    // The content string, possibly null, is delivered through showOrgSpaceToken.
                    mView.showOrgSpaceToken(response?.content)
                }

                override fun onFailure(throwable: Throwable?) {
                    mView.onOrgTokenError(throwable?.message)
                }
            })
        )
    }

    /**
     * The body is a ready-built okhttp RequestBody sent as is, so the caller sets its content and
     * media type.
     */
    fun loadTaskStatistics(requestBody: RequestBody, access_token: String) {
        retrofitService.getTaskDataCount(requestBody, access_token).compose(
            retrofitApi.applySchedulers(object : BaseObserver<BaseResponse<TaskStatistics>?>(this) {
                override fun onSuccess(response: BaseResponse<TaskStatistics>?) {
                    mView.showTaskStatistics(response?.data)
                }

                override fun onFailure(throwable: Throwable?) {
                    // Only the message text, possibly null, reaches the view on failure.
                    mView.onTaskStatisticsError(throwable?.message)
                }
            })
        )
    }
}
