/*
 * Declares one BaseView callback that receives a nullable list of curriculum items.
 */
package f.j.a.c.curriculum

import com.dravotor.smarteducation.model.response.curriculum.CurriculumItem
import com.teldetia.base.view.BaseView

interface CurriculumListView : BaseView {
    fun showCurriculumList(items: List<CurriculumItem>?)
}
