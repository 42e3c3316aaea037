/*
 * Retrofit endpoints for reading and writing inside a space. They cover searching spaces, message
 * posts and discussions, comments and their replies, like and favourite toggles, and the document,
 * live, summary, course, video, exam, questionnaire and sign-in modules of an interactive course.
 * Unlike the other zone interfaces, every method returns a plain Retrofit Call, which the caller
 * must run with execute or enqueue. A Call instance runs only once, so a retry needs clone. Except
 * for the three search calls and getOrgSpaceToken, each method names its space through the "space"
 * header, and all of them pass access_token as a query parameter.
 */
package app.api.zone

import com.dravotor.smarteducation.model.request.zone.ZoneAddSpaceRequest
import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.model.response.discuss.DiscussCommentEntity
import com.dravotor.smarteducation.model.response.discuss.DiscussCommentResult
import com.dravotor.smarteducation.model.response.discuss.ReplyCommentResult
import com.dravotor.smarteducation.model.response.discuss.TagEntity
import com.dravotor.smarteducation.model.response.zone.ActivitySignInDetail
import com.dravotor.smarteducation.model.response.zone.ZoneActivityCourse
import com.dravotor.smarteducation.model.response.zone.ZoneActivitySummary
import com.dravotor.smarteducation.model.response.zone.ZoneActivityVideo
import com.dravotor.smarteducation.model.response.zone.ZoneDiscuss
import com.dravotor.smarteducation.model.response.zone.ZoneDocument
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.dravotor.smarteducation.model.response.zone.ZoneExamResponse
import com.dravotor.smarteducation.model.response.zone.ZoneLive
import com.dravotor.smarteducation.model.response.zone.ZoneMessage
import com.dravotor.smarteducation.model.response.zone.ZoneQuestionnaire
import com.dravotor.smarteducation.model.response.zone.ZoneSearchEntity
import com.dravotor.smarteducation.model.response.zone.ZoneSearchRequest
import com.dravotor.smarteducation.model.response.zone.ZoneSummaryConfig
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Write calls such as addMessagePost, addComment, addReply, addDiscuss and addSummaryDetail take a
 * raw OkHttp RequestBody, so the caller builds the JSON and no field names are checked here. The
 * like and favourite setters share one shape: a Long target id plus an Int status that chooses the
 * action. getActivityVideos and getActivityQuestionnaires send the space twice, as the header and
 * as a "space" query parameter. The document, live, course, video, exam and questionnaire calls
 * page with pageNo and pageSize, while the summary, sign-in and summary-config calls take only an
 * activityId.
 */
interface ZoneInteractionApi {

    // 获取有关某个用户管理或自己创建的空间信息
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("apis/space/v1.0/searchMyOrManagerSpace")
    fun searchManagedSpaces(@Body body: RequestBody, @Query("access_token") access_token: String): Call<ZoneResponse<List<ZoneSearchEntity>>>

    /**
     * This call uses the same endpoint as searchManagedSpaces above, but with a typed
     * ZoneAddSpaceRequest body that the converter registered with Retrofit serialises. Its result
     * is decoded as ZoneEntity rather than ZoneSearchEntity. SpaceContentApi declares the same
     * request and result types, returned as an Observable instead of a Call.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("apis/space/v1.0/searchMyOrManagerSpace")
    fun searchManagedSpaceEntities(@Body request: ZoneAddSpaceRequest, @Query("access_token") access_token: String): Call<ZoneResponse<List<ZoneEntity>>>

    // 搜索空间
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("apis/space/v1.0/searchSpace")
    fun searchSpaces(@Query("access_token") access_token: String, @Body request: ZoneSearchRequest): Call<ZoneResponse<List<ZoneSearchEntity>>>

    // 获取随口记数据
    @GET("apis/space/v1.0/getMessagePostById")
    fun getMessagePost(@Header("space") space: String, @Query("messagePostId") messagePostId: Long, @Query("access_token") access_token: String): Call<ZoneResponse<ZoneMessage>>

    // 发表随口记
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("apis/space/v1.0/addMessagePost")
    fun addMessagePost(@Header("space") space: String, @Body body: RequestBody, @Query("access_token") access_token: String): Call<ZoneResponse<ZoneMessage>>

    // 根据org产生的access_token获取空间的access_token
    @GET("apis/space/v1.0/getOrgSpaceToken")
    fun getOrgSpaceToken(@Query("accessToken") orgAccess: String, @Query("access_token") access: String): Call<ZoneResponse<String>>

    // 分页获取评论数据
    @GET("apis/space/v1.0/NewgetCommentPage")
    fun getCommentPage(@Header("space") space: String, @Query("targetId") targetId: Long, @Query("targetType") targetType: Int, @Query("access_token") access_token: String, @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): Call<ZoneResponse<DiscussCommentResult>>

    // 新增评论
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("apis/space/v1.0/NewaddComment")
    fun addComment(@Header("space") space: String, @Body body: RequestBody, @Query("access_token") access_token: String): Call<ZoneResponse<DiscussCommentEntity>>

    // 分页获取评论回复
    @GET("apis/space/v1.0/getReplyPage")
    fun getReplyPage(@Header("space") space: String, @Query("commentId") commentId: Long, @Query("access_token") access_token: String, @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): Call<ZoneResponse<ReplyCommentResult>>

    // 回复评论
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("apis/space/v1.0/NewaddReply")
    fun addReply(@Header("space") space: String, @Body body: RequestBody, @Query("access_token") access_token: String): Call<ZoneResponse<DiscussCommentEntity.Reply>>

    // 回复删除
    @DELETE("apis/space/v1.0/NewdelReply")
    fun deleteReply(@Header("space") space: String, @Query("replyId") replyId: Long, @Query("access_token") access_token: String): Call<ZoneResponse<Any>>

    // 评论删除
    @DELETE("apis/space/v1.0/delCommentNew")
    fun deleteComment(@Header("space") space: String, @Query("commentId") commentId: Long, @Query("access_token") access_token: String): Call<ZoneResponse<Any>>

    // 获取空间标签
    @GET("apis/space/v1.0/getTagList")
    fun getTagList(@Header("space") space: String, @Query("access_token") access_token: String): Call<ZoneResponse<List<TagEntity>>>

    // 添加动态
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("apis/space/v1.0/addDiscuss")
    fun addDiscuss(@Header("space") space: String, @Body body: RequestBody, @Query("access_token") access_token: String): Call<ZoneResponse<ZoneDiscuss>>

    // 获取单个动态内容
    @POST("apis/space/v1.0/getDiscussDetail")
    fun getDiscussDetail(@Header("space") space: String, @Query("discussId") discussId: Long, @Query("access_token") access_token: String): Call<ZoneResponse<ZoneDiscuss>>

    // 点赞或取消点赞评论
    @POST("apis/space/v1.0/NewgetClickLike")
    fun setCommentLikeStatus(@Header("space") space: String, @Query("commentId") commentId: Long, @Query("status") status: Int, @Query("access_token") access_token: String): Call<ZoneResponse<Any>>

    // 点赞或取消点赞动态
    @POST("apis/space/v1.0/getDiscussLike")
    fun setDiscussLikeStatus(@Header("space") space: String, @Query("discussId") discussId: Long, @Query("status") status: Int, @Query("access_token") access_token: String): Call<ZoneResponse<Any>>

    // 收藏或取消收藏动态
    @POST("apis/space/v1.0/getClickFavorites")
    fun setFavoriteStatus(@Header("space") space: String, @Query("id") id: Long, @Query("status") status: Int, @Query("access_token") access_token: String): Call<ZoneResponse<Any>>

    // 点赞或取消点赞随口记
    @POST("apis/space/v1.0/messageGetClickLike")
    fun setMessageLikeStatus(@Header("space") space: String, @Query("messagePostId") messagePostId: Long, @Query("status") status: Int, @Query("access_token") access_token: String): Call<ZoneResponse<Any>>

    // 收藏或取消收藏随口记
    @POST("apis/space/v1.0/messageGetClickFavorites")
    fun setMessageFavoriteStatus(@Header("space") space: String, @Query("messagePostId") messagePostId: Long, @Query("status") status: Int, @Query("access_token") access_token: String): Call<ZoneResponse<Any>>

    // 获取互动课程模块下的文档
    @GET("apis/space/v1.0/NewgetActivityDoc")
    fun getActivityDocs(@Header("space") space: String, @Query("activityId") activityId: Long, @Query("access_token") access_token: String, @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): Call<ZoneResponse<List<ZoneDocument>>>

    // 获取互动课程模块下的直播
    @GET("apis/space/v1.0/NewgetActivityLiveBroadcast")
    fun getActivityLiveBroadcasts(@Header("space") space: String, @Query("activityId") activityId: Long, @Query("access_token") access_token: String, @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): Call<ZoneResponse<List<ZoneLive>>>

    // 获取互动课程模块下的小结
    @POST("apis/space/v1.0/NewgetSummaryDetail")
    fun getActivitySummaries(@Header("space") space: String, @Query("activityId") activityId: Long, @Query("access_token") access_token: String): Call<ZoneResponse<List<ZoneActivitySummary>>>

    // 获取互动课程模块下的课程
    @GET("apis/space/v1.0/NewgetActivityCourses")
    fun getActivityCourses(@Header("space") space: String, @Query("activityId") activityId: Long, @Query("access_token") access_token: String, @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): Call<ZoneResponse<List<ZoneActivityCourse>>>

    // 获取互动课程模块下的小视频
    @GET("apis/space/v1.0/NewgetActivityVideo")
    fun getActivityVideos(@Header("space") space: String, @Query("activityId") activityId: Long, @Query("access_token") access_token: String, @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int, @Query("space") spaceId: String): Call<ZoneResponse<List<ZoneActivityVideo>>>

    // 获取互动课程模块下的考试
    @GET("apis/space/v1.0/getActivityExamination")
    fun getActivityExamination(@Header("space") space: String, @Query("activityId") activityId: Long, @Query("access_token") access_token: String, @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): Call<ZoneResponse<ZoneExamResponse>>

    // 获取互动课程模块下的问卷
    @GET("apis/space/v1.0/NewgetActivityQuestionnaire")
    fun getActivityQuestionnaires(@Header("space") space: String, @Query("activityId") activityId: Long, @Query("access_token") access_token: String, @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int, @Query("space") spaceId: String): Call<ZoneResponse<List<ZoneQuestionnaire>>>

    // 获取互动课程模块下的签到
    @POST("apis/space/v1.0/NewgetSignDetail")
    fun getSignDetail(@Header("space") space: String, @Query("activityId") activityId: Long, @Query("access_token") access_token: String): Call<ZoneResponse<ActivitySignInDetail>>

    // 模块下的小结添加
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("apis/space/v1.0/NewgetSummaryDetailAdd")
    fun addSummaryDetail(@Header("space") space: String, @Query("access_token") access_token: String, @Body body: RequestBody): Call<ZoneResponse<Any>>

    // 获取小结配置
    @POST("apis/space/v1.0/getSummaryConfig")
    fun getSummaryConfig(@Header("space") space: String, @Query("activityId") activityId: Long, @Query("access_token") access_token: String): Call<ZoneResponse<ZoneSummaryConfig>>

    // 客户端签到
    @POST("apis/space/v1.0/NewaddSignByClient")
    fun addActivitySignIn(@Header("space") space: String, @Query("activityId") activityId: Long, @Query("access_token") access_token: String): Call<ZoneResponse<Any>>
}
