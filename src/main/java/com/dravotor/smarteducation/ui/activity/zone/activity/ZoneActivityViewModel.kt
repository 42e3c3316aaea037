/*
 * A ViewModel for an activity screen inside a space: each public action launches a coroutine in
 * viewModelScope, calls a suspend method on ZoneActivityRepository, and reports the outcome
 * through one private MutableLiveData exposed by a matching getter. Every action posts
 * Resource.loading(null) first, then either Resource.success with the repository result or
 * Resource.error with a message prefixed "网络错误:" when any Exception is thrown. The list fetches
 * for documents, exams, lives, questionnaires, videos, sign-ins and summaries also post the error
 * "数据为空" when the repository returns null. searchSpace signs its query parameters with SignUtils
 * before sending, and fetchActivityCourse makes one extra repository call per course to fill in
 * each course's cover image. Only the LiveData fields hold state, and each action writes only its
 * own field, so separate actions can run in any order.
 */
package com.dravotor.smarteducation.ui.activity.zone.activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.model.request.zone.PostSummaryRequest
import com.dravotor.smarteducation.model.request.zone.ZoneAddSpaceRequest
import com.dravotor.smarteducation.model.request.zone.ZoneMyJoinRequest
import com.dravotor.smarteducation.model.response.Resource
import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.model.response.curriculum.CertificateDetailData
import com.dravotor.smarteducation.model.response.curriculum.ScoreDetailData
import com.dravotor.smarteducation.model.response.zone.ActivitySignInDetail
import com.dravotor.smarteducation.model.response.zone.ZoneActivityCourse
import com.dravotor.smarteducation.model.response.zone.ZoneActivitySummary
import com.dravotor.smarteducation.model.response.zone.ZoneActivityVideo
import com.dravotor.smarteducation.model.response.zone.ZoneDocument
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.dravotor.smarteducation.model.response.zone.ZoneExamBean
import com.dravotor.smarteducation.model.response.zone.ZoneLive
import com.dravotor.smarteducation.model.response.zone.ZoneQuestionnaire
import com.dravotor.smarteducation.model.response.zone.ZoneSearchEntity
import com.dravotor.smarteducation.model.response.zone.ZoneSearchRequest
import com.dravotor.smarteducation.model.response.zone.ZoneSummaryConfig
import com.teldetia.base.preference.PreferencesUtil

import com.blankj.utilcode.util.LogUtils

import app.remote.SignUtils

import kotlinx.coroutines.launch

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

/**
 * The repository passed in is the only data source. Every network result reaches the UI through
 * the LiveData fields below and nowhere else.
 */
class ZoneActivityViewModel(private val repository: ZoneActivityRepository) : ViewModel() {

    /**
     * Each field holds the latest Resource for one action. postValue hands the value to the main
     * thread, so if loading and success are posted close together, observers may see only the
     * later one.
     */
    private val courses = MutableLiveData<Resource<List<ZoneActivityCourse>>>()
    private val documents = MutableLiveData<Resource<List<ZoneDocument>>>()
    private val exams = MutableLiveData<Resource<List<ZoneExamBean>>>()
    private val lives = MutableLiveData<Resource<List<ZoneLive>>>()
    private val questionnaires = MutableLiveData<Resource<List<ZoneQuestionnaire>>>()
    private val videos = MutableLiveData<Resource<List<ZoneActivityVideo>>>()
    private val signInDetails = MutableLiveData<Resource<List<ActivitySignInDetail.ValidSignIn>>>()
    private val summaries = MutableLiveData<Resource<List<ZoneActivitySummary>>>()
    private val summaryConfig = MutableLiveData<Resource<ZoneResponse<ZoneSummaryConfig>>>()
    /**
     * The sign-in and summary submit results are typed ZoneResponse<Any> because the view only
     * needs the envelope of the response, not a typed payload.
     */
    private val signInResult = MutableLiveData<Resource<ZoneResponse<Any>>>()
    private val summaryResult = MutableLiveData<Resource<ZoneResponse<Any>>>()


    private val searchResult = MutableLiveData<Resource<ZoneResponse<List<ZoneSearchEntity>>>>()
    /**
     * This pairs the server response with the ZoneEntity the caller passed to showAddSpace, so the
     * observer knows which entity the response belongs to.
     */
    private val addSpaceResult =
        MutableLiveData<Resource<Pair<ZoneResponse<List<ZoneEntity>>, ZoneEntity>>>()

    private val totalScore = MutableLiveData<Resource<ZoneResponse<Int>>>()
    private val certificates = MutableLiveData<Resource<ZoneResponse<List<CertificateDetailData>>>>()
    private val myScores = MutableLiveData<Resource<ZoneResponse<List<ScoreDetailData>>>>()


    /**
     * The getters return the fields as read-only LiveData, so only this class can post to them.
     */
    fun getDocuments(): LiveData<Resource<List<ZoneDocument>>> = documents

    fun getExams(): LiveData<Resource<List<ZoneExamBean>>> = exams

    fun getLives(): LiveData<Resource<List<ZoneLive>>> = lives

    fun getQuestionnaires(): LiveData<Resource<List<ZoneQuestionnaire>>> = questionnaires

    fun getVideos(): LiveData<Resource<List<ZoneActivityVideo>>> = videos

    fun getCertificates(): LiveData<Resource<ZoneResponse<List<CertificateDetailData>>>> = certificates

    fun getAddSpaceResult(): LiveData<Resource<Pair<ZoneResponse<List<ZoneEntity>>, ZoneEntity>>> {
        return addSpaceResult
    }

    /**
     * 获取证书
     */
    fun getMyCertificate(spaceId: String, access_token: String, pageNo: Int, pageSize: Int) {
        // The coroutine is tied to viewModelScope, so it is cancelled when the ViewModel is
        // cleared. The same loading, try and post pattern is repeated in every action below.
        viewModelScope.launch {
            certificates.postValue(Resource.loading(null))
            try {
                // The page arguments are passed through unchanged. Whatever paging rules apply
                // belong to the repository call.
                val dataSource = repository.getCertificateDetails(spaceId, access_token, pageNo, pageSize)
                certificates.postValue(Resource.success(dataSource))
            } catch (e: Exception) {
                LogUtils.d("请求异常${e.message}")
                certificates.postValue(Resource.error("网络错误:${e.message}", null))
            }
        }
    }

    /**
     * 获取我的分数
     */
    fun getMyScoreList(spaceId: String, access_token: String, pageNo: Int, pageSize: Int) {
        viewModelScope.launch {
            myScores.postValue(Resource.loading(null))
            try {
                // This mirrors getMyCertificate but fills myScores. Each list has its own
                // LiveData, so requests for the two lists do not overwrite each other's state.
                val dataSource = repository.getScoreDetails(spaceId, access_token, pageNo, pageSize)
                myScores.postValue(Resource.success(dataSource))
            } catch (e: Exception) {
                LogUtils.d("请求异常${e.message}")
                myScores.postValue(Resource.error("网络错误:${e.message}", null))
            }
        }

    }

    fun getSignInResult(): LiveData<Resource<ZoneResponse<Any>>> = signInResult

    fun getSummaryResult(): LiveData<Resource<ZoneResponse<Any>>> = summaryResult

    /**
     * This gives callers direct access to the repository for calls that do not go through any
     * LiveData held here.
     */
    fun getRepository(): ZoneActivityRepository {
        return repository
    }

    fun getMyScores(): LiveData<Resource<ZoneResponse<List<ScoreDetailData>>>> = myScores

    fun getTotalScore(): LiveData<Resource<ZoneResponse<Int>>> = totalScore

    fun getSearchResult(): LiveData<Resource<ZoneResponse<List<ZoneSearchEntity>>>> {
        return searchResult
    }

    /**
     * This overloads the getTotalScore() getter. It fills totalScore from getCreditCount, and the
     * Int is posted as returned.
     */
    fun getTotalScore(spaceId: String, access_token: String) {
        viewModelScope.launch {
            totalScore.postValue(Resource.loading(null))
            try {
                // There is no null check here, unlike the list fetches. Whatever getCreditCount
                // returns is wrapped in success as it is.
                val dataSource = repository.getCreditCount(spaceId, access_token)
                totalScore.postValue(Resource.success(dataSource))
            } catch (e: Exception) {
                LogUtils.d("请求异常${e.message}")
                totalScore.postValue(Resource.error("网络错误:${e.message}", null))
            }
        }

    }

    fun getSignInDetails(): LiveData<Resource<List<ActivitySignInDetail.ValidSignIn>>> =
        signInDetails

    fun getSummaries(): LiveData<Resource<List<ZoneActivitySummary>>> = summaries

    fun getSummaryConfig(): LiveData<Resource<ZoneResponse<ZoneSummaryConfig>>> = summaryConfig

    fun postSignIn(spaceId: String, activityId: Long, access_token: String) {
        viewModelScope.launch {
            signInResult.postValue(Resource.loading(null))
            try {
                // The sign-in response goes into signInResult unchanged. Reloading the sign-in
                // list is done separately through fetchSignInDetail.
                val result = repository.signIn(spaceId, activityId, access_token)
                signInResult.postValue(Resource.success(result))
            } catch (e: Exception) {
                signInResult.postValue(Resource.error("网络错误:${e.message}", null))
            }
        }
    }

    fun postSummary(
        id: String,
        spaceId: String,
        activityId: Long,
        content: String,
        summaryType: Int,
        access_token: String,
        fileUrl: String,
        fileName: String
    ) {
        viewModelScope.launch {
            summaryResult.postValue(Resource.loading(null))
            try {
                // The constructor arguments are positional, so their order must match the
                // parameter order of PostSummaryRequest. spaceId and access_token are not part of
                // the body; they go to addSummary separately.
                val request = PostSummaryRequest(
                    id,
                    activityId,
                    content,
                    fileUrl,
                    fileName,
                    summaryType
                )
                // The request is serialized with a fresh Gson instance and sent as a UTF-8 JSON
                // body. Any serialization error falls into the catch below.
                val json = Gson().toJson(request)
                val requestBody = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    json
                )
                // addSummary receives a ready-made RequestBody rather than the request object, so
                // the JSON built here is exactly what gets sent.
                val result = repository.addSummary(spaceId, access_token, requestBody)
                summaryResult.postValue(Resource.success(result))
            } catch (e: Exception) {
                LogUtils.d("请求异常${e.message}")
                summaryResult.postValue(Resource.error("网络错误:${e.message}", null))
            }
        }
    }

    fun searchSpace(
        name: String,
        pageNo: Int,
        pageSize: Int,
        access_token: String,
        isMyJoin: Boolean
    ) {
        viewModelScope.launch {
            searchResult.postValue(Resource.loading(null))
            try {
                // 构建请求对象
                val result = if (isMyJoin) {
                    // 我参与的空间查询
                    val userid = PreferencesUtil.getInstance().getString(USER_ID)
                    // This is the "my joined spaces" branch. The user id comes from stored
                    // preferences under USER_ID rather than from a parameter.
                    val zoneListRequest = ZoneMyJoinRequest(userid = userid)
                    // The signature is computed over this map, which has five entries: userid,
                    // tenantId, pageNo, pageSize and spaceName. Values are the string forms, so
                    // pageNo 1 is signed as "1". Any field added to or changed in the body should
                    // be changed here too, because the sign is derived from these values.
                    val toMap = HashMap<String, String>()
                    toMap["userid"] = zoneListRequest.userid
                    toMap["tenantId"] = zoneListRequest.tenantId
                    toMap["pageNo"] = pageNo.toString()
                    toMap["pageSize"] = pageSize.toString()
                    toMap["spaceName"] = name
                    // SignUtils.signParams derives the sign from the map contents alone. Building
                    // the map before the body means the same values feed both the sign and the
                    // request.
                    val sign = SignUtils.signParams(toMap)
                    zoneListRequest.sign = sign
                    zoneListRequest.pageNo = pageNo.toString()
                    zoneListRequest.pageSize = pageSize.toString()
                    zoneListRequest.spaceName = name

                    // The body sent in this branch is this JSONObject, carrying the same five keys
                    // as the signed map plus "sign".
                    val json = JSONObject()
                    // A JSONException from any put is only printed. The request still goes out
                    // with whatever keys were added before the failure.
                    try {
                        json.put(
                            "userid",
                            PreferencesUtil.getInstance().getString(USER_ID)
                        )
                        json.put("tenantId", "002")
                        json.put("pageNo", pageNo.toString())
                        json.put("pageSize", pageSize.toString())
                        json.put("spaceName", name)
                        json.put("sign", sign)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    val requestBody =
                        RequestBody.create(MediaType.parse("application/json"), json.toString())

                    // Both branches must produce a ZoneResponse<List<ZoneSearchEntity>>, since the
                    // if expression's value is posted to searchResult.
                    repository.searchZoneEntities(access_token, requestBody)
                } else {
                    // 全部空间查询
                    val toMap = HashMap<String, String>()
                    // This is the all-spaces branch. It signs only three keys (name, pageNo and
                    // pageSize) and uses "name" where the other branch uses "spaceName".
                    toMap["name"] = name
                    toMap["pageNo"] = pageNo.toString()
                    toMap["pageSize"] = pageSize.toString()

                    val sign = SignUtils.signParams(toMap)

                    // ZoneSearchRequest takes pageNo and pageSize as Int, while the signed map
                    // holds their string forms. This branch passes a typed request to the
                    // repository instead of a raw body.
                    val request =
                        ZoneSearchRequest(
                            name = name,
                            pageNo = pageNo,
                            pageSize = pageSize,
                            sign = sign
                        )
                    //获取数据
                    repository.searchZoneContent(access_token, request)
                }
                // One success post covers both branches. If either branch throws, whether during
                // signing or the request, the catch posts an error and nothing from the other
                // branch runs.
                searchResult.postValue(Resource.success(result))
            } catch (e: Exception) {
                LogUtils.e("请求异常${e.message}")
                searchResult.postValue(Resource.error("网络错误:${e.message}", null))
            }
        }
    }

    /**
     * The item is never sent to the server. It is only carried into the success Pair, and on error
     * the Pair is null, so the observer gets no item in that case.
     */
    fun showAddSpace(item: ZoneEntity, zoneListRequest: ZoneAddSpaceRequest, token: String) {
        viewModelScope.launch {
            addSpaceResult.postValue(Resource.loading(null))
            try {
                // zoneListRequest is forwarded as built by the caller. Any signing it needs has to
                // be done before this call.
                val result = repository.searchManagedSpaceEntities(token, zoneListRequest)
                addSpaceResult.postValue(Resource.success(Pair(result, item)))
            } catch (e: Exception) {
                LogUtils.d("请求异常${e.message}")
                addSpaceResult.postValue(Resource.error("网络错误:${e.message}", null))
            }
        }
    }


    fun getCourses(): LiveData<Resource<List<ZoneActivityCourse>>> = courses

    fun fetchActivityCourse(
        spaceId: String,
        activityId: Long,
        access_token: String,
        pageNo: Int,
        pageSize: Int
    ) {
        viewModelScope.launch {
            courses.postValue(Resource.loading(null))
            try {
                // The returned list may be null or empty. In both cases the loop is skipped and an
                // empty list is posted as success, unlike the other list fetches, which post
                // "数据为空" for null.
                val list = repository.getActivityCourses(spaceId, activityId, access_token, pageNo, pageSize)
                LogUtils.d(list)
                val data = arrayListOf<ZoneActivityCourse>()
                if (!list.isNullOrEmpty()){
                    // Each course triggers one getCurriculumDetail call, made one after another.
                    // For example, a page of 10 courses makes 11 repository calls in total. If any
                    // single detail call throws, the whole fetch ends in the error branch and no
                    // partial list is posted.
                    for (course in list) {
                        val curriculumDetail2 =
                            repository.getCurriculumDetail(spaceId, access_token, course.courseId)
                        // When the detail is null, the course keeps whatever imgUrl it already
                        // had. Courses are changed in place before being copied into data.
                        if (curriculumDetail2 != null) {
                            course.imgUrl = curriculumDetail2.coverImg
                        }
                        data.add(course)
                    }
                }
                // data is posted only after every detail call has finished, so observers never see
                // a half-filled list.
                courses.postValue(Resource.success(data))
            } catch (e: Exception) {
                courses.postValue(Resource.error("网络错误:${e.message}", null))
            }
        }
    }

    fun fetchActivityDocument(
        spaceId: String,
        activityId: Long,
        access_token: String,
        pageNo: Int,
        pageSize: Int
    ) {
        viewModelScope.launch {
            documents.postValue(Resource.loading(null))
            try {
                val list = repository.getActivityDocument(spaceId, activityId, access_token, pageNo, pageSize)
                // A null list becomes an error, while an empty list is still a success. Observers
                // must handle the empty case themselves.
                if (list != null) {
                    documents.postValue(Resource.success(list))
                } else {
                    documents.postValue(Resource.error("数据为空", null))
                }
            } catch (e: Exception) {
                documents.postValue(Resource.error("网络错误:${e.message}", null))
            }
        }
    }

    fun fetchActivityExam(
        spaceId: String,
        activityId: Long,
        access_token: String,
        pageNo: Int,
        pageSize: Int
    ) {
        viewModelScope.launch {
            exams.postValue(Resource.loading(null))
            try {
                val list = repository.getActivityExam(spaceId, activityId, access_token, pageNo, pageSize)
                // This uses the same null-versus-empty rule as fetchActivityDocument.
                if (list != null) {
                    exams.postValue(Resource.success(list))
                } else {
                    exams.postValue(Resource.error("数据为空", null))
                }
            } catch (e: Exception) {
                exams.postValue(Resource.error("网络错误:${e.message}", null))
            }
        }
    }

    fun fetchActivityLive(
        spaceId: String,
        activityId: Long,
        access_token: String,
        pageNo: Int,
        pageSize: Int
    ) {
        viewModelScope.launch {
            lives.postValue(Resource.loading(null))
            try {
                val list = repository.getActivityLive(spaceId, activityId, access_token, pageNo, pageSize)
                // This uses the same null-versus-empty rule as fetchActivityDocument.
                if (list != null) {
                    lives.postValue(Resource.success(list))
                } else {
                    lives.postValue(Resource.error("数据为空", null))
                }
            } catch (e: Exception) {
                lives.postValue(Resource.error("网络错误:${e.message}", null))
            }
        }
    }

    fun fetchActivityQuestionnaire(
        spaceId: String,
        activityId: Long,
        access_token: String,
        pageNo: Int,
        pageSize: Int,
        space: String
    ) {
        viewModelScope.launch {
            questionnaires.postValue(Resource.loading(null))
            try {
                // Both spaceId and space are forwarded. The repository decides how each one is
                // used.
                val list = repository.getActivityQuestionaire(
                    spaceId,
                    activityId,
                    access_token,
                    pageNo,
                    pageSize,
                    space
                )
                if (list != null) {
                    questionnaires.postValue(Resource.success(list))
                } else {
                    questionnaires.postValue(Resource.error("数据为空", null))
                }
            } catch (e: Exception) {
                questionnaires.postValue(Resource.error("网络错误:${e.message}", null))
            }
        }
    }

    fun fetchActivityVideo(
        spaceId: String,
        activityId: Long,
        access_token: String,
        pageNo: Int,
        pageSize: Int,
        space: String
    ) {
        viewModelScope.launch {
            videos.postValue(Resource.loading(null))
            try {
                // As with questionnaires, the extra space argument is passed straight through to
                // the repository.
                val list = repository.getActivityVideo(spaceId, activityId, access_token, pageNo, pageSize, space)
                if (list != null) {
                    videos.postValue(Resource.success(list))
                } else {
                    videos.postValue(Resource.error("数据为空", null))
                }
            } catch (e: Exception) {
                videos.postValue(Resource.error("网络错误:${e.message}", null))
            }
        }
    }

    fun fetchSignInDetail(spaceId: String, activityId: Long, access_token: String) {
        viewModelScope.launch {
            signInDetails.postValue(Resource.loading(null))
            try {
                // Only the validSignIn part of the detail reaches the LiveData. The other fields
                // of ActivitySignInDetail are dropped here.
                val signInDetail = repository.getSignInDetail(spaceId, activityId, access_token)
                if (signInDetail != null) {
                    // A non-null detail always produces success, even when validSignIn is itself
                    // empty.
                    signInDetails.postValue(Resource.success(signInDetail.validSignIn))
                } else {
                    signInDetails.postValue(Resource.error("数据为空", null))
                }
            } catch (e: Exception) {
                signInDetails.postValue(Resource.error("网络错误:${e.message}", null))
            }
        }
    }

    fun fetchZoneSummary(spaceId: String, activityId: Long, access_token: String) {
        viewModelScope.launch {
            summaries.postValue(Resource.loading(null))
            try {
                // The summary list uses the same null check as the other list fetches, posting
                // "数据为空" when the repository returns null.
                val summaryDetail = repository.getSummaryDetail(spaceId, activityId, access_token)
                if (summaryDetail != null) {
                    summaries.postValue(Resource.success(summaryDetail))
                } else {
                    summaries.postValue(Resource.error("数据为空", null))
                }
            } catch (e: Exception) {
                summaries.postValue(Resource.error("网络错误:${e.message}", null))
            }
        }
    }

    fun fetchZoneSummaryConfig(spaceId: String, activityId: Long, access_token: String) {
        viewModelScope.launch {
            summaryConfig.postValue(Resource.loading(null))
            try {
                // As with getTotalScore, there is no null check. The config response is posted as
                // returned, and any emptiness must be handled by the observer.
                val summaryDetail = repository.getSummaryConfig(spaceId, activityId, access_token)
                summaryConfig.postValue(Resource.success(summaryDetail))
            } catch (e: Exception) {
                summaryConfig.postValue(Resource.error("网络错误:${e.message}", null))
            }
        }
    }

}
