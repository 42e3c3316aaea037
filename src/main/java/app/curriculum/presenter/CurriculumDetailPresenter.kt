/*
 * Drives a curriculum detail screen: it loads a course's details, confirms completion, makes the
 * join request, and opens a chapter's live content. It talks to two back ends, the curriculum
 * proxy service returning ZoneResponse and the LiveApi service returning BaseResponse, each
 * composed with its own applySchedulers. openLive picks one of two LiveApi requests by the live
 * status; on success it either hands the chapter entry and its URL list to the view or parses the
 * returned URL into parameters. Each result reaches the caller only through mView callbacks.
 */
package app.curriculum.presenter

import android.annotation.SuppressLint
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.model.response.curriculum.CompleteCourse
import com.dravotor.smarteducation.model.response.curriculum.CurriculumDetailData
import com.dravotor.smarteducation.model.response.curriculum.LiveParamData
import com.dravotor.smarteducation.network.CurriculumApi
import com.dravotor.smarteducation.network.RetrofitApi
import com.dravotor.smarteducation.util.ParseUrlUtil
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml
import com.blankj.utilcode.util.LogUtils
import f.j.a.api.live.LiveApi
import app.api.zone.CurriculumApi2
import f.j.a.c.curriculum.CurriculumDetailView

@SuppressLint("CheckResult")
class CurriculumDetailPresenter : BasePresenterIml<CurriculumDetailView>() {
    val curriculumApi: CurriculumApi = CurriculumApi.lazyInstance
    val curriculumService = curriculumApi.createProxyService(CurriculumApi2::class.java)
    val retrofitApi = RetrofitApi.lazyInstance
    /**
     * LiveApi is used only by openLive; the other three methods use curriculumService.
     */
    val classApi: LiveApi = retrofitApi.createService(LiveApi::class.java)

    fun fetchCourseDetail(spaceId: String, access_token: String, id: Int) {
        curriculumService.getCourseDetailsObservable(spaceId, access_token, id)
            .compose(curriculumApi.applySchedulers(object :
                BaseObserver<ZoneResponse<CurriculumDetailData>>(this) {
                override fun onSuccess(detailData: ZoneResponse<CurriculumDetailData>?) {
                    mView.loadSuccess()
                    mView.showCurriculumDetail(detailData?.content)
                }

                override fun onFailure(e: Throwable?) {
                    mView.showFailMsg()
                }
            }))
    }

    /**
     * 确认完成课程
     */
    fun fetchCompleteCourse(spaceId: String, access_token: String, id: Int) {
        curriculumService.checkConfirm(spaceId, access_token, id)
            .compose(curriculumApi.applySchedulers(object :
                BaseObserver<ZoneResponse<CompleteCourse>>(this) {
                override fun onSuccess(completeCourse: ZoneResponse<CompleteCourse>?) {
                    // Only statusCode 0 hides the detail loading; any other code or a null
                    // response leaves the view unchanged.
                    if (completeCourse != null && completeCourse!!.statusCode == 0) {
                        mView.hideDetailLoading()
                    }
                }

                override fun onFailure(e: Throwable?) {
                    mView.showFailMsg()
                }
            }))
    }

    fun fetchCourseList(spaceId: String, access_token: String, pageSize: Int) {
        curriculumService.joinCourse(spaceId, access_token, pageSize).compose(curriculumApi.applySchedulers(object :
            BaseObserver<ZoneResponse<Any>>(this) {
            override fun onSuccess(curriculum: ZoneResponse<Any>?) {
                mView.loadSuccess()
                // The whole ZoneResponse, not just its content, goes to the view, so the view can
                // read the status itself.
                mView.showDetailResponse(curriculum)
            }

            override fun onFailure(e: Throwable?) {
                mView.showFailMsg(e?.message)
            }
        }))
    }

    fun openLive(entity: CurriculumDetailData.CourseChapterInfo.Children, userId: String, sign: String, roomId: String, getMyLiveStatus: Int) {
        // 状态为 2 时取地址列表，否则解析地址参数
        if (getMyLiveStatus == 2) {
            // userId, the two fixed strings, 1 and roomId are sent as given; both branches send
            // the same arguments.
            classApi.fetchCoursewareParams(
                userId, "client", "JGKJ_N", 1, roomId)
                .compose(retrofitApi.applySchedulers(object : BaseObserver<BaseResponse<LiveParamData>>(this) {
                    override fun onSuccess(liveParams: BaseResponse<LiveParamData>?) {
                        // Branches in order: code 200 shows the URL list; otherwise a trimmed msg
                        // containing the fixed text shows detail loading; anything else, including
                        // a null response, shows msg, which is then null.
                        if (liveParams != null && liveParams!!.code == 200) {
                            val urlList = liveParams!!.data.urlList
                            mView.showChapterChild(entity, urlList)
                        } else if (liveParams?.msg?.trim()?.contains("用户中心验证失败") == true) {
                            mView.showDetailLoading()
                        } else {
                            mView.showFailMsg(liveParams?.msg)
                        }
                    }

                    override fun onFailure(e: Throwable?) {
                        mView.onDetailError(e?.message)
                    }
                }))
        } else {
            classApi.fetchLookingParams(
                userId, "client", "JGKJ_N", 1, roomId)
                .compose(retrofitApi.applySchedulers(object : BaseObserver<BaseResponse<LiveParamData>>(this) {
                    override fun onSuccess(liveParams: BaseResponse<LiveParamData>?) {
                        if (liveParams != null && liveParams!!.code == 200) {
                            val url = liveParams!!.data.url
                            val parse = ParseUrlUtil()
                            // After parser(url), strUrlParas is read as the parsed parameters; the
                            // log prints them before getMyLiveStatus is added.
                            parse.parser(url)
                            LogUtils.d(parse.strUrlParas.toString())
                            val params = parse.strUrlParas
                            // The status is added to the same map so the view receives it
                            // alongside the URL parameters, e.g. a status of 1 arrives as
                            // getMyLiveStatus=1.
                            params.put("getMyLiveStatus", getMyLiveStatus)
                            mView.showDetailExtras(params)
                        } else if (liveParams?.msg?.trim()?.contains("用户中心验证失败") == true) {
                            mView.showDetailLoading()
                        } else {
                            mView.showFailMsg(liveParams?.msg)
                        }
                    }

                    override fun onFailure(e: Throwable?) {
                        // Request errors in either branch go to onDetailError, not showFailMsg.
                        mView.onDetailError(e?.message)
                    }
                }))
        }
    }

}
