/*
 * Loads a space's detail and changes its visitor and open settings through SpaceDetailApi, and
 * passes the results to the attached ZoneEntityView. Each call builds a request on detailService
 * and composes it with the zoneApi schedulers around a BaseObserver bound to this presenter. The
 * observer's callbacks then report to mView. An update does not return the new entity: on success
 * the view is only told to refresh, and the presenter itself does not reload.
 */
package app.presenter.zone

import app.api.zone.SpaceDetailApi
import f.j.a.c.zone.ZoneEntityView
import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.dravotor.smarteducation.network.ZoneApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml

class ZoneSettingPresenter : BasePresenterIml<ZoneEntityView>() {
    val zoneApi = ZoneApi.getLazyInstance()
    /**
     * Built once per presenter from the zone API's proxy service, and shared by both methods.
     */
    val detailService = zoneApi.createProxyService(SpaceDetailApi::class.java)

    fun loadZoneEntity(spaceId: String, token: String, access_token: String) {
        detailService.getSpaceDetail(spaceId, token, access_token).compose(
            zoneApi.applySchedulers(object : BaseObserver<ZoneResponse<ZoneEntity>?>(this) {
                override fun onSuccess(response: ZoneResponse<ZoneEntity>?) {
                    // A null response or null content reaches the view as null.
                    mView.showZoneEntity(response?.content)
                }

                override fun onFailure(throwable: Throwable?) {
                    mView.showFailMsg(throwable?.message)
                }
            })
        )
    }

    fun updateZoneSetting(spaceId: String, token: String, access_token: String, allowVisitors: Int, openState: Int) {
        detailService.updateSpaceInfo(spaceId, token, access_token, allowVisitors, openState).compose(
            zoneApi.applySchedulers(object : BaseObserver<ZoneResponse<Any>?>(this) {
                override fun onSuccess(response: ZoneResponse<Any>?) {
                    // Only a statusCode of 0 counts as success. Any other code shows the server's
                    // errorMessage. So does a null response, since null is not 0, and its message
                    // is then null too.
                    if (response?.statusCode == 0) mView.onZoneEntityRefresh()
                    else mView.showFailMsg(response?.errorMessage)
                }

                override fun onFailure(throwable: Throwable?) {
                    mView.showFailMsg(throwable?.message)
                    // A transport failure also shows the empty state. A non-zero status code above
                    // only shows the message.
                    mView.showZoneEntityEmpty()
                }
            })
        )
    }
}
