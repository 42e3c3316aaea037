/*
 * Declares the calls for timetable data: a page of user info, the semester for a date and place,
 * and the class table for a class and semester. All three return Observables in BaseResponse and
 * take access_token and tenantId.
 */
package app.api.zone

import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.login.NewUserEntity
import com.dravotor.smarteducation.model.response.zone.StudyYearEntity
import com.dravotor.smarteducation.model.response.zone.TimetableEntity
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * getUserInfoPage hits queryUserInfoByEs with a userId, while LoginApi.queryUserInfoByEs uses
 * queryUserInfoByEsForToken without one. Every value here is a String or Int sent in the query;
 * dates such as currentDate and semesterDate go out as given, so the caller must format them.
 */
interface UserTimetableApi {
    // 获取用户信息列表
    @GET("apis/userCore/V1.0/queryUserInfoByEs")
    fun getUserInfoPage(
        @Query("userId") userId: String,
        @Query("access_token") accessToken: String,
        @Query("tenantId") tenantId: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseResponse<NewUserEntity>>

    // 获取学年信息
    @GET("apis/usercenter/v1.0/semester_index")
    fun getSemesterIndex(
        @Query("access_token") accessToken: String,
        @Query("currentDate") currentDate: String,
        @Query("provinceId") provinceId: String,
        @Query("cityId") cityId: String,
        @Query("tenantId") tenantId: String
    ): Observable<BaseResponse<StudyYearEntity>>

    // 获取课表信息
    @GET("apis/usercenter/V1.0/class_table_index")
    fun getClassTable(
        @Query("access_token") accessToken: String,
        @Query("organizationId") organizationId: String,
        @Query("year") year: String,
        @Query("classId") classId: String,
        @Query("semesterDate") semesterDate: String,
        @Query("cityCode") cityCode: String,
        @Query("tenantId") tenantId: String
    ): Observable<BaseResponse<TimetableEntity>>
}
