/*
 * Declares one BaseView callback that receives a nullable list of home columns.
 */
package f.j.a.c.home

import com.dravotor.smarteducation.model.response.home.HomeColumn
import com.teldetia.base.view.BaseView

interface HomeColumnView : BaseView {
    fun showHomeColumns(columns: List<HomeColumn>?)
}
