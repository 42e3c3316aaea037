/*
 * Declares BaseView callbacks for a space's detail screen. Most list callbacks receive a nullable
 * list together with a non-null spaceId, spaceName and spaceType, so the data arrives tagged with
 * the space it belongs to. The menu callback and the two response callbacks carry no space
 * identity. Failures, notices, warnings and errors each have a separate callback taking nullable
 * text, and onSpaceDetailEmpty takes no arguments at all.
 */
package f.j.a.c.zone

import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.model.response.curriculum.CurriculumItem
import com.dravotor.smarteducation.model.response.zone.SpaceMenu
import com.dravotor.smarteducation.model.response.zone.SpaceStatistics
import com.dravotor.smarteducation.model.response.zone.ZoneActivity
import com.dravotor.smarteducation.model.response.zone.ZoneDiscuss
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.dravotor.smarteducation.model.response.zone.ZoneMessage
import com.dravotor.smarteducation.model.response.zone.ZoneQuestionnaire
import com.dravotor.smarteducation.model.response.zone.ZoneVideo
import com.teldetia.base.view.BaseView

interface SpaceDetailView : BaseView {
    fun showSpaceDiscussions(discussions: List<ZoneDiscuss>?, spaceId: String, spaceName: String, spaceType: String)
    fun showSpaceMessages(messages: List<ZoneMessage>?, spaceId: String, spaceName: String, spaceType: String)
    fun onSpaceDetailFailure(message: String?)
    fun showSpaceMenus(menus: List<SpaceMenu>?)
    fun showSpaceActivities(activities: List<ZoneActivity>?, spaceId: String, spaceName: String, spaceType: String)
    fun onSpaceDetailNotice(message: String?)
    fun showSpaceQuestionnaires(questionnaires: List<ZoneQuestionnaire>?, spaceId: String, spaceName: String, spaceType: String)
    fun showSpaceVideos(videos: List<ZoneVideo>?, spaceId: String, spaceName: String, spaceType: String)
    fun showSpaceStatistics(statistics: SpaceStatistics?, spaceId: String, spaceName: String, spaceType: String)
    /**
     * Unlike showSpaceEntities, the response here is non-null and typed to String.
     */
    fun showSpaceResponse(response: ZoneResponse<String>)
    fun onSpaceDetailWarning(message: String?)
    fun showSpaceCurriculum(items: List<CurriculumItem>?, spaceId: String, spaceName: String, spaceType: String)
    fun onSpaceDetailError(message: String?)
    /**
     * Receives the whole ZoneResponse rather than just its list, and the response itself may be
     * null.
     */
    fun showSpaceEntities(response: ZoneResponse<List<ZoneEntity>>?)
    fun onSpaceDetailEmpty()
}
