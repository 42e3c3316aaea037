/*
 * Declares BaseView callbacks for either a nullable list of zone entities or a nullable error
 * message.
 */
package f.j.a.c.zone

import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.teldetia.base.view.BaseView

interface ZoneEntityListView : BaseView {
    fun showZoneEntityList(dataList: List<ZoneEntity>?)
    fun onZoneEntityError(message: String?)
}
