/*
 * Declares the Retrofit call that changes a user's password by posting an UpdatePassword body as
 * JSON, with the token sent in the query.
 */
package app.api.home

import com.dravotor.smarteducation.model.request.mine.UpdatePassword
import com.dravotor.smarteducation.model.response.base.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface PasswordUpdateApi {
    /**
     * The response data is typed Any, so callers can only check the BaseResponse wrapper for
     * success or failure.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("apis/userCore/V1.0/updateUserPassword")
    fun updatePassword(
        @Query("access_token") accessToken: String,
        @Body updatePassword: UpdatePassword
    ): Observable<BaseResponse<Any>>
}
