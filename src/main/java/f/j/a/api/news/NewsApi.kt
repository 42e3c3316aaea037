package f.j.a.api.news

import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.home.HomeColumn
import com.dravotor.smarteducation.model.response.home.HomeData
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

// 首页新闻相关
interface NewsApi {

  /**
   * 获取所有栏目列表
   * @param orgId 外部id（学校id）
   * @param accessToken 授权token
   */
  @GET(value = "plat/api/app/column/list")
  fun fetchColumnList(@Query("orgId") orgId: String,
                      @Query("access_token") accessToken: String): Observable<BaseResponse<List<HomeColumn>>>

  /**
   * 按栏目id获取某页纵向列表
   * @param accessToken 授权token
   * @param columnId 栏目Id
   * @param offset 分页数
   * @param limit 分页限制数量
   * @param userId 用户id
   */
  @GET("plat/api/app/news/listByColumn")
  fun fetchNewsByColumn(@Query("access_token") accessToken: String,
                        @Query("columnId") columnId: Int,
                        @Query("offset") offset: Int,
                        @Query("limit") limit: Int,
                        @Query("userId") userId: String): Observable<BaseResponse<HomeData>>
}
