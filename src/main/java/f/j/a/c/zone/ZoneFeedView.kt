/*
 * Declares BaseView callbacks for a zone feed of questionnaires, messages and discussions, each
 * delivered as a nullable list. Notices, warnings and errors each have a separate callback taking
 * nullable text.
 */
package f.j.a.c.zone

import com.dravotor.smarteducation.model.response.zone.ZoneDiscuss
import com.dravotor.smarteducation.model.response.zone.ZoneMessage
import com.dravotor.smarteducation.model.response.zone.ZoneQuestionnaire
import com.teldetia.base.view.BaseView

interface ZoneFeedView : BaseView {
    fun showQuestionnaires(questionnaires: List<ZoneQuestionnaire>?)
    fun showZoneMessages(messages: List<ZoneMessage>?)
    fun showZoneDiscussions(discussions: List<ZoneDiscuss>?)
    fun onFeedNotice(message: String?)
    fun onFeedWarning(message: String?)
    fun onFeedError(message: String?)
}
