/*
 * Searches spaces for a ZoneEntityListView with one request through the SpaceListApi service built
 * from the shared ZoneApi instance. loadZoneList composes that call with zoneApi.applySchedulers
 * wrapped around a BaseObserver bound to this presenter. On success the view gets loadSuccess and
 * then the response's content; on failure it gets only the error message.
 */
package app.presenter.zone

import app.api.zone.PlatformApi
import app.api.zone.SpaceListApi
import app.api.zone.ZoneApi2
import f.j.a.c.zone.ZoneEntityListView
import com.dravotor.smarteducation.model.request.zone.ZoneListRequest
import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.dravotor.smarteducation.network.RetrofitApi
import com.dravotor.smarteducation.network.ZoneApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml

class ZoneListPresenter : BasePresenterIml<ZoneEntityListView>() {
    /**
     * Both the service used by loadZoneList and the applySchedulers that wraps its result come
     * from this one instance.
     */
    val zoneApi: ZoneApi = ZoneApi.getLazyInstance()
    val retrofitApi = RetrofitApi.getLazyInstance()
    val retrofitService = retrofitApi.createService(ZoneApi2::class.java)
    val zoneListService = zoneApi.createService(SpaceListApi::class.java)
    val zoneAppService = retrofitApi.createServiceOrThrow(PlatformApi::class.java)

    fun loadZoneList(zoneListRequest: ZoneListRequest, token: String) {
        zoneListService.searchSpacesByUser(zoneListRequest, token).compose(
            zoneApi.applySchedulers(object : BaseObserver<ZoneResponse<List<ZoneEntity>>?>(this) {
                override fun onSuccess(response: ZoneResponse<List<ZoneEntity>>?) {
                    // loadSuccess comes first even when the response or its content is null, so
                    // showZoneEntityList must accept null.
                    mView.loadSuccess()
                    mView.showZoneEntityList(response?.content)
                }

                override fun onFailure(throwable: Throwable?) {
                    // Only the message text reaches the view, and it is null when the throwable or
                    // its message is null; loadSuccess is not called on this path.
                    mView.onZoneEntityError(throwable?.message)
                }
            })
        )
    }
}
