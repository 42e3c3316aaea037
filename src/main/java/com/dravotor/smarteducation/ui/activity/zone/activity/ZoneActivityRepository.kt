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
 * Thin wrapper over ApiRepository. Loaders with a nullable result return content only when
 * statusCode is 0. Any other code, or a null content, gives null, so callers cannot tell a failed
 * call from an empty result.
 */
class ZoneActivityRepository(private val service: ApiRepository) {

    suspend fun likeComment(token: String, userId: Long, status: Int, id: String) =
        service.setCommentLikeStatus(token, userId, status, id)

    suspend fun favoriteMessage(token: String, userId: Long, status: Int, id: String) =
        service.setMessageFavoriteStatus(token, userId, status, id)

    suspend fun likeMessage(token: String, userId: Long, status: Int, id: String) =
        service.setMessageLikeStatus(token, userId, status, id)

    suspend fun signIn(token: String, userId: Long, id: String) =
        service.addActivitySignIn(token, userId, id)

    /**
     * The multipart or raw body is built by the caller and forwarded unchanged.
     */
    suspend fun addSummary(token: String,id:String,body: RequestBody) =
        service.addSummaryDetail(token,id,body)

    suspend fun searchZoneEntities(token: String, body: RequestBody) =
        service.searchManagedSpaces(token,body)

    suspend fun searchZoneContent(token: String, request: ZoneSearchRequest) =
        service.searchSpaces(token,request)

    suspend fun searchManagedSpaceEntities(token: String, request: ZoneAddSpaceRequest) =
        service.searchManagedSpaceEntities(token,request)

    /**
     * Named arguments guard against mixing up token and header, which are both Strings and would
     * still compile if swapped.
     */
    suspend fun deleteComment(token: String, id: Long, header: String) =
        service.deleteComment(space = token, commentId = id, token = header)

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

    suspend fun deleteReply(token: String, id: Long, header: String) =
        service.deleteReply(space = token, replyId = id, token = header)

    suspend fun getActivityCourses(token: String, id: Long, header: String, page: Int, limit: Int): List<ZoneActivityCourse>? {
        val response: ZoneResponse<List<ZoneActivityCourse>> =
            service.getZoneActivityCourses(token, id, header, page, limit)
        // This response skips ResponseInspector, so a non-zero statusCode just yields null.
        if (response.statusCode == 0) return response.content
        return null
    }

    suspend fun getActivityDocument(token: String, id: Long, header: String, page: Int, limit: Int): List<ZoneDocument>? {
        val response: ZoneResponse<List<ZoneDocument>> =
            service.getZoneDocuments(token, id, header, page, limit)
        // Every response goes through ResponseInspector before the status check, including ones
        // with a non-zero statusCode.
        ResponseInspector.inspect(response)
        if (response.statusCode == 0) return response.content
        return null
    }

    suspend fun getActivityExam(token: String, id: Long, header: String, page: Int, limit: Int): List<ZoneExamBean>? {
        val response: ZoneResponse<ZoneExamResponse> =
            service.getZoneExams(token, id, header, page, limit)
        // The list sits inside content.records, so content is null-checked before unwrapping. A
        // null records field still gives null. This response is not passed to ResponseInspector.
        if (response.statusCode == 0 && response.content != null) return response.content!!.records
        return null
    }

    suspend fun getActivityLive(token: String, id: Long, header: String, page: Int, limit: Int): List<ZoneLive>? {
        val response: ZoneResponse<List<ZoneLive>> =
            service.getZoneLives(token, id, header, page, limit)
        ResponseInspector.inspect(response)
        if (response.statusCode == 0) return response.content
        return null
    }

    /**
     * The type value is forwarded as given, with no check here.
     */
    suspend fun getActivityQuestionaire(token: String, id: Long, header: String, page: Int, limit: Int,type:String): List<ZoneQuestionnaire>? {
        val response: ZoneResponse<List<ZoneQuestionnaire>> =
            service.getZoneQuestionnaires(token, id, header, page, limit,type)
        ResponseInspector.inspect(response)
        if (response.statusCode == 0) return response.content
        return null
    }

    suspend fun getActivityVideo(
        token: String, id: Long, header: String, page: Int, limit: Int, type: String
    ): List<ZoneActivityVideo>? {
        val response: ZoneResponse<List<ZoneActivityVideo>> =
            service.getZoneActivityVideos(token, id, header, page, limit, type)
        ResponseInspector.inspect(response)
        if (response.statusCode == 0) return response.content
        return null
    }

    suspend fun favoriteDiscuss(token: String, id: Long, status: Int, header: String) =
        service.setFavoriteStatus(token,id,status,header)

    /**
     * Returns the raw ZoneResponse, so the caller checks statusCode. The order here is page,
     * header, limit, but getReplyComments uses accessToken, pageNo, pageSize. Both forward by position, and
     * page and limit are both Int, so a swap still compiles.
     */
    suspend fun getDiscussComments(token: String, id: Long, page: Int, header: String, limit: Int, timestamp: Int): ZoneResponse<DiscussCommentResult> =
        service.getDiscussComments(token, id, page, header, limit, timestamp)

    /**
     * A null return covers both a non-zero status and a missing detail.
     */
    suspend fun getCurriculumDetail(token: String, id: String, status: Int): CurriculumDetailData? {
        val response: ZoneResponse<CurriculumDetailData> =
            service.getCurriculumDetail(token,id,status)
        ResponseInspector.inspect(response)
        if (response.statusCode == 0) return response.content
        return null
    }

    suspend fun getZoneDiscussDetail(spaceId: String, discussId: Long, accessToken: String) =
        service.getZoneDiscussDetail(spaceId,discussId,accessToken)

    suspend fun likeDiscuss(token: String, userId: Long, status: Int, id: String) =
        service.setDiscussLikeStatus(token, userId, status, id)

    suspend fun getMessageInfo(token: String, userId: Long, id: String) =
        service.getZoneMessage(token, userId, id)

    suspend fun getCertificateDetails(token: String, id: String, page: Int, limit: Int) =
        service.getCertificates(token, id, page, limit)

    suspend fun getCreditCount(token: String, id: String) =
        service.getMyCreditCount(token, id)

    suspend fun getScoreDetails(token: String, id: String, page: Int, limit: Int) =
        service.getScoreDetails(token, id, page, limit)

    /**
     * Returns the raw response unchecked, as getDiscussComments does.
     */
    suspend fun getReplyComments(spaceId: String, commentId: Long, accessToken: String, pageNo: Int, pageSize: Int): ZoneResponse<ReplyCommentResult> =
        service.getDiscussReplies(spaceId, commentId, accessToken, pageNo, pageSize)

    /**
     * 获取签到详情
     */
    suspend fun getSignInDetail(token: String, userId: Long, id: String): ActivitySignInDetail? {
        val response: ZoneResponse<ActivitySignInDetail> =
            service.getActivitySignInDetail(token, userId, id)
        ResponseInspector.inspect(response)
        if (response.statusCode == 0) return response.content
        return null
    }

    suspend fun getSummaryConfig(token: String, userId: Long, id: String) =
        service.getZoneSummaryConfig(token, userId, id)

    suspend fun getSummaryDetail(token: String, userId: Long, id: String): List<ZoneActivitySummary>? {
        val response: ZoneResponse<List<ZoneActivitySummary>> =
            service.getZoneActivitySummaries(token, userId, id)
        ResponseInspector.inspect(response)
        if (response.statusCode == 0) return response.content
        return null
    }

    suspend fun getTagList(token: String,id: String) =
        service.getDiscussTags(token,id)
}
