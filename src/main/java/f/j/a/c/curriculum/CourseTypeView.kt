/*
 * Declares one BaseView callback that receives a nullable list of course types.
 */
package f.j.a.c.curriculum

import com.dravotor.smarteducation.model.response.curriculum.CourseTypeData
import com.teldetia.base.view.BaseView

interface CourseTypeView : BaseView {
    fun showCourseTypes(courseTypes: List<CourseTypeData>?)
}
