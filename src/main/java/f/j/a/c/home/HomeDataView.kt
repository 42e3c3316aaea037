/*
 * Declares one BaseView callback that receives nullable home data.
 */
package f.j.a.c.home

import com.dravotor.smarteducation.model.response.home.HomeData
import com.teldetia.base.view.BaseView

interface HomeDataView : BaseView {
    fun showHomeData(data: HomeData?)
}
