/*
 * Declares the course, credit and certificate calls of the space service, all answered in the
 * ZoneResponse wrapper rather than BaseResponse. Every method sends a tId HTTP header and the
 * token as an access_token query value. List calls page with pageNo and pageSize; courses are
 * named by an Int courseId, while documents, videos and tasks use Long ids. Some methods return a
 * Call and others an Observable, and the course detail endpoint is declared in both forms.
 */
package app.api.zone

import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.model.response.curriculum.CertificateDetailData
import com.dravotor.smarteducation.model.response.curriculum.CompleteCourse
import com.dravotor.smarteducation.model.response.curriculum.CourseTypeData
import com.dravotor.smarteducation.model.response.curriculum.CurriculumDetailData
import com.dravotor.smarteducation.model.response.curriculum.CurriculumItem
import com.dravotor.smarteducation.model.response.curriculum.ScoreDetailData
import com.dravotor.smarteducation.model.response.curriculum.StudyHistoryData
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface CurriculumApi2 {
    /**
     * Returns a Call, so the caller chooses blocking execute() or asynchronous enqueue().
     */
    @GET("apis/space/v1.0/getMyCertificate")
    fun getMyCertificates(
        @Header("tId") tId: String,
        @Query("access_token") accessToken: String,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Call<ZoneResponse<List<CertificateDetailData>>>

    /**
     * A GET that joins the course; the data is typed Any, so only the ZoneResponse status is
     * usable.
     */
    @GET("apis/space/v1.0/NewjoinCourse")
    fun joinCourse(
        @Header("tId") tId: String,
        @Query("access_token") accessToken: String,
        @Query("courseId") courseId: Int
    ): Observable<ZoneResponse<Any>>

    /**
     * pageNo and pageSize come before accessToken here, unlike getMyCertificates, so positional
     * calls must follow this order.
     */
    @GET("apis/space/v1.0/NewgetCourseTypePage")
    fun getCourseTypePage(
        @Header("tId") tId: String,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("access_token") accessToken: String
    ): Observable<ZoneResponse<List<CourseTypeData>>>

    @GET("apis/space/v1.0/getMyCreditPage")
    fun getMyCreditPage(
        @Header("tId") tId: String,
        @Query("access_token") accessToken: String,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Call<ZoneResponse<List<ScoreDetailData>>>

    /**
     * The count comes back as an Int in the ZoneResponse data.
     */
    @GET("apis/space/v1.0/getMyCreditCount")
    fun getMyCreditCount(
        @Header("tId") tId: String,
        @Query("access_token") accessToken: String
    ): Call<ZoneResponse<Int>>

    /**
     * startTime and endTime are Strings sent as given, so the caller sets their format.
     */
    @GET("apis/space/v1.0/NewgetRecordCourseDocViewingTime")
    fun recordCourseDocViewingTime(
        @Header("tId") tId: String,
        @Query("access_token") accessToken: String,
        @Query("courseId") courseId: Int,
        @Query("userId") userId: String,
        @Query("courseDocId") courseDocId: Long,
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String
    ): Observable<ZoneResponse<Boolean>>

    /**
     * Call form of the course detail request; getCourseDetailsObservable hits the same endpoint
     * with the same parameters.
     */
    @GET("apis/space/v1.0/NewgetCourseDetails")
    fun getCourseDetails(
        @Header("tId") tId: String,
        @Query("access_token") accessToken: String,
        @Query("courseId") courseId: Int
    ): Call<ZoneResponse<CurriculumDetailData>>

    /**
     * Video counterpart of recordCourseDocViewingTime, with courseVideoId in place of courseDocId.
     */
    @GET("apis/space/v1.0/NewgetRecordCourseVideoViewingTime")
    fun recordCourseVideoViewingTime(
        @Header("tId") tId: String,
        @Query("access_token") accessToken: String,
        @Query("courseId") courseId: Int,
        @Query("userId") userId: String,
        @Query("courseVideoId") courseVideoId: Long,
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String
    ): Observable<ZoneResponse<Boolean>>

    /**
     * Sends a click for taskId within courseId; type is an Int passed through unchanged.
     */
    @GET("apis/space/v1.0/NewclickTask")
    fun clickTask(
        @Header("tId") tId: String,
        @Query("access_token") accessToken: String,
        @Query("courseId") courseId: Int,
        @Query("taskId") taskId: Long,
        @Query("type") type: Int
    ): Observable<ZoneResponse<Boolean>>

    @GET("apis/space/v1.0/NewgetUserCoursePage")
    fun getUserCoursePage(
        @Header("tId") tId: String,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("access_token") accessToken: String
    ): Observable<ZoneResponse<List<StudyHistoryData>>>

    /**
     * Returns a CompleteCourse for the given course.
     */
    @GET("apis/space/v1.0/NewcheckConfirm")
    fun checkConfirm(
        @Header("tId") tId: String,
        @Query("access_token") accessToken: String,
        @Query("courseId") courseId: Int
    ): Observable<ZoneResponse<CompleteCourse>>

    @GET("apis/space/v1.0/NewgetCourseDetails")
    fun getCourseDetailsObservable(
        @Header("tId") tId: String,
        @Query("access_token") accessToken: String,
        @Query("courseId") courseId: Int
    ): Observable<ZoneResponse<CurriculumDetailData>>

    /**
     * courseType is nullable; when it is null Retrofit leaves it out, so the request carries no
     * courseType at all.
     */
    @GET("apis/space/v1.0/NewgetCoursePage")
    fun getCoursePage(
        @Header("tId") tId: String,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("access_token") accessToken: String,
        @Query("courseType") courseType: Long?
    ): Observable<ZoneResponse<List<CurriculumItem>>>
}
