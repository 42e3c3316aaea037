/*
 * Retrofit endpoints that look up a user's spaces and trade an organisation token for a space
 * token, returned as Observables of ZoneResponse, with no "space" header.
 */
package app.api.zone

import com.dravotor.smarteducation.model.request.zone.ZoneListRequest
import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import io.reactivex.Observable
import retrofit2.http.Headers
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * getOrgSpaceToken sends the organisation token as accessToken and the caller's token as
 * access_token; both are Strings, so swapping the two arguments still compiles.
 */
interface SpaceListApi {

    // 根据用户查找相关空间
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("apis/space/v1.0/searchSpaceByUser")
    fun searchSpacesByUser(@Body request: ZoneListRequest, @Query("access_token") access_token: String): Observable<ZoneResponse<List<ZoneEntity>>>

    // 根据org产生的access_token获取空间的access_token
    @GET("apis/space/v1.0/getOrgSpaceToken")
    fun getOrgSpaceToken(@Query("accessToken") orgAccess: String, @Query("access_token") access: String): Observable<ZoneResponse<String>>
}
