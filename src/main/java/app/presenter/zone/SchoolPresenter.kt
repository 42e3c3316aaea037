/*
 * Loads school data for the zone overview through UserTimetableApi: the study year for a date, a
 * class timetable and one user record. Each request adds fixed literal codes after the caller's
 * arguments, and each result goes to its own view callback. The three calls are independent and
 * none feeds another, so the ids that loadTimetable needs must come from the caller.
 */
package app.presenter.zone

import app.api.zone.UserTimetableApi
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.login.NewUserEntity
import com.dravotor.smarteducation.model.response.zone.StudyYearEntity
import com.dravotor.smarteducation.model.response.zone.TimetableEntity
import com.dravotor.smarteducation.network.RetrofitApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml
import f.j.a.c.zone.ZoneOverviewView

class SchoolPresenter : BasePresenterIml<ZoneOverviewView>() {

    var retrofitApi = RetrofitApi.getInstance()

    var schoolApi = retrofitApi.createService(UserTimetableApi::class.java)

    fun loadStudyYear(access_token:String,currentData:String){
        // Besides the token and date, three fixed strings are sent: "140000", "140800" and "002".
        // The caller cannot change them.
        schoolApi.getSemesterIndex(access_token, currentData, "140000", "140800", "002")
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<StudyYearEntity>>(this){
                override fun onSuccess(it: BaseResponse<StudyYearEntity>?) {
                    mView.showStudyYear(it?.data)
                }

                // Failure calls onStudyYearError with no argument, so the error message is
                // discarded.
                override fun onFailure(e: Throwable?) {
                    mView.onStudyYearError()
                }

            }))
    }

    fun loadTimetable(access_token: String, organizationId: String, year: String, classId: String, semesterDate: String) {
        // The five caller values go first, then the fixed strings "140800" and "002". These are
        // the same last two codes that loadStudyYear sends.
        schoolApi.getClassTable(access_token, organizationId, year, classId, semesterDate,
            "140800", "002")
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<TimetableEntity>>(this){
                override fun onSuccess(it: BaseResponse<TimetableEntity>?) {
                    // loadSuccess runs before showTimetable even when data is null. On failure
                    // onTimetableError is called.
                    mView.loadSuccess()
                    mView.showTimetable(it?.data)
                }

                override fun onFailure(e: Throwable?) {
                    mView.onTimetableError()
                }

            }))

    }
    fun loadNewUser(userId:String,access_token: String){
        // The first page is requested with a page size of 1. The resulting data, or null, goes to
        // showNewUser, and errors go to showFailMsg with their message.
        schoolApi.getUserInfoPage(userId, access_token, "002", 1, 1)
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<NewUserEntity>>(this){
                override fun onSuccess(it: BaseResponse<NewUserEntity>?) {
                    mView.showNewUser(it?.data)
                }

                override fun onFailure(e: Throwable?) {
                    mView.showFailMsg(e?.message)
                }

            }))
    }
}
