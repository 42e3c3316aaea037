/*
 * Declares one BaseView callback that receives a nullable list of class subjects.
 */
package f.j.a.c.beldelio

import com.dravotor.smarteducation.model.response.beldelio.ClassSubject
import com.teldetia.base.view.BaseView

interface ClassSubjectView : BaseView {
    fun showClassSubjects(subjects: List<ClassSubject>?)
}
