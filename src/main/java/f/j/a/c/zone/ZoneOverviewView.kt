/*
 * Declares BaseView callbacks that deliver a study year, a timetable and a new user, each of them
 * nullable.
 */
package f.j.a.c.zone

import com.dravotor.smarteducation.model.response.login.NewUserEntity
import com.dravotor.smarteducation.model.response.zone.StudyYearEntity
import com.dravotor.smarteducation.model.response.zone.TimetableEntity
import com.teldetia.base.view.BaseView

/**
 * Each load failure has its own callback.
 */
interface ZoneOverviewView : BaseView {
    /**
     * Takes no message, so the receiver has no failure text to show and gets only the fact that
     * the timetable failed.
     */
    fun onTimetableError()
    fun showStudyYear(studyYear: StudyYearEntity?)
    fun showTimetable(timetable: TimetableEntity?)
    fun showNewUser(newUser: NewUserEntity?)
    fun onStudyYearError()
}
