/*
 * Declares BaseView callbacks for zone applications. Both the list callback and the status update
 * carry an Int state, and an empty result has its own callback.
 */
package f.j.a.c.zone

import com.dravotor.smarteducation.model.response.zone.ZoneApplication
import com.teldetia.base.view.BaseView

interface ZoneApplicationView : BaseView {
    /**
     * A single state value covers the whole list.
     */
    fun showApplications(applications: List<ZoneApplication>?, state: Int)
    fun updateApplicationStatus(message: String?, state: Int)
    fun showApplicationNotice(url: String?, appType: String)
    fun onApplicationError(message: String?)
    fun showApplicationsEmpty()
}
