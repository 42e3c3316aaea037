/*
 * Retrofit endpoints that load the content of one space, each returning an RxJava Observable of a
 * ZoneResponse. Every call except searchManagedSpaces names its target space through the "space"
 * header, and all of them authenticate with the access_token query parameter. The five paged list
 * calls share one shape: pageNo, pageSize and a menuId that picks one menu of the space.
 * getMessageByMenu and getActivityByMenu take a menuId without paging and return a single item
 * instead of a list. getSpaceMenuList is the only call here that yields SpaceMenu values.
 */
package app.api.zone

import com.dravotor.smarteducation.model.request.zone.ZoneAddSpaceRequest
import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.model.response.zone.SpaceMenu
import com.dravotor.smarteducation.model.response.zone.SpaceStatistics
import com.dravotor.smarteducation.model.response.zone.ZoneActivity
import com.dravotor.smarteducation.model.response.zone.ZoneDiscuss
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.dravotor.smarteducation.model.response.zone.ZoneMessage
import com.dravotor.smarteducation.model.response.zone.ZoneQuestionnaire
import com.dravotor.smarteducation.model.response.zone.ZoneVideo
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit's RxJava adapter sends the request only when the Observable is subscribed, and sends it
 * again on each new subscription, so subscribing twice hits the server twice. searchManagedSpaces
 * is the only call here that sends a JSON body, hence its explicit Content-Type and Accept
 * headers. getQuestionnaireList and getDiscussPage are POSTs that carry every argument in the
 * query string and header. The questionnaire, discuss and message-post paths are shared with
 * SpaceDetailApi, which calls them without a menuId.
 */
interface SpaceContentApi {

    // 通过菜单id查询问卷列表【空间】
    @POST("apis/space/v1.0/getSearchQuestionnaireList")
    fun getQuestionnaireList(@Header("space") space: String, @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int, @Query("access_token") access_token: String, @Query("menuId") menuId: String): Observable<ZoneResponse<List<ZoneQuestionnaire>>>

    // 分页获取动态列表
    @POST("apis/space/v1.0/getDiscussPage")
    fun getDiscussPage(@Header("space") space: String, @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int, @Query("access_token") access_token: String, @Query("menuId") menuId: String): Observable<ZoneResponse<List<ZoneDiscuss>>>

    // 通过菜单id查询课程列表
    @GET("apis/space/v1.0/NewgetActivityPage")
    fun getActivityPage(@Header("space") space: String, @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int, @Query("access_token") access_token: String, @Query("menuId") menuId: String): Observable<ZoneResponse<List<ZoneActivity>>>

    // 获取精彩视频列表
    @GET("apis/space/v1.0/NewgetVideoHighlightsPage")
    fun getVideoHighlightsPage(@Header("space") space: String, @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int, @Query("access_token") access_token: String, @Query("menuId") menuId: String): Observable<ZoneResponse<List<ZoneVideo>>>

    // 获取空间的随口记列表
    @GET("apis/space/v1.0/getMessagePostPage")
    fun getMessagePostPage(@Header("space") space: String, @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int, @Query("access_token") access_token: String, @Query("menuId") menuId: String): Observable<ZoneResponse<List<ZoneMessage>>>

    // 通过菜单id查询内容（仅文件格式与随口记）【空间】
    @GET("apis/space/v1.0/getMessageBySpaceIndex")
    fun getMessageByMenu(@Header("space") space: String, @Query("access_token") access_token: String, @Query("menuId") menuId: String): Observable<ZoneResponse<ZoneMessage>>

    // 通过菜单id查询互动课数据（仅互动课）【空间】
    @GET("apis/space/v1.0/getActivityBySpaceIndex")
    fun getActivityByMenu(@Header("space") space: String, @Query("access_token") access_token: String, @Query("menuId") menuId: String): Observable<ZoneResponse<ZoneActivity>>

    // 查询空间的菜单
    @GET("apis/space/v1.0/getSpaceMenuList")
    fun getSpaceMenuList(@Header("space") space: String, @Query("access_token") access_token: String): Observable<ZoneResponse<List<SpaceMenu>>>

    // 通过个人的token获取所属空间
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("apis/space/v1.0/searchMyOrManagerSpace")
    fun searchManagedSpaces(@Body request: ZoneAddSpaceRequest, @Query("access_token") access_token: String): Observable<ZoneResponse<List<ZoneEntity>>>

    // 获取空间的基本数据
    @GET("apis/space/v1.0/NewgetSpaceDataStatistics")
    fun getSpaceStatistics(@Header("space") space: String, @Query("access_token") access_token: String): Observable<ZoneResponse<SpaceStatistics>>

    // 申请加入空间
    @GET("apis/space/v1.0/applyJoinSpace")
    fun applyJoinSpace(@Header("space") space: String, @Query("access_token") access_token: String): Observable<ZoneResponse<String>>
}
