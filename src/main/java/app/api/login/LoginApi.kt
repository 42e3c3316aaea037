/*
 * Declares the RxJava Retrofit calls for login: sending and checking SMS codes, checking a user
 * name and password, third-party login, OAuth token requests, user lookups, role listing and
 * identity judging. Each method returns a cold Observable, so no request is made until a caller
 * subscribes. Eight calls wrap their result in BaseResponse, but getUserInfo and both OAuth token
 * calls parse the body directly into UserRegisterEntity or TokenModel. Four calls take an
 * access_token query value; the rest send a user name, except thirdPartyLogin, which posts a
 * caller-built JSON RequestBody.
 */
package app.api.login

import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.login.LoginResultBean
import com.dravotor.smarteducation.model.response.login.NewUserEntity
import com.dravotor.smarteducation.model.response.login.TokenModel
import com.dravotor.smarteducation.model.response.login.UserIdentity
import com.dravotor.smarteducation.model.response.login.UserRegisterEntity
import com.dravotor.smarteducation.model.response.mine.UserRole
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * requestOAuthToken and requestOAuthTokenByRole post to the same passport/oauth/token endpoint;
 * the second sends uroleId in place of password, and its detailKey parameter goes out as
 * grant_type. getUserInfo and queryUserInfoByEs take the same four arguments but differ in
 * wrapping, so their callers must read errors differently. webFlag is an Int in every call here.
 */
interface LoginApi {

    // 获取登录验证码
    @GET("passport/msg/code")
    fun sendLoginCode(
        @Query("userName") userName: String,
        @Query("tenantId") tenantId: String,
        @Query("webFlag") webFlag: Int
    ): Observable<BaseResponse<Any>>

    // 第三方登录
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/passport/thirdParty/login")
    fun thirdPartyLogin(
        @Body body: RequestBody
    ): Observable<BaseResponse<LoginResultBean>>

    // 获取用户详细信息
    @GET("passport/rest/get/userinfo")
    fun getUserInfo(
        @Query("access_token") accessToken: String,
        @Query("tenantId") tenantId: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<UserRegisterEntity>

    // OAuth 令牌请求
    @POST("passport/oauth/token")
    fun requestOAuthToken(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("scope") scope: String,
        @Query("grant_type") grantType: String,
        @Query("phone_code") phoneCode: String
    ): Observable<TokenModel>

    // OAuth 令牌请求（按角色）
    @POST("passport/oauth/token")
    fun requestOAuthTokenByRole(
        @Query("username") userName: String,
        @Query("uroleId") roleId: String,
        @Query("scope") scope: String,
        @Query("grant_type") detailKey: String,
        @Query("phone_code") code: String
    ): Observable<TokenModel>

    // 通过 ES 查询用户信息
    @GET("apis/userCore/V1.0/queryUserInfoByEsForToken")
    fun queryUserInfoByEs(
        @Query("access_token") accessToken: String,
        @Query("tenantId") tenantId: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseResponse<NewUserEntity>>

    // 检查短信验证码登录
    @GET("passport/checkSmsCodeLogin")
    fun checkSmsCodeLogin(
        @Query("userName") userName: String,
        @Query("code") code: String,
        @Query("webFlag") webFlag: Int
    ): Observable<BaseResponse<Any>>

    // 获取用户角色列表
    @POST("passport/rest/get/getUserRoles")
    fun getUserRoles(
        @Query("access_token") accessToken: String,
        @Query("tenantId") tenantId: String
    ): Observable<BaseResponse<List<UserRole>>>

    // 检查用户名和密码
    @GET("passport/cg/checkUserNameAndPassword")
    fun checkUserNameAndPassword(
        @Query("userName") userName: String,
        @Query("password") password: String,
        @Query("webFlag") webFlag: Int
    ): Observable<BaseResponse<Any>>

    // 获取 Token App 信息
    @POST("passport/rest/get/getTokenAppInfoByRoleId")
    fun getTokenAppInfo(
        @Query("access_token") accessToken: String,
        @Query("identityId") identityId: Int,
        @Query("client_id") clientId: String,
        @Query("client_secret") clientSecret: String
    ): Observable<BaseResponse<TokenModel>>

    // 判断用户身份标识
    @GET("passport/cg/judgeUserIdentity")
    fun judgeUserIdentity(
        @Query("userName") userName: String,
        @Query("webFlag") webFlag: Int
    ): Observable<BaseResponse<List<UserIdentity>>>
}
