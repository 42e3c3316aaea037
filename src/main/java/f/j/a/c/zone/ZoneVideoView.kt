/*
 * Declares BaseView callbacks for a nullable video list, sent with its space's id, name and type,
 * or for a nullable error message.
 */
package f.j.a.c.zone

import com.dravotor.smarteducation.model.response.zone.ZoneVideo
import com.teldetia.base.view.BaseView

interface ZoneVideoView : BaseView {
    fun showZoneVideos(videos: List<ZoneVideo>?, spaceId: String, spaceName: String, spaceType: String)
    fun onZoneVideoError(message: String?)
}
