/*
 * Loads three paged feeds for a zone space (discussions, message posts and questionnaires) through
 * a SpaceDetailApi proxy service obtained from ZoneApi rather than RetrofitApi. Responses are
 * ZoneResponse wrappers, and the lists are read from their content field rather than from data.
 * Each loader sends the space, page, page size and access token, and reports failure through its
 * own view callback with the error message.
 */
package app.presenter.zone

import app.api.zone.SpaceDetailApi
import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.model.response.zone.ZoneDiscuss
import com.dravotor.smarteducation.model.response.zone.ZoneMessage
import com.dravotor.smarteducation.model.response.zone.ZoneQuestionnaire
import com.dravotor.smarteducation.network.ZoneApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml
import f.j.a.c.zone.ZoneFeedView

class ZoneFeedPresenter : BasePresenterIml<ZoneFeedView>() {

    var zoneApi: ZoneApi = ZoneApi.getInstance()

    /**
     * Both feedApi and the applySchedulers transformer used by all three loaders come from the
     * zoneApi instance.
     */
    var feedApi = zoneApi.createProxyService(SpaceDetailApi::class.java)

    fun loadDiscuss(space:String,token:String,page:Int,pageSize:Int,access_token:String) {
        feedApi.getDiscussPage(space, page, pageSize, access_token)
            .compose(
                zoneApi.applySchedulers(
                    object : BaseObserver<ZoneResponse<List<ZoneDiscuss>>>(this) {
                        // content is null when the response is null; the view receives it as is.
                        override fun onSuccess(it: ZoneResponse<List<ZoneDiscuss>>?) {
                            mView.showZoneDiscussions(it?.content)
                        }

                        // Discussion failures go to onFeedWarning, message-post failures to
                        // onFeedError and questionnaire failures to onFeedNotice, so the callback
                        // alone shows which feed failed.
                        override fun onFailure(e: Throwable?) {
                            mView.onFeedWarning(e?.message)
                        }

                    })
            )

    }

    fun loadZoneMessages(space:String,token:String,page:Int,pageSize:Int,access_token:String) {
        // The arguments match loadDiscuss; only the endpoint and the element type ZoneMessage
        // differ.
        feedApi.getMessagePostPage(space, page, pageSize, access_token)
            .compose(
                zoneApi.applySchedulers(
                    object : BaseObserver<ZoneResponse<List<ZoneMessage>>>(this) {
                        override fun onSuccess(it: ZoneResponse<List<ZoneMessage>>?) {
                            mView.showZoneMessages(it?.content)
                        }

                        override fun onFailure(e: Throwable?) {
                            mView.onFeedError(e?.message)
                        }

                    })
            )

    }

    fun loadQuestionnaires(space:String,token:String,page:Int,pageSize:Int,access_token:String) {
        // The shape is the same again; questionnaire results reach showQuestionnaires, or null
        // when the response is null.
        feedApi.getQuestionnaireList(space, page, pageSize, access_token)
            .compose(
                zoneApi.applySchedulers(
                    object : BaseObserver<ZoneResponse<List<ZoneQuestionnaire>>>(this) {
                        override fun onSuccess(it: ZoneResponse<List<ZoneQuestionnaire>>?) {
                            mView.showQuestionnaires(it?.content)
                        }

                        override fun onFailure(e: Throwable?) {
                            mView.onFeedNotice(e?.message)
                        }

                    })
            )

    }



}
