package f.j.a.api.news

import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.home.CommentEntity
import com.dravotor.smarteducation.model.response.home.CommentPage
import com.dravotor.smarteducation.model.response.home.HomeDataList
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 *  评论接口
 */
interface CommentApi {

  /**
   * 发表评论
   * @param id 新闻id
   * @param userId 用户id
   * @param userName 用户姓名
   * @param userAvatar 用户头像
   * @param content 评论内容
   * @param accessToken 用户验证
   */
  @POST(value = "plat/api/app/news/comment")
  fun postComment(@Query("id") id: Int,
                  @Query("userId") userId: String,
                  @Query("userName") userName: String,
                  @Query("userAvatar") userAvatar: String,
                  @Query("content") content: String,
                  @Query("access_token") accessToken: String): Observable<BaseResponse<Any>>

  /**
   * 分页获取一级评论列表
   * @param id 新闻id
   * @param accessToken 授权token
   * @param userId 用户id
   * @param offset 分页数
   * @param limit 分页数量限制
   */
  @GET(value = "plat/api/app/news/comment/page")
  fun fetchCommentPage(@Query("id") id: Int,
                       @Query("access_token") accessToken: String,
                       @Query("userId") userId: String,
                       @Query("offset") offset: Int,
                       @Query("limit") limit: Int): Observable<BaseResponse<CommentPage>>

  /**
   * 分页获取二级评论列表
   * @param commentId 评论id
   * @param accessToken   授权token
   * @param userId 用户id
   * @param offset 数据偏移量
   * @param limit 分页数量
   */
  @GET(value = "plat/api/app/news/comment/replys/page")
  fun fetchCommentReplies(@Query("commentId") commentId: Int,
                          @Query("access_token") accessToken: String,
                          @Query("userId") userId: String,
                          @Query("offset") offset: Int,
                          @Query("limit") limit: Int): Observable<BaseResponse<CommentPage>>

  /**
   * 获取评论点赞用户列表
   * @param commentId 评论id
   * @param userId 用户id
   * @param accessToken 授权token
   */
  @GET(value = "plat/api/app/news/comment/liker/list")
  fun fetchCommentLikers(@Query("commentId") commentId: Int,
                         @Query("userId") userId: String,
                         @Query("access_token") accessToken: String): Observable<BaseResponse<List<CommentEntity>>>

  /**
   * 评论点赞
   * @param commentId 评论id
   * @param userId 用户id
   * @param accessToken 授权token
   * @param userName 用户姓名
   * @param userAvatar 用户头像
   */
  @POST(value = "plat/api/app/news/comment/like")
  fun likeComment(@Query("commentId") commentId: Int,
                  @Query("userId") userId: String,
                  @Query("access_token") accessToken: String,
                  @Query("userName") userName: String,
                  @Query("userAvatar") userAvatar: String
  ): Observable<BaseResponse<Int>>

  /**
   * 读取资讯
   * @param id 资讯id
   * @param accessToken 授权token
   * @param userId 用户id
   */
  @POST(value = "plat/api/app/news/read")
  fun markNewsRead(@Query("id") id: Int,
                   @Query("access_token") accessToken: String,
                   @Query("userId") userId: String): Observable<BaseResponse<Any>>

  /**
   * 资讯点赞
   * @param id 资讯id
   * @param userId 用户id
   * @param accessToken 授权token
   */
  @POST(value = "plat/api/app/news/like")
  fun likeNews(@Query("id") id: Int,
               @Query("userId") userId: String,
               @Query("access_token") accessToken: String
  ): Observable<BaseResponse<Int>>

  /**
   * 资讯收藏
   * @param userId 用户id
   * @param accessToken 授权token
   * @param id 资讯ID
   */
  @POST(value = "/plat/api/app/news/collect")
  fun collectNews(@Query("userId") userId: String,
                  @Query("access_token") accessToken: String,
                  @Query("id") id: Int
  ): Observable<BaseResponse<Int>>

  /**
   * 评论回复
   * @param id 资讯id
   * @param commentId 评论id
   * @param userId 用户id
   * @param userName 用户姓名
   * @param userAvatar 用户头像
   * @param content 回复内容
   * @param accessToken 授权token
   */
  @POST(value = "plat/api/app/news/comment/reply")
  fun replyComment(@Query("id") id: Int,
                   @Query("commentId") commentId: Int,
                   @Query("userId") userId: String,
                   @Query("userName") userName: String,
                   @Query("userAvatar") userAvatar: String,
                   @Query("content") content: String,
                   @Query("access_token") accessToken: String
  ): Observable<BaseResponse<Any>>

  /**
   * 删除评论
   * @param commentId 评论id
   * @param userId 用户id
   * @param accessToken 授权token
   */
  @POST(value = "/plat/api/app/news/comment/delect")
  fun deleteComment(@Query("commentId") commentId: Int,
                    @Query("userId") userId: String,
                    @Query("access_token") accessToken: String
  ): Observable<BaseResponse<Any>>

  /**
   * 获取新闻详情
   * @param id 新闻id
   * @param accessToken 授权token
   * @param userId 用户id
   */
  @GET(value = "plat/api/app/news/details")
  fun fetchNewsDetails(@Query("id") id: Int,
                       @Query("access_token") accessToken: String,
                       @Query("userId") userId: String
  ): Observable<BaseResponse<HomeDataList>>
}
