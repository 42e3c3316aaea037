/*
 * Declares the three SMS-based password calls, all POSTs with query parameters and a
 * BaseResponse<Any> result.
 */
package app.api.login

import com.dravotor.smarteducation.model.response.base.BaseResponse
import io.reactivex.Observable
import retrofit2.http.POST
import retrofit2.http.Query

interface PasswordApi {
    @POST("passport/cg/smsPwdPhone")
    fun requestPasswordSms(
        @Query("phoneNumber") phone: String,
        @Query("userType") userType: Int
    ): Observable<BaseResponse<Any>>

    /**
     * The only call here that carries the SMS code.
     */
    @POST("passport/cg/queryPhone")
    fun verifyPhoneNumber(
        @Query("phoneNumber") phone: String,
        @Query("userType") userType: Int,
        @Query("code") smsCode: String
    ): Observable<BaseResponse<Any>>

    /**
     * Sends the new password with just the phone number and userType, with no code or token.
     */
    @POST("passport/cg/changePassword")
    fun changePassword(
        @Query("phoneNumber") phone: String,
        @Query("passWord") password: String,
        @Query("userType") userType: Int
    ): Observable<BaseResponse<Any>>
}
