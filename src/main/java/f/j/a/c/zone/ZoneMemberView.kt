/*
 * Declares one BaseView callback that receives a nullable list of zone members.
 */
package f.j.a.c.zone

import com.dravotor.smarteducation.model.response.zone.ZoneMember
import com.teldetia.base.view.BaseView

interface ZoneMemberView : BaseView {
    fun showZoneMembers(members: List<ZoneMember>?)
}
