/*
 * Fetches one page of a space's members for a ZoneMemberView. searchMembers forwards all six
 * arguments unchanged to the SpaceMemberApi proxy service built from the shared ZoneApi instance.
 * It composes the call with that instance's applySchedulers and a BaseObserver bound to this
 * presenter.
 */
package app.presenter.zone

import app.api.zone.SpaceMemberApi
import f.j.a.c.zone.ZoneMemberView
import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.model.response.zone.ZoneMember
import com.dravotor.smarteducation.network.ZoneApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml

class ZoneMemberPresenter : BasePresenterIml<ZoneMemberView>() {
    val zoneApi = ZoneApi.getLazyInstance()
    val memberService = zoneApi.createProxyService(SpaceMemberApi::class.java)

    fun searchMembers(spaceId: String, token: String, page: Int, pageSize: Int, access_token: String, search: String) {
        memberService.getSpaceMemberList(spaceId, token, page, pageSize, access_token, search).compose(
            zoneApi.applySchedulers(
                object : BaseObserver<ZoneResponse<List<ZoneMember>>?>(this) {
                    override fun onSuccess(response: ZoneResponse<List<ZoneMember>>?) {
                        mView.loadSuccess()
                        // The content list may be null when the response or its content is null,
                        // and it is passed on as is.
                        mView.showZoneMembers(response?.content)
                    }
                    override fun onFailure(throwable: Throwable?) {
                        // On failure the view gets only the message, possibly null, and no
                        // loadSuccess call.
                        mView.showFailMsg(throwable?.message)
                    }
                }
            )
        )
    }
}
