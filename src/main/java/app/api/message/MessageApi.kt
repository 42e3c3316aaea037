/*
 * Declares message calls: per-type counts since a start time, a paged message list, and the push
 * log for a category. The first two return a Call, the push log an Observable.
 */
package app.api.message

import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.message.MessageCount
import com.dravotor.smarteducation.model.response.message.MessageEntity
import com.dravotor.smarteducation.model.response.message.PushMessageEntity
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface MessageApi {
    /**
     * Same endpoint and parameters as AppApi.getMessageTypeCount but returns a Call; type is sent
     * as position and app_domain as tenantId.
     */
    @GET("apis/message/V1.0/messageTypeCountByTime")
    fun getMessageTypeCount(
        @Query("userId") userId: String,
        @Query("access_token") token: String,
        @Query("position") type: Int,
        @Query("tenantId") app_domain: String,
        @Query("startTime") startTime: String
    ): Call<BaseResponse<MessageCount>>

    /**
     * Paged with page and pageSize; dateType, flag and notifyType are passed through unchanged.
     */
    @GET("apis/message/V1.0/messageList")
    fun getMessageList(
        @Query("userId") userId: String,
        @Query("access_token") token: String,
        @Query("dateType") dateType: Int,
        @Query("tenantId") app_domain: String,
        @Query("flag") flag: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("notifyType") notifyType: Int
    ): Call<BaseResponse<PushMessageEntity>>


    /**
     * Returns a plain list of MessageEntity inside BaseResponse, with no paging parameters.
     */
    @GET("plat/api/pushLog")
    fun getPushLog(
        @Query("userId") userId: String,
        @Query("access_token") token: String,
        @Query("category") category: String
    ): Observable<BaseResponse<List<MessageEntity>>>

}
