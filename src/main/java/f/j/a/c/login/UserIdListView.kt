package f.j.a.c.login

import com.dravotor.smarteducation.model.response.login.UserIdList
import com.teldetia.base.view.BaseView

/**
 * IDs arrive wrapped in UserIdList rather than as a bare list; null when the answer has none.
 */
interface UserIdListView : BaseView {
    fun showUserIds(ids: UserIdList?)
}
