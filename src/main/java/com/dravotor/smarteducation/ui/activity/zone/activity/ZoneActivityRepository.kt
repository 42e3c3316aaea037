/*
 * Wraps ApiRepository calls for a zone space's activities, discussions, comments, message posts,
 * summaries, certificates and scores, and most calls take a space id and an access token. Most
 * methods pass their arguments straight to one service call and return whatever it returns, so the
 * caller handles the status. The getters that declare a nullable model type read the ZoneResponse
 * themselves instead. They return content only when statusCode is 0 and null otherwise, so a
 * failed request and a missing content both reach the caller as null. The class keeps no state
 * besides the service it is built with, so its methods need no set call order.
 */
package com.dravotor.smarteducation.ui.activity.zone.activity

import app.common.util.net.ResponseInspector
import app.remote.ApiRepository
import com.dravotor.smarteducation.model.request.zone.ZoneAddSpaceRequest
import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.model.response.curriculum.CurriculumDetailData
import com.dravotor.smarteducation.model.response.discuss.DiscussCommentResult
import com.dravotor.smarteducation.model.response.discuss.ReplyCommentResult
import com.dravotor.smarteducation.model.response.zone.ActivitySignInDetail
import com.dravotor.smarteducation.model.response.zone.ZoneActivityCourse
import com.dravotor.smarteducation.model.response.zone.ZoneActivitySummary
import com.dravotor.smarteducation.model.response.zone.ZoneActivityVideo
import com.dravotor.smarteducation.model.response.zone.ZoneDocument
import com.dravotor.smarteducation.model.response.zone.ZoneExamBean
import com.dravotor.smarteducation.model.response.zone.ZoneExamResponse
import com.dravotor.smarteducation.model.response.zone.ZoneLive
import com.dravotor.smarteducation.model.response.zone.ZoneQuestionnaire
import com.dravotor.smarteducation.model.response.zone.ZoneSearchRequest
import okhttp3.RequestBody

/**
 * Holds only the service reference, and every method is suspend, so each must be called from a
 * coroutine.
 */
class ZoneActivityRepository(private val service: ApiRepository) {

    /**
     * status is passed through unchanged as an Int; this class does not decide which values set or
     * clear a like.
     */
    suspend fun likeComment(spaceId: String, commentId: Long, status: Int, accessToken: String) =
        service.setCommentLikeStatus(spaceId, commentId, status, accessToken)

    suspend fun favoriteMessage(spaceId: String, messagePostId: Long, status: Int, accessToken: String) =
        service.setMessageFavoriteStatus(spaceId, messagePostId, status, accessToken)

    suspend fun likeMessage(spaceId: String, messagePostId: Long, status: Int, accessToken: String) =
        service.setMessageLikeStatus(spaceId, messagePostId, status, accessToken)

    suspend fun signIn(spaceId: String, activityId: Long, accessToken: String) =
        service.addActivitySignIn(spaceId, activityId, accessToken)

    /**
     * Unlike the post methods below, this one keeps the token before the body when calling the
     * service, the same order as this signature.
     */
    suspend fun addSummary(spaceId: String,accessToken:String,body: RequestBody) =
        service.addSummaryDetail(spaceId,accessToken,body)

    /**
     * The three search methods take only a token and no spaceId. This one sends a prebuilt
     * RequestBody, while the other two send typed request objects.
     */
    suspend fun searchZoneEntities(token: String, body: RequestBody) =
        service.searchManagedSpaces(token,body)

    suspend fun searchZoneContent(token: String, request: ZoneSearchRequest) =
        service.searchSpaces(token,request)

    suspend fun searchManagedSpaceEntities(token: String, request: ZoneAddSpaceRequest) =
        service.searchManagedSpaceEntities(token,request)

    /**
     * Named arguments guard against mixing up spaceId and accessToken, which are both Strings and would
     * still compile if swapped.
     */
    suspend fun deleteComment(spaceId: String, commentId: Long, accessToken: String) =
        service.deleteComment(space = spaceId, commentId = commentId, token = accessToken)

    /**
     * The service takes the body before the token, so these two arguments are swapped relative to
     * this signature.
     */
    suspend fun postDiscussComment(spaceId: String, accessToken: String, requestBody: RequestBody) =
        service.postDiscussComment(spaceId,requestBody,accessToken)

    /**
     * The body goes before the token here too, as in postDiscussComment.
     */
    suspend fun addDiscuss(spaceId: String, accessToken: String, body: RequestBody) =
        service.createDiscuss(spaceId,body,accessToken)

    /**
     * The body goes before the token here too.
     */
    suspend fun addMessagePost(spaceId: String, accessToken: String, body: RequestBody) =
        service.postZoneMessage(spaceId,body,accessToken)

    /**
     * The body goes before the token here too.
     */
    suspend fun addReply(spaceId: String, accessToken: String, body: RequestBody) =
        service.postDiscussReply(spaceId,body,accessToken)

    /**
     * Uses named arguments for the same reason as deleteComment.
     */
    suspend fun deleteReply(spaceId: String, replyId: Long, accessToken: String) =
        service.deleteReply(space = spaceId, replyId = replyId, token = accessToken)

    /**
     * Returns content only when statusCode is 0. For example, code 0 with content [] gives an
     * empty list, and a non-zero code gives null even when content is present.
     */
    suspend fun getActivityCourses(spaceId: String, activityId: Long, accessToken: String, pageNo: Int, pageSize: Int): List<ZoneActivityCourse>? {
        val response: ZoneResponse<List<ZoneActivityCourse>> =
            service.getZoneActivityCourses(spaceId, activityId, accessToken, pageNo, pageSize)
        if (response.statusCode == 0) return response.content
        return null
    }

    suspend fun getActivityDocument(spaceId: String, activityId: Long, accessToken: String, pageNo: Int, pageSize: Int): List<ZoneDocument>? {
        val response: ZoneResponse<List<ZoneDocument>> =
            service.getZoneDocuments(spaceId, activityId, accessToken, pageNo, pageSize)
        // Passes the whole response to ResponseInspector.inspect before the status check, so
        // inspect runs for successful and failed responses alike.
        ResponseInspector.inspect(response)
        if (response.statusCode == 0) return response.content
        return null
    }

    /**
     * The exam list arrives wrapped in ZoneExamResponse, so its records are unwrapped rather than
     * returning content directly.
     */
    suspend fun getActivityExam(spaceId: String, activityId: Long, accessToken: String, pageNo: Int, pageSize: Int): List<ZoneExamBean>? {
        val response: ZoneResponse<ZoneExamResponse> =
            service.getZoneExams(spaceId, activityId, accessToken, pageNo, pageSize)
        // Checking content for null first means statusCode 0 with no content returns null instead
        // of throwing on the !! that follows.
        if (response.statusCode == 0 && response.content != null) return response.content!!.records
        return null
    }

    suspend fun getActivityLive(spaceId: String, activityId: Long, accessToken: String, pageNo: Int, pageSize: Int): List<ZoneLive>? {
        val response: ZoneResponse<List<ZoneLive>> =
            service.getZoneLives(spaceId, activityId, accessToken, pageNo, pageSize)
        ResponseInspector.inspect(response)
        if (response.statusCode == 0) return response.content
        return null
    }

    /**
     * The space value is forwarded as given, with no check here.
     */
    suspend fun getActivityQuestionaire(spaceId: String, activityId: Long, accessToken: String, pageNo: Int, pageSize: Int,space:String): List<ZoneQuestionnaire>? {
        val response: ZoneResponse<List<ZoneQuestionnaire>> =
            service.getZoneQuestionnaires(spaceId, activityId, accessToken, pageNo, pageSize,space)
        ResponseInspector.inspect(response)
        if (response.statusCode == 0) return response.content
        return null
    }

    /**
     * Follows the same steps as the questionnaire getter: inspect, then status check, with space
     * forwarded last after the paging values.
     */
    suspend fun getActivityVideo(
        spaceId: String, activityId: Long, accessToken: String, pageNo: Int, pageSize: Int, space: String
    ): List<ZoneActivityVideo>? {
        val response: ZoneResponse<List<ZoneActivityVideo>> =
            service.getZoneActivityVideos(spaceId, activityId, accessToken, pageNo, pageSize, space)
        ResponseInspector.inspect(response)
        if (response.statusCode == 0) return response.content
        return null
    }

    /**
     * Calls setFavoriteStatus, the discuss counterpart of the message favorite call above; status
     * passes through unchanged.
     */
    suspend fun favoriteDiscuss(spaceId: String, discussId: Long, status: Int, accessToken: String) =
        service.setFavoriteStatus(spaceId,discussId,status,accessToken)

    /**
     * Returns the raw ZoneResponse, so the caller checks statusCode. targetType, pageNo and
     * pageSize are all Int and forwarded by position, so a swap still compiles.
     */
    suspend fun getDiscussComments(spaceId: String, targetId: Long, targetType: Int, accessToken: String, pageNo: Int, pageSize: Int): ZoneResponse<DiscussCommentResult> =
        service.getDiscussComments(spaceId, targetId, targetType, accessToken, pageNo, pageSize)

    /**
     * courseId is an Int here, while the activity, discuss and comment ids elsewhere in this class
     * are Long.
     */
    suspend fun getCurriculumDetail(spaceId: String, accessToken: String, courseId: Int): CurriculumDetailData? {
        val response: ZoneResponse<CurriculumDetailData> =
            service.getCurriculumDetail(spaceId,accessToken,courseId)
        ResponseInspector.inspect(response)
        if (response.statusCode == 0) return response.content
        return null
    }

    /**
     * Returns the service result unchanged, so callers of this and the other one-line forwarders
     * must check any status code themselves.
     */
    suspend fun getZoneDiscussDetail(spaceId: String, discussId: Long, accessToken: String) =
        service.getZoneDiscussDetail(spaceId,discussId,accessToken)

    suspend fun likeDiscuss(spaceId: String, discussId: Long, status: Int, accessToken: String) =
        service.setDiscussLikeStatus(spaceId, discussId, status, accessToken)

    suspend fun getMessageInfo(spaceId: String, messagePostId: Long, accessToken: String) =
        service.getZoneMessage(spaceId, messagePostId, accessToken)

    /**
     * pageNo and pageSize follow the token by position, as in getScoreDetails, and are not checked
     * here.
     */
    suspend fun getCertificateDetails(spaceId: String, accessToken: String, pageNo: Int, pageSize: Int) =
        service.getCertificates(spaceId, accessToken, pageNo, pageSize)

    suspend fun getCreditCount(spaceId: String, accessToken: String) =
        service.getMyCreditCount(spaceId, accessToken)

    suspend fun getScoreDetails(spaceId: String, accessToken: String, pageNo: Int, pageSize: Int) =
        service.getScoreDetails(spaceId, accessToken, pageNo, pageSize)

    /**
     * Pages the replies under one comment, with commentId as the parent. The raw ZoneResponse is
     * returned for the caller to check.
     */
    suspend fun getReplyComments(spaceId: String, commentId: Long, accessToken: String, pageNo: Int, pageSize: Int): ZoneResponse<ReplyCommentResult> =
        service.getDiscussReplies(spaceId, commentId, accessToken, pageNo, pageSize)

    /**
     * 获取签到详情
     */
    suspend fun getSignInDetail(spaceId: String, activityId: Long, accessToken: String): ActivitySignInDetail? {
        // statusCode 0 with no content still returns null, so null here does not by itself mean
        // the request failed.
        val response: ZoneResponse<ActivitySignInDetail> =
            service.getActivitySignInDetail(spaceId, activityId, accessToken)
        ResponseInspector.inspect(response)
        if (response.statusCode == 0) return response.content
        return null
    }

    suspend fun getSummaryConfig(spaceId: String, activityId: Long, accessToken: String) =
        service.getZoneSummaryConfig(spaceId, activityId, accessToken)

    /**
     * Unlike the other activity list getters, this one sends no pageNo or pageSize.
     */
    suspend fun getSummaryDetail(spaceId: String, activityId: Long, accessToken: String): List<ZoneActivitySummary>? {
        val response: ZoneResponse<List<ZoneActivitySummary>> =
            service.getZoneActivitySummaries(spaceId, activityId, accessToken)
        ResponseInspector.inspect(response)
        if (response.statusCode == 0) return response.content
        return null
    }

    /**
     * Takes only the space and token, and returns the service's result type without unwrapping it.
     */
    suspend fun getTagList(spaceId: String,accessToken: String) =
        service.getDiscussTags(spaceId,accessToken)
}
