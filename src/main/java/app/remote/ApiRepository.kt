/*
 * Gives the zone screens one place to reach the interaction and course endpoints without
 * callbacks. Each method forwards its arguments to one service call and suspends on retrofit's
 * Call.await until the answer arrives, throwing on a failed call or an unsuccessful response. Both
 * services are created lazily on first use and then shared by every call on the same instance.
 * Nothing is cached or changed on the way; each return type is whatever the service method
 * declares.
 */
package app.remote

import app.api.zone.CurriculumApi2
import app.api.zone.ZoneInteractionApi
import com.dravotor.smarteducation.model.request.zone.ZoneAddSpaceRequest
import com.dravotor.smarteducation.model.response.zone.ZoneSearchRequest
import com.dravotor.smarteducation.network.CurriculumApi
import com.dravotor.smarteducation.network.ZoneApi
import okhttp3.RequestBody
import retrofit2.await

/**
 * The zone interaction calls as suspend functions: each one runs a retrofit Call of ZoneInteractionApi
 * (CurriculumApi2 for the course ones) and returns its decoded body.
 */
class ApiRepository {

    /**
     * Created on the first zone call, so building an ApiRepository does no network setup. It uses
     * ZoneApi.getInstance and createService, where the presenters use the lazy instance and a
     * proxy service.
     */
    private val api by lazy { ZoneApi.getInstance().createService(ZoneInteractionApi::class.java) }
    /**
     * Course, certificate and credit calls go to this second service, built from CurriculumApi,
     * also on first use.
     */
    private val curriculum by lazy { CurriculumApi.getInstance().createService(CurriculumApi2::class.java) }

    /**
     * The status value is sent as given, for this and the other like and favourite setters; its
     * meaning is left to the server.
     */
    suspend fun setCommentLikeStatus(space: String, commentId: Long, status: Int, token: String) =
        api.setCommentLikeStatus(space, commentId, status, token).await()

    suspend fun setMessageFavoriteStatus(space: String, messagePostId: Long, status: Int, token: String) =
        api.setMessageFavoriteStatus(space, messagePostId, status, token).await()

    suspend fun setMessageLikeStatus(space: String, messagePostId: Long, status: Int, token: String) =
        api.setMessageLikeStatus(space, messagePostId, status, token).await()

    suspend fun addActivitySignIn(space: String, activityId: Long, token: String) =
        api.addActivitySignIn(space, activityId, token).await()

    /**
     * The body is passed on unchanged; callers build the RequestBody themselves.
     */
    suspend fun addSummaryDetail(space: String, token: String, body: RequestBody) =
        api.addSummaryDetail(space, token, body).await()

    /**
     * The service takes the body before the token here and in searchManagedSpaceEntities, while
     * this method takes the token first, so the order is swapped on the way.
     */
    suspend fun searchManagedSpaces(token: String, body: RequestBody) = api.searchManagedSpaces(body, token).await()

    /**
     * Unlike the two managed searches, searchSpaces takes the token before the request, matching
     * this method.
     */
    suspend fun searchSpaces(token: String, request: ZoneSearchRequest) = api.searchSpaces(token, request).await()

    suspend fun searchManagedSpaceEntities(token: String, request: ZoneAddSpaceRequest) = api.searchManagedSpaceEntities(request, token).await()

    suspend fun deleteComment(space: String, commentId: Long, token: String) = api.deleteComment(space, commentId, token).await()

    suspend fun deleteReply(space: String, replyId: Long, token: String) = api.deleteReply(space, replyId, token).await()

    /**
     * This and the next three rename their service calls, addComment, addDiscuss, addMessagePost
     * and addReply, and pass the body before the token.
     */
    suspend fun postDiscussComment(space: String, body: RequestBody, token: String) = api.addComment(space, body, token).await()

    suspend fun createDiscuss(space: String, body: RequestBody, token: String) = api.addDiscuss(space, body, token).await()

    suspend fun postZoneMessage(space: String, body: RequestBody, token: String) = api.addMessagePost(space, body, token).await()

    suspend fun postDiscussReply(space: String, body: RequestBody, token: String) = api.addReply(space, body, token).await()

    /**
     * The activity list calls share space, activityId, token, pageNo and pageSize in that order.
     * The paging values go through untouched, so their base and limits are the server's.
     */
    suspend fun getZoneActivityCourses(space: String, activityId: Long, token: String, pageNo: Int, pageSize: Int) =
        api.getActivityCourses(space, activityId, token, pageNo, pageSize).await()

    suspend fun getZoneDocuments(space: String, activityId: Long, token: String, pageNo: Int, pageSize: Int) =
        api.getActivityDocs(space, activityId, token, pageNo, pageSize).await()

    suspend fun getZoneExams(space: String, activityId: Long, token: String, pageNo: Int, pageSize: Int) =
        api.getActivityExamination(space, activityId, token, pageNo, pageSize).await()

    suspend fun getZoneLives(space: String, activityId: Long, token: String, pageNo: Int, pageSize: Int) =
        api.getActivityLiveBroadcasts(space, activityId, token, pageNo, pageSize).await()

    /**
     * Questionnaires and the activity videos also take spaceId after the paging values, besides
     * space.
     */
    suspend fun getZoneQuestionnaires(space: String, activityId: Long, token: String, pageNo: Int, pageSize: Int, spaceId: String) =
        api.getActivityQuestionnaires(space, activityId, token, pageNo, pageSize, spaceId).await()

    suspend fun getZoneActivityVideos(space: String, activityId: Long, token: String, pageNo: Int, pageSize: Int, spaceId: String) =
        api.getActivityVideos(space, activityId, token, pageNo, pageSize, spaceId).await()

    suspend fun setFavoriteStatus(space: String, id: Long, status: Int, token: String) = api.setFavoriteStatus(space, id, status, token).await()

    suspend fun setDiscussLikeStatus(space: String, discussId: Long, status: Int, token: String) =
        api.setDiscussLikeStatus(space, discussId, status, token).await()

    /**
     * targetId and targetType are forwarded to getCommentPage as they are.
     */
    suspend fun getDiscussComments(space: String, targetId: Long, targetType: Int, token: String, pageNo: Int, pageSize: Int) =
        api.getCommentPage(space, targetId, targetType, token, pageNo, pageSize).await()

    /**
     * Replies are paged under one commentId, in the same order as the comments.
     */
    suspend fun getDiscussReplies(space: String, commentId: Long, token: String, pageNo: Int, pageSize: Int) =
        api.getReplyPage(space, commentId, token, pageNo, pageSize).await()

    suspend fun getZoneDiscussDetail(space: String, discussId: Long, token: String) = api.getDiscussDetail(space, discussId, token).await()

    suspend fun getZoneMessage(space: String, messagePostId: Long, token: String) = api.getMessagePost(space, messagePostId, token).await()

    suspend fun getActivitySignInDetail(space: String, activityId: Long, token: String) = api.getSignDetail(space, activityId, token).await()

    suspend fun getZoneSummaryConfig(space: String, activityId: Long, token: String) = api.getSummaryConfig(space, activityId, token).await()

    suspend fun getZoneActivitySummaries(space: String, activityId: Long, token: String) =
        api.getActivitySummaries(space, activityId, token).await()

    suspend fun getDiscussTags(space: String, token: String) = api.getTagList(space, token).await()

    /**
     * courseId is an Int here, while the activity and comment ids above are Long.
     */
    suspend fun getCurriculumDetail(space: String, token: String, courseId: Int) = curriculum.getCourseDetails(space, token, courseId).await()

    /**
     * Certificates and credits are paged or counted for the user the token belongs to, with no id
     * argument.
     */
    suspend fun getCertificates(space: String, token: String, pageNo: Int, pageSize: Int) =
        curriculum.getMyCertificates(space, token, pageNo, pageSize).await()

    suspend fun getMyCreditCount(space: String, token: String) = curriculum.getMyCreditCount(space, token).await()

    suspend fun getScoreDetails(space: String, token: String, pageNo: Int, pageSize: Int) =
        curriculum.getMyCreditPage(space, token, pageNo, pageSize).await()
}
