/*
 * Requests one page of a space's video highlights for a menu and hands the list, with the menu's
 * name, appKey and id, to the ZoneVideoView. A failed request goes to onZoneVideoError with the
 * throwable's message.
 */
package app.presenter.zone

import app.api.zone.SpaceContentApi
import f.j.a.c.zone.ZoneVideoView
import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.model.response.zone.ZoneVideo
import com.dravotor.smarteducation.network.ZoneApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml

class ZoneVideoDetailPresenter : BasePresenterIml<ZoneVideoView>() {
    val zoneApi = ZoneApi.getLazyInstance()
    val spaceService = zoneApi.createProxyService(SpaceContentApi::class.java)

    fun loadZoneVideos(space: String, token: String, page: Int, pageSize: Int, access_token: String, menuId: String, menuName: String, appKey: String) {
        // menuName and appKey are not part of the request. They travel with the result to
        // showZoneVideos.
        spaceService.getVideoHighlightsPage(space, page, pageSize, access_token, menuId).compose(
            zoneApi.applySchedulers(object : BaseObserver<ZoneResponse<List<ZoneVideo>>?>(this) {
                override fun onSuccess(response: ZoneResponse<List<ZoneVideo>>?) {
                    mView.showZoneVideos(response?.content, menuName, appKey, menuId)
                }

                override fun onFailure(throwable: Throwable?) {
                    mView.onZoneVideoError(throwable?.message)
                }
            })
        )
    }
}
