/*
 * Declares the two QR-code login calls, scanning a code's token and authorizing a QR login with an
 * access token. Both send a client header.
 */
package app.api.zone

import com.dravotor.smarteducation.model.response.base.BaseResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * scanQrCode puts the token in the URL path, while authorizeQrLogin sends it as a query value next
 * to accessToken.
 */
interface QrLoginApi {
    // QR码扫描登录
    @GET("passport/qrcodeLogin/scan/{token}")
    fun scanQrCode(
        @Path("token") token: String,
        @Header("client") client: String
    ): Observable<BaseResponse<Any>>

    // QR码登录授权
    @POST("passport/qrcodeLogin/authorize")
    fun authorizeQrLogin(
        @Query("token") token: String,
        @Query("accessToken") accessToken: String,
        @Header("client") client: String
    ): Observable<BaseResponse<Any>>
}
