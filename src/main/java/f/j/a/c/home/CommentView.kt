package f.j.a.c.home

import com.dravotor.smarteducation.model.response.home.CommentEntity
import com.dravotor.smarteducation.model.response.home.CommentPage
import com.teldetia.base.view.BaseView

/**
 * A sent reply has its own callback, which carries no data.
 */
interface CommentView : BaseView {
    fun showReplyPage(page: CommentPage?)
    fun showLikers(comments: List<CommentEntity>?)
    fun onReplySent()
    fun onCommentDeleted(position: Int)
    /**
     * The count may be null. commentPosition says which comment it belongs to.
     */
    fun showCommentLikes(count: Int?, commentPosition: Int)
    /**
     * The like count may be null and is matched to a comment by its position.
     */
    fun showReplyLikes(likeCount: Int?, commentPosition: Int)
    /**
     * Takes a nullable message, so a failure may carry no text.
     */
    fun onLikersError(message: String?)
    fun onCommentLikeError(message: String?)
    fun onReplyPageError(message: String?)
    fun onReplyLikeError(message: String?)
}
