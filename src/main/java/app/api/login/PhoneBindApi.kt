/*
 * Declares the calls for rebinding a phone number: checking identity details, sending an SMS to a
 * number, and posting an UpdatePhoneRequest as JSON.
 */
package app.api.login

import com.dravotor.smarteducation.model.request.login.UpdatePhoneRequest
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.login.UserIdList
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface PhoneBindApi {
    /**
     * Sends user name, name, document number and password together as GET query values and returns
     * a UserIdList.
     */
    @GET("passport/cg/checkUserIdentity")
    fun checkUserIdentity(
        @Query("userName") userName: String,
        @Query("name") name: String,
        @Query("documentNumber") documentNumber: String,
        @Query("password") password: String,
        @Query("webFlag") webFlag: Int
    ): Observable<BaseResponse<UserIdList>>

    @POST("passport/cg/sendBindSms")
    fun sendBindSms(
        @Query("phoneNumber") phone: String
    ): Observable<BaseResponse<Any>>

    /**
     * The Retrofit converter serializes UpdatePhoneRequest; no access token is passed with it.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("passport/cg/updateUserBindPhone")
    fun updateUserBindPhone(
        @Body updatePhoneRequest: UpdatePhoneRequest
    ): Observable<BaseResponse<Any>>
}
