/*
 * Retrofit endpoints for platform calls, returned as RxJava Observables and decoded into
 * BaseResponse rather than the ZoneResponse that the space interfaces use; each call passes
 * access_token as a query parameter.
 */
package app.api.zone

import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.zone.ZoneApplication
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The leading slash on the H5 token path makes Retrofit resolve it from the host root, dropping
 * any path in the base URL, while the two layout paths stay relative to the base URL.
 */
interface PlatformApi {

    // 获取h5服务的token
    @POST("/passport/cg/getH5TokenInfo")
    fun getH5TokenInfo(@Query("redirectUrl") redirectUrl: String, @Query("access_token") access_token: String): Observable<BaseResponse<String>>

    // 获取布局的列表
    @GET("plat/api/app/layout/list")
    fun getLayoutList(@Query("userId") userId: String, @Query("access_token") access_token: String, @Query("type") type: Int): Observable<BaseResponse<List<ZoneApplication>>>

    // 编辑我的布局
    @GET("plat/api/app/layout/edit")
    fun editLayout(@Query("userId") userId: String, @Query("access_token") access_token: String, @Query("layoutId") layoutId: String): Observable<BaseResponse<Any>>
}
