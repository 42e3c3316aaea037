/*
 * Retrofit interface that fetches the user's collected news; the RxJava Observable sends the GET
 * only when it is subscribed.
 */
package app.api.home

import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.home.HomeData
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface NewsCollectApi {
    /**
     * Paging uses offset and limit query values, not the page and pageSize pairs used elsewhere.
     */
    @GET("plat/api/app/news/collect/list")
    fun getCollectedNews(
        @Query("access_token") accessToken: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("userId") userId: String
    ): Observable<BaseResponse<HomeData>>

}
