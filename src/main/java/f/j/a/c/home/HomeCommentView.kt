package f.j.a.c.home

import com.dravotor.smarteducation.model.response.home.CommentPage
import com.dravotor.smarteducation.model.response.home.HomeDataList
import com.teldetia.base.view.BaseView

/**
 * Both page callbacks take the same CommentPage type, so the method called is the only thing that
 * tells them apart.
 */
interface HomeCommentView : BaseView {
    fun showHomeComments(page: CommentPage?)
    fun showHomeCommentPage(page: CommentPage?)
    fun showHomeDataList(payload: HomeDataList?)
    fun showHomeEmpty()
    fun showHomeTotal(total: Int)
    fun showHomeUnread(total: Int)
    /**
     * The total may be null, so implementations decide what a missing count shows.
     */
    fun updateHomeCount(total: Int?)
    fun updateHomeBadge(total: Int?)
    /**
     * The total may be null. listPosition says which entry it applies to.
     */
    fun updateHomeStats(total: Int?, listPosition: Int)
    fun onHomeActionError(message: String?)
    fun onHomeLikeError(message: String?)
    fun onHomeReplyError(message: String?)
    /**
     * A general message callback, kept apart from the specific error callbacks.
     */
    fun onHomeMessage(message: String?)
    fun onHomeDeleteError(message: String?)
    fun onHomeCommentError(message: String?)
}
