/*
 * Declares BaseView callbacks for home comments, comment pages, the home data list, news likes and
 * collect state. Each failing action gets its own error callback, and every one of them takes
 * nullable text.
 */
package f.j.a.c.home

import com.dravotor.smarteducation.model.response.home.CommentPage
import com.dravotor.smarteducation.model.response.home.HomeDataList
import com.teldetia.base.view.BaseView

interface HomeCommentView : BaseView {
    fun showHomeComments(page: CommentPage?)
    fun showHomeCommentPage(page: CommentPage?)
    fun showHomeDataList(payload: HomeDataList?)
    fun onCommentPosted()
    fun onCommentDeleted(position: Int)
    /**
     * Reports a posted reply with only a list position and no reply data.
     */
    fun onReplyPosted(position: Int)
    fun showNewsLikes(total: Int?)
    fun showCollectState(total: Int?)
    /**
     * Unlike showNewsLikes, this callback carries the list position that the updated total applies
     * to.
     */
    fun updateHomeStats(total: Int?, listPosition: Int)
    fun onHomeActionError(message: String?)
    fun onHomeLikeError(message: String?)
    fun onDeleteError(message: String?)
    /**
     * Reports a failed comment post, kept apart from the other error callbacks.
     */
    fun onPostCommentError(message: String?)
    fun onRepliesError(message: String?)
    fun onHomeCommentError(message: String?)
}
