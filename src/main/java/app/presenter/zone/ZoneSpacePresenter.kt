/*
 * Loads the parts of one space for a SpaceDetailView: its menus, the content behind each menu, a
 * join request and a search of managed spaces. Each method sends one request through a proxy
 * service and composes it with the applySchedulers of the API instance that built that service. A
 * BaseObserver bound to this presenter then routes the outcome to the view. The content loaders
 * take menuId, menuName and appKey so the view can file each result under its menu, and they hand
 * these back on success. Activities and messages switch to a single-item request when page and
 * pageSize are both -1.
 */
package app.presenter.zone

import app.api.zone.CurriculumApi2
import app.api.zone.SpaceContentApi
import f.j.a.c.zone.SpaceDetailView
import com.dravotor.smarteducation.model.request.zone.ZoneAddSpaceRequest
import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.model.response.curriculum.CurriculumItem
import com.dravotor.smarteducation.model.response.zone.SpaceMenu
import com.dravotor.smarteducation.model.response.zone.SpaceStatistics
import com.dravotor.smarteducation.model.response.zone.ZoneActivity
import com.dravotor.smarteducation.model.response.zone.ZoneDiscuss
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.dravotor.smarteducation.model.response.zone.ZoneMessage
import com.dravotor.smarteducation.model.response.zone.ZoneQuestionnaire
import com.dravotor.smarteducation.model.response.zone.ZoneVideo
import com.dravotor.smarteducation.network.CurriculumApi
import com.dravotor.smarteducation.network.ZoneApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml

class ZoneSpacePresenter : BasePresenterIml<SpaceDetailView>() {
    val zoneApi = ZoneApi.getLazyInstance()
    /**
     * Every request except the curriculum one goes through this service, and its results are
     * composed with zoneApi.applySchedulers.
     */
    val spaceService = zoneApi.createProxyService(SpaceContentApi::class.java)
    val curriculumApi = CurriculumApi.getLazyInstance()
    /**
     * Used only by loadCurriculumItems, whose result is composed with
     * curriculumApi.applySchedulers rather than zoneApi's.
     */
    val curriculumService = curriculumApi.createProxyService(CurriculumApi2::class.java)

    /**
     * Both outcomes call onSpaceDetailEmpty: on success before the whole response, not just its
     * content, is shown, and on failure after showFailMsg.
     */
    fun applyJoinSpace(spaceId: String, access_token: String) {
        spaceService.applyJoinSpace(
            spaceId,
            access_token
        ).compose(
            zoneApi.applySchedulers(object : BaseObserver<ZoneResponse<String>>(this) {
                override fun onSuccess(response: ZoneResponse<String>) {
                    mView.onSpaceDetailEmpty()
                    mView.showSpaceResponse(response)
                }

                override fun onFailure(throwable: Throwable?) {
                    mView.showFailMsg()
                    mView.onSpaceDetailEmpty()
                }
            })
        )
    }

    /**
     * spaceId is sent as tId and cursor, which may be null, as courseType. menuId, menuName and appKey are not
     * sent; they are handed back so the view can tag the result with its menu.
     */
    fun loadCurriculumItems(spaceId: String, page: Int, pageSize: Int, access_token: String, cursor: Long?, menuId: String, menuName: String, appKey: String) {
        curriculumService.getCoursePage(tId = spaceId, pageNo = page, pageSize = pageSize, accessToken = access_token, courseType = cursor).compose(
            curriculumApi.applySchedulers(object: BaseObserver<ZoneResponse<List<CurriculumItem>>?>(this) {
                override fun onSuccess(t: ZoneResponse<List<CurriculumItem>>?) {
                    mView.loadSuccess()
                    mView.showSpaceCurriculum(t?.content, menuId, menuName, appKey)
                }
                override fun onFailure(throwable: Throwable?) {
                    // The failure message is dropped here, and loadSuccess is not called.
                    mView.showFailMsg()
                }
            })
        )
    }

    /**
     * The token argument is not sent; space, access_token and menuId go to the service.
     */
    fun loadActivities(space: String, token: String, page: Int, pageSize: Int, access_token: String, menuId: String, menuName: String, appKey: String) {
        // page and pageSize of -1 load the single activity of the menu
        if (page == -1 && pageSize == -1) {
            // Single mode: a call such as loadActivities(s, t, -1, -1, ...) asks for the menu's
            // one activity with no paging. A call with page 1 and pageSize 20, or a mixed call
            // with -1 and 20, takes the paged branch below.
            spaceService.getActivityByMenu(space, access_token, menuId).compose(
                zoneApi.applySchedulers(object : BaseObserver<ZoneResponse<ZoneActivity>>(this) {
                    override fun onSuccess(response: ZoneResponse<ZoneActivity>) {
                        mView.loadSuccess()
                        // The single activity is wrapped in a one-element list so
                        // showSpaceActivities gets the same list shape as the paged branch. If
                        // content is null, the view gets loadSuccess but no showSpaceActivities
                        // call.
                        val activityList: MutableList<ZoneActivity> = ArrayList()
                        response.content?.let { activity ->
                            activity.activityId.let { id ->
                                activityList.add(activity!!)
                            }
                            mView.showSpaceActivities(activityList, menuName, appKey, menuId)
                        }
                    }

                    override fun onFailure(throwable: Throwable?) {
                        mView.onSpaceDetailError(throwable?.message)
                    }
                })
            )
        } else {
            // In the paged branch, menuId is still sent so the page is limited to that menu's
            // activities.
            spaceService.getActivityPage(space, page, pageSize, access_token, menuId).compose(
                zoneApi.applySchedulers(object :
                    BaseObserver<ZoneResponse<List<ZoneActivity>>?>(this) {
                    override fun onSuccess(response: ZoneResponse<List<ZoneActivity>>?) {
                        mView.loadSuccess()
                        // Activities, discussions, messages, questionnaires and videos are shown
                        // with the order menuName, appKey, menuId. Curriculum and statistics use
                        // menuId, menuName, appKey instead.
                        mView.showSpaceActivities(response?.content, menuName, appKey, menuId)
                    }

                    override fun onFailure(throwable: Throwable?) {
                        mView.onSpaceDetailError(throwable?.message)
                    }
                })
            )
        }
    }

    /**
     * menuId is not sent; statistics are requested for the whole space, and the three menu values
     * are only echoed back.
     */
    fun loadStatistics(spaceId: String, access_token: String, menuId: String, menuName: String, appKey: String) {
        spaceService.getSpaceStatistics(spaceId, access_token).compose(
            zoneApi.applySchedulers(object : BaseObserver<ZoneResponse<SpaceStatistics>?>(this) {
                override fun onSuccess(response: ZoneResponse<SpaceStatistics>?) {
                    mView.loadSuccess()
                    mView.showSpaceStatistics(response?.content, menuId, menuName, appKey)
                }

                override fun onFailure(throwable: Throwable?) {
                    // Statistics and questionnaire failures go to onSpaceDetailNotice, while
                    // activity and message failures use onSpaceDetailError.
                    mView.onSpaceDetailNotice(throwable?.message)
                }
            })
        )
    }

    fun loadMenus(spaceId: String, access_token: String) {
        spaceService.getSpaceMenuList(spaceId, access_token).compose(
            zoneApi.applySchedulers(object : BaseObserver<ZoneResponse<List<SpaceMenu>>?>(this) {
                override fun onSuccess(response: ZoneResponse<List<SpaceMenu>>?) {
                    // No loadSuccess is called for menus. A response with null content shows its
                    // errorMessage, which is null when the response itself is null, and a
                    // transport failure calls showFailMsg with no text.
                    if (response?.content != null) mView.showSpaceMenus(response.content)
                    else mView.showFailMsg(response?.errorMessage)
                }

                override fun onFailure(throwable: Throwable?) {
                    mView.showFailMsg()
                }
            })
        )
    }

    /**
     * token is not sent; the request is always paged, with no -1 single mode.
     */
    fun loadDiscussions(space: String, token: String, page: Int, pageSize: Int, access_token: String, menuId: String, menuName: String, appKey: String) {
        spaceService.getDiscussPage(space, page, pageSize, access_token, menuId).compose(
            zoneApi.applySchedulers(object : BaseObserver<ZoneResponse<List<ZoneDiscuss>>?>(this) {
                override fun onSuccess(response: ZoneResponse<List<ZoneDiscuss>>?) {
                    mView.loadSuccess()
                    mView.showSpaceDiscussions(response?.content, menuName, appKey, menuId)
                }

                override fun onFailure(throwable: Throwable?) {
                    // Discussion failures are reported through onSpaceDetailWarning.
                    mView.onSpaceDetailWarning(throwable?.message)
                }
            })
        )
    }

    fun loadMessages(space: String, token: String, page: Int, pageSize: Int, access_token: String, menuId: String, menuName: String, appKey: String) {
        // page and pageSize of -1 load the single message of the menu
        if (page == -1 && pageSize == -1) {
            spaceService.getMessageByMenu(space, access_token, menuId).compose(
                zoneApi.applySchedulers(object : BaseObserver<ZoneResponse<ZoneMessage>>(this) {
                    override fun onSuccess(response: ZoneResponse<ZoneMessage>) {
                        // The view is checked for null before use in this callback only.
                        if (mView != null) {
                            mView.loadSuccess()
                            val messageList: MutableList<ZoneMessage> = ArrayList()
                            // The message is wrapped in a one-element list; null content leaves
                            // the view with loadSuccess and no showSpaceMessages call.
                            response.content?.let { message ->
                                message.spaceId.let { id ->
                                    messageList.add(message)
                                }
                                mView.showSpaceMessages(messageList, menuName, appKey, menuId)
                            }
                        }
                    }

                    override fun onFailure(throwable: Throwable?) {
                        mView.onSpaceDetailError(throwable?.message)
                    }
                })
            )
        } else {
            // Paged branch: page, pageSize and menuId go to getMessagePostPage, and the list
            // content, possibly null, goes straight to the view.
            spaceService.getMessagePostPage(space, page, pageSize, access_token, menuId).compose(
                zoneApi.applySchedulers(object : BaseObserver<ZoneResponse<List<ZoneMessage>>?>(this) {
                    override fun onSuccess(response: ZoneResponse<List<ZoneMessage>>?) {
                        mView.loadSuccess()
                        mView.showSpaceMessages(response?.content, menuName, appKey, menuId)
                    }

                    override fun onFailure(throwable: Throwable?) {
                        mView.onSpaceDetailError(throwable?.message)
                    }
                })
            )
        }
    }

    /**
     * token is not sent; questionnaires are requested only in paged form.
     */
    fun loadQuestionnaires(space: String, token: String, page: Int, pageSize: Int, access_token: String, menuId: String, menuName: String, appKey: String) {
        spaceService.getQuestionnaireList(space, page, pageSize, access_token, menuId).compose(
            zoneApi.applySchedulers(object : BaseObserver<ZoneResponse<List<ZoneQuestionnaire>>?>(this) {
                override fun onSuccess(response: ZoneResponse<List<ZoneQuestionnaire>>?) {
                    mView.loadSuccess()
                    mView.showSpaceQuestionnaires(response?.content, menuName, appKey, menuId)
                }

                override fun onFailure(throwable: Throwable?) {
                    mView.onSpaceDetailNotice(throwable?.message)
                }
            })
        )
    }

    fun loadVideos(space: String, token: String, page: Int, pageSize: Int, access_token: String, menuId: String, menuName: String, appKey: String) {
        spaceService.getVideoHighlightsPage(space, page, pageSize, access_token, menuId).compose(
            zoneApi.applySchedulers(object : BaseObserver<ZoneResponse<List<ZoneVideo>>?>(this) {
                override fun onSuccess(response: ZoneResponse<List<ZoneVideo>>?) {
                    mView.loadSuccess()
                    mView.showSpaceVideos(response?.content, menuName, appKey, menuId)
                }

                override fun onFailure(throwable: Throwable?) {
                    // Video failures are reported through onSpaceDetailFailure.
                    mView.onSpaceDetailFailure(throwable?.message)
                }
            })
        )
    }

    /**
     * The whole response, not just its content, goes to the view, and no loadSuccess call is made;
     * a failure calls showFailMsg with no text.
     */
    fun searchManagedSpaces(zoneListRequest: ZoneAddSpaceRequest, token: String) {
        spaceService.searchManagedSpaces(zoneListRequest, token).compose(
            zoneApi.applySchedulers(object : BaseObserver<ZoneResponse<List<ZoneEntity>>?>(this) {
                override fun onSuccess(response: ZoneResponse<List<ZoneEntity>>?) {
                    mView.showSpaceEntities(response)
                }

                override fun onFailure(throwable: Throwable?) {
                    mView.showFailMsg()
                }
            })
        )
    }
}
