/*
 * Groups app-level calls: getting an H5 token for a redirect URL, counting messages by type since
 * a start time, and fetching the newest app version for a device.
 */
package app.api.login

import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.login.AppUpdateInfo
import com.dravotor.smarteducation.model.response.message.MessageCount
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AppApi {
    /**
     * The leading slash makes this path absolute, so Retrofit resolves it from the host root and
     * drops any path in the base URL.
     */
    @POST("/passport/cg/getH5TokenInfo")
    fun getH5TokenInfo(
        @Query("redirectUrl") redirectUrl: String,
        @Query("access_token") token: String,
    ): Observable<BaseResponse<String>>

    /**
     * The Kotlin names differ from the query keys: type is sent as position and app_domain as
     * tenantId.
     */
    @GET("apis/message/V1.0/messageTypeCountByTime")
    fun getMessageTypeCount(
        @Query("userId") userId: String,
        @Query("access_token") token: String,
        @Query("position") type: Int,
        @Query("tenantId") app_domain: String,
        @Query("startTime") startTime: String
    ): Observable<BaseResponse<MessageCount>>

    /**
     * Takes no access token, only the device string.
     */
    @GET("plat/api/app/version/newest")
    fun getNewestAppVersion(
        @Query("device") device: String
    ): Observable<BaseResponse<AppUpdateInfo>>

}
