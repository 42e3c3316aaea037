/*
 * Declares BaseView callbacks for a zone detail screen. These cover common apps, apps,
 * applications, entities, a business task, task statistics, an H5 URL and an org space token. Each
 * of these data callbacks is paired with its own error callback taking nullable text. Applications
 * pass an Int state on both success and failure.
 */
package f.j.a.c.zone

import com.dravotor.smarteducation.model.response.zone.BusinessTask
import com.dravotor.smarteducation.model.response.zone.TaskStatistics
import com.dravotor.smarteducation.model.response.zone.ZoneApp
import com.dravotor.smarteducation.model.response.zone.ZoneApplication
import com.dravotor.smarteducation.model.response.zone.ZoneCommonApp
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.teldetia.base.view.BaseView

interface ZoneDetailView : BaseView {
    fun showCommonApps(apps: List<ZoneCommonApp>?)
    fun showOrgSpaceToken(message: String?)
    fun onZoneEntitiesError(message: String?)
    fun showBusinessTask(task: BusinessTask?)
    fun onBusinessTaskError(message: String?)
    fun showTaskStatistics(statistics: TaskStatistics?)
    /**
     * Here message is non-null, unlike the nullable message taken by every error callback in this
     * interface, while the title may be null.
     */
    fun showH5Url(title: String?, message: String)
    fun onApplicationsError(message: String?, state: Int)
    fun onCommonAppsError(message: String?)
    fun showZoneApplications(applications: List<ZoneApplication>?, state: Int)
    fun onH5UrlError(message: String?)
    fun onOrgTokenError(message: String?)
    fun showZoneApps(apps: List<ZoneApp>?)
    fun onTaskStatisticsError(message: String?)
    fun onAppsError(message: String?)
    fun showZoneEntities(zoneEntities: List<ZoneEntity>?)
}
