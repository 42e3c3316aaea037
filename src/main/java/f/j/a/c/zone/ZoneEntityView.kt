package f.j.a.c.zone

import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.teldetia.base.view.BaseView

/**
 * The empty and refresh callbacks take no arguments.
 */
interface ZoneEntityView : BaseView {
    fun showZoneEntityEmpty()
    fun showZoneEntity(entity: ZoneEntity?)
    fun onZoneEntityRefresh()
}
