package f.j.a.c.zone

import com.dravotor.smarteducation.model.response.zone.BusinessTask
import com.dravotor.smarteducation.model.response.zone.TaskStatistics
import com.dravotor.smarteducation.model.response.zone.ZoneApp
import com.dravotor.smarteducation.model.response.zone.ZoneApplication
import com.dravotor.smarteducation.model.response.zone.ZoneCommonApp
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.teldetia.base.view.BaseView

/**
 * Almost every non-data callback takes a nullable String, so each one must handle null.
 */
interface ZoneDetailView : BaseView {
    fun showCommonApps(apps: List<ZoneCommonApp>?)
    fun onZoneDetailWarning(message: String?)
    fun onZoneDetailUpdate(message: String?)
    fun showBusinessTask(task: BusinessTask?)
    fun onZoneDetailError(message: String?)
    fun showTaskStatistics(statistics: TaskStatistics?)
    fun showZoneDetailNotice(title: String?, message: String)
    fun updateZoneDetailStatus(message: String?, state: Int)
    fun onZoneDetailDone(message: String?)
    /**
     * One state value applies to the whole application list.
     */
    fun showZoneApplications(applications: List<ZoneApplication>?, state: Int)
    fun onZoneDetailFailure(message: String?)
    fun onZoneDetailInfo(message: String?)
    fun showZoneApps(apps: List<ZoneApp>?)
    fun onZoneDetailNotice(message: String?)
    fun onZoneDetailCancel(message: String?)
    fun showZoneEntities(zoneEntities: List<ZoneEntity>?)
}
