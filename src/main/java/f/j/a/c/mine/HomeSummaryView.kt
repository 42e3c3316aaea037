/*
 * Declares one BaseView callback that receives nullable home data as a summary.
 */
package f.j.a.c.mine

import com.dravotor.smarteducation.model.response.home.HomeData
import com.teldetia.base.view.BaseView

interface HomeSummaryView : BaseView {
    fun showHomeSummary(homeData: HomeData?)
}
