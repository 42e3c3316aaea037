/*
 * Mirrors part of the login API with Retrofit Call return types, which a caller runs with
 * execute() for a blocking response or enqueue() for a callback, and adds registration and
 * third-party binding calls. checkToken alone returns an Observable instead.
 */
package app.api.login

import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.login.CheckSmsCode
import com.dravotor.smarteducation.model.response.login.LoginResultBean
import com.dravotor.smarteducation.model.response.login.UserIdentityList
import com.dravotor.smarteducation.model.response.login.UserRegisterEntity
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface LoginCallApi {
    /**
     * Same endpoint as LoginApi.sendLoginCode; a Call can be executed only once, so a retry needs
     * clone().
     */
    @GET("passport/msg/code")
    fun sendLoginCode(
        @Query("userName") userName: String,
        @Query("tenantId") tenantId: String,
        @Query("webFlag") webFlag: Int
    ): Call<BaseResponse<Any>>

    /**
     * The caller builds the JSON RequestBody; these annotations only set the request headers.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/passport/thirdParty/login")
    fun thirdPartyLogin(
        @Body body: RequestBody
    ): Call<BaseResponse<LoginResultBean>>

    /**
     * Returns UserRegisterEntity directly, without the BaseResponse wrapper used by the other
     * calls here.
     */
    @GET("passport/rest/get/userinfo")
    fun getUserInfo(
        @Query("access_token") accessToken: String,
        @Query("tenantId") tenantId: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Call<UserRegisterEntity>

    /**
     * sessionId, sig, token and scene are nullable, and Retrofit omits a query parameter whose
     * value is null, so only phoneNumber is always sent.
     */
    @POST("passport/cg/smsRegPhone")
    fun registerSmsPhone(
        @Query("phoneNumber") phoneNumber: String,
        @Query("sessionId") sessionId: String?,
        @Query("sig") sig: String?,
        @Query("token") token: String?,
        @Query("scene") scene: String?
    ): Call<BaseResponse<Any>>

    /**
     * Like thirdPartyLogin, it posts a caller-built JSON body and returns LoginResultBean; the
     * leading slash resolves the path from the host root.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/passport/thridBind/userBind")
    fun bindThirdPartyUser(
        @Body body: RequestBody
    ): Call<BaseResponse<LoginResultBean>>

    /**
     * No JSON headers are declared, so the content type comes from the RequestBody itself.
     */
    @POST("passport/thirdRegister/checkRegisterCode")
    fun checkRegisterCode(
        @Body body: RequestBody
    ): Call<BaseResponse<CheckSmsCode>>

    /**
     * A GET that sends all five values, name included, in the query string.
     */
    @GET("apis/register/v1.0/appUserByAccessToken")
    fun registerAppUser(
        @Query("access_token") accessToken: String,
        @Query("user_id") userId: String,
        @Query("registerIdentity") registerIdentity: String,
        @Query("name") name: String,
        @Query("tenantId") tenantId: String
    ): Call<BaseResponse<Any>>

    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("passport/thirdRegister/user")
    fun registerThirdPartyUser(
        @Body body: RequestBody
    ): Call<BaseResponse<LoginResultBean>>

    /**
     * The only Observable in this interface, so it runs when subscribed rather than through a
     * Call.
     */
    @POST("passport/rewrite/checkToken")
    fun checkToken(
        @Query("access_token") accessToken: String
    ): Observable<BaseResponse<Any>>

    /**
     * userName and phoneAccessToken are nullable and left out of the URL when null; webFlag is a
     * String here, while LoginApi sends it as an Int.
     */
    @POST("passport/thirdParty/judgeUserIdentity")
    fun judgeThirdPartyIdentity(
        @Query("userName") userName: String?,
        @Query("phoneAccessToken") phoneAccessToken: String?,
        @Query("webFlag") webFlag: String,
        @Query("tenantId") tenantId: String
    ): Call<BaseResponse<UserIdentityList>>

}
