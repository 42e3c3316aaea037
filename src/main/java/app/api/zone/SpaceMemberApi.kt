/*
 * A single Retrofit endpoint that pages through a space's members, returned as an RxJava
 * Observable of ZoneResponse.
 */
package app.api.zone

import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.model.response.zone.ZoneMember
import io.reactivex.Observable
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The member query needs both the "space" and "token" headers, plus pageNo, pageSize and a search
 * string.
 */
interface SpaceMemberApi {

    // 分页获取空间成员列表
    @POST("apis/space/v1.0/getSpaceUserDetailList")
    fun getSpaceMemberList(@Header("space") space: String, @Header("token") token: String, @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int, @Query("access_token") access_token: String, @Query("search") search: String): Observable<ZoneResponse<List<ZoneMember>>>
}
