/*
 * Declares the space calls: H5 token exchange, common app counts and list, and task statistics and
 * search posted as JSON. All return RxJava Observables in BaseResponse.
 */
package app.api.zone

import com.dravotor.smarteducation.model.request.zone.TaskListBody
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.zone.BusinessTask
import com.dravotor.smarteducation.model.response.zone.TaskStatistics
import com.dravotor.smarteducation.model.response.zone.ZoneApp
import com.dravotor.smarteducation.model.response.zone.ZoneCommonApp
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface ZoneApi2 {
    /**
     * Same absolute path as AppApi.getH5TokenInfo; the leading slash resolves it from the host
     * root.
     */
    @POST("/passport/cg/getH5TokenInfo")
    fun getH5TokenInfo(
        @Query("redirectUrl") redirectUrl: String,
        @Query("access_token") token: String,
    ): Observable<BaseResponse<String>>

    @GET("apis/space/V1.0/getCommonbizCount")
    fun getCommonAppCount(
        @Query("userId") userId: String,
        @Query("access_token") token: String,
    ): Observable<BaseResponse<List<ZoneCommonApp>>>

    /**
     * Also absolute through its leading slash, while getCommonAppCount's path is relative to the
     * base URL.
     */
    @GET("/apis/space/V1.0/queryCommonbiz")
    fun queryCommonApps(
        @Query("userId") userId: String,
        @Query("access_token") token: String,
    ): Observable<BaseResponse<List<ZoneApp>>>

    /**
     * Takes a caller-built RequestBody, whereas searchBusinessTasks lets the converter serialize a
     * TaskListBody.
     */
    @POST("apis/searchApi/v1.0/taskDataCount")
    @Headers("Content-Type: application/json", "Accept: application/json")
    fun getTaskDataCount(
        @Body body: RequestBody,
        @Query("access_token") accessToken: String
    ): Observable<BaseResponse<TaskStatistics>>

    /**
     * The token goes in the query while the search criteria travel in the JSON body.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("apis/searchApi/v1.0/businessTaskSearch")
    fun searchBusinessTasks(
        @Body taskListBody: TaskListBody,
        @Query("access_token") access_token: String
    ): Observable<BaseResponse<BusinessTask>>

}
