/*
 * Retrofit endpoints for one space's settings and its content lists, returned as RxJava
 * Observables of ZoneResponse. getSpaceDetail and updateSpaceInfo send both a "space" and a
 * "token" header in addition to the access_token query parameter. The three paged list calls use
 * only the "space" header.
 */
package app.api.zone

import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.model.response.zone.ZoneDiscuss
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.dravotor.smarteducation.model.response.zone.ZoneMessage
import com.dravotor.smarteducation.model.response.zone.ZoneQuestionnaire
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * updateSpaceInfo sends both settings in one request as required Int query values, so a caller
 * changing one must still pass a value for the other. The list calls hit the same paths as in
 * SpaceContentApi but send no menuId.
 */
interface SpaceDetailApi {

    // 根据space与token获取空间信息
    @POST("apis/space/v1.0/getSpaceDetail")
    fun getSpaceDetail(@Header("space") space: String, @Header("token") token: String, @Query("access_token") access_token: String): Observable<ZoneResponse<ZoneEntity>>

    // 更改空间设置（包括是否允许游客访问与开放状态）
    @POST("apis/space/v1.0/updateSpaceInfo")
    fun updateSpaceInfo(@Header("space") space: String, @Header("token") token: String, @Query("access_token") access_token: String, @Query("allowVisitors") allowVisitors: Int, @Query("openState") openState: Int): Observable<ZoneResponse<Any>>

    // 查询问卷列表
    @POST("apis/space/v1.0/getSearchQuestionnaireList")
    fun getQuestionnaireList(@Header("space") space: String, @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int, @Query("access_token") access_token: String): Observable<ZoneResponse<List<ZoneQuestionnaire>>>

    // 分页获取动态列表
    @POST("apis/space/v1.0/getDiscussPage")
    fun getDiscussPage(@Header("space") space: String, @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int, @Query("access_token") access_token: String): Observable<ZoneResponse<List<ZoneDiscuss>>>

    // 获取空间的随口记列表
    @GET("apis/space/v1.0/getMessagePostPage")
    fun getMessagePostPage(@Header("space") space: String, @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int, @Query("access_token") access_token: String): Observable<ZoneResponse<List<ZoneMessage>>>
}
