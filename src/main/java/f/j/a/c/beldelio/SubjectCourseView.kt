/*
 * Declares BaseView callbacks for a subject course. Unlike the course and the error text, the
 * address parameter is non-null, so a caller must handle null before calling.
 */
package f.j.a.c.beldelio

import com.dravotor.smarteducation.model.response.beldelio.ClassAddress
import com.dravotor.smarteducation.model.response.beldelio.SubjectCourse
import com.teldetia.base.view.BaseView

interface SubjectCourseView : BaseView {
    fun showSubjectCourse(subjectCourse: SubjectCourse?)
    fun showCourseAddress(address: ClassAddress)
    fun onCourseError(message: String?)
}
