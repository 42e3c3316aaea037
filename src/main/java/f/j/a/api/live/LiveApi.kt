/*
 * Declares the live-class endpoints that Retrofit turns into HTTP POST calls, with every argument
 * sent as a URL query parameter and none in a request body. Each method returns an RxJava
 * Observable of BaseResponse, so the request runs when the caller subscribes, and its result or
 * error arrives through that stream. Every call carries userId and access_token alongside its own
 * grade, course, room or paging values.
 */
package f.j.a.api.live

import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.beldelio.ClassAddress
import com.dravotor.smarteducation.model.response.beldelio.ClassList
import com.dravotor.smarteducation.model.response.beldelio.ClassSubject
import com.dravotor.smarteducation.model.response.beldelio.StudyRecord
import com.dravotor.smarteducation.model.response.beldelio.SubjectCourse
import com.dravotor.smarteducation.model.response.curriculum.LiveParamData
import io.reactivex.Observable
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Paths here have no leading slash, so each resolves below the path of the Retrofit base URL
 * rather than replacing it.
 */
interface LiveApi {


  /**
   * App服务接口
   */
  @POST("app/openApi/live/index")
  fun fetchLiveIndex(
          @Query("userId") userId: String,
          @Query("access_token") accessToken: String,
          @Query("dictGradeId") dictGradeId: String,
          @Query("courseCode") courseCode: String): Observable<BaseResponse<SubjectCourse>>


  /** 年级班级联动 年级选择 */
  @POST("app/openApi/live/grade/courses")
  fun fetchGradeCourses(
          @Query("userId") userId: String,
          @Query("access_token") accessToken: String,
          @Query("dictGradeId") dictGradeId: String
  ): Observable<BaseResponse<List<ClassSubject>>>

  /** 年级班级联动 课程直播返回地址 */
  @POST("app/openApi/live/room/join/look/address")
  fun fetchLookAddress(
          @Query("userId") userId: String,
          @Query("access_token") accessToken: String,
          @Query("roomId") roomId: String
  ): Observable<BaseResponse<ClassAddress>>

  /**
   * 年级班级联动 年级班级选择
   * 年级和状态的选择
   * courseCode 课程ID
   * dictGradeId 年级ID
   */
  @POST("app/openApi/live/room/page")
  fun fetchLiveRooms(@Query("userId") userId: String,
                     @Query("access_token") accessToken: String,
                     @Query("roomStatusCode") roomStatusCode: String,
                     @Query("courseCode") courseCode: String,
                     @Query("dictGradeId") dictGradeId: String,
                     @Query("pageIndex") pageIndex: Int,
                     @Query("pageSize") pageSize: Int): Observable<BaseResponse<ClassList>>

  /**
   * Takes the same five query parameters as fetchCoursewareParams and yields the same
   * LiveParamData type; only the path differs, so the caller picks the join variant by choosing
   * the method. The Kotlin name isEncoder is sent under the key isNackNameEncoder, so renaming the
   * parameter leaves the request unchanged, but editing the annotation string changes it.
   */
  @POST("openLiveServer/training/room/address/join/looking")
  fun fetchLookingParams(
          @Query("userId") userId: String,
          @Query("access_token") accessToken: String,
          @Query("appClient") appClient: String,
          @Query("isNackNameEncoder") isEncoder: Int,
          @Query("roomId") roomId: String
  ): Observable<BaseResponse<LiveParamData>>

  /**
   * Courseware counterpart of fetchLookingParams; both paths start with openLiveServer rather than
   * app/openApi.
   */
  @POST("openLiveServer/training/room/address/join/courseware")
  fun fetchCoursewareParams(
          @Query("userId") userId: String,
          @Query("access_token") accessToken: String,
          @Query("appClient") appClient: String,
          @Query("isNackNameEncoder") isEncoder: Int,
          @Query("roomId") roomId: String
  ): Observable<BaseResponse<LiveParamData>>

  /** 我的 学习足迹 */
  @POST("app/openApi/live/myStudy")
  fun fetchStudyRecord(@Query("userId") userId: String,
                       @Query("access_token") accessToken: String,
                       @Query("year") year: String,
                       @Query("pageIndex") pageIndex: Int,
                       @Query("pageSize") pageSize: Int): Observable<BaseResponse<StudyRecord>>

}
