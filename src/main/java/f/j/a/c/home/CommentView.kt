package f.j.a.c.home

import com.dravotor.smarteducation.model.response.home.CommentEntity
import com.dravotor.smarteducation.model.response.home.CommentPage
import com.teldetia.base.view.BaseView

/**
 * The empty state has its own callback, separate from a list of comments.
 */
interface CommentView : BaseView {
    fun showCommentPage(page: CommentPage?)
    fun showComments(comments: List<CommentEntity>?)
    fun showCommentEmpty()
    fun showCommentCount(count: Int)
    /**
     * The count may be null. commentPosition says which comment it belongs to.
     */
    fun showReplyCount(count: Int?, commentPosition: Int)
    /**
     * The like count may be null and is matched to a comment by its position.
     */
    fun updateCommentLikes(likeCount: Int?, commentPosition: Int)
    /**
     * Takes a nullable message, so a successful send may carry no text.
     */
    fun onCommentSent(message: String?)
    fun onCommentError(message: String?)
    fun onLikeError(message: String?)
    fun onReplyError(message: String?)
}
