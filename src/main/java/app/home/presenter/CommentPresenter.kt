/*
 * Handles actions on one comment and its replies for a CommentView: replying, listing likers,
 * deleting, paging replies, and liking either a comment or a reply. Each method issues one
 * CommentApi request and passes a BaseObserver built with this presenter to
 * retrofitApi.applySchedulers, whose callbacks choose the view method. Row positions are held by
 * the observer and returned to the view on success, never sent to the server.
 */
package app.home.presenter

import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.home.CommentEntity
import com.dravotor.smarteducation.model.response.home.CommentPage
import com.dravotor.smarteducation.network.RetrofitApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml
import f.j.a.api.news.CommentApi
import f.j.a.c.home.CommentView

class CommentPresenter:BasePresenterIml<CommentView>(){
    var retrofitApi:RetrofitApi = RetrofitApi.lazyInstance
    /**
     * Initialised from retrofitApi above, so the two declarations must keep their order.
     */
    var commentApi:CommentApi = retrofitApi.createService(CommentApi::class.java)
    /**
     * Sends the same replyComment request as CommentListPresenter.submitReply but carries no
     * position, so the view only gets onReplySent and must refresh itself.
     */
    fun replyToComment(newsId: Int,
                    commentId: Int,
                    userId: String,
                    userName: String,
                    userAvatar: String,
                    content: String,
                    access_token: String){
        commentApi.replyComment(newsId, commentId, userId,
            userName, userAvatar, content, access_token)
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<Any>>(this){
                override fun onSuccess(response: BaseResponse<Any>?) {
                    mView.onReplySent()
                }
                override fun onFailure(e: Throwable?) {
                    mView.showFailMsg(e?.message)
                }
            }))
    }
    /**
     * Fetches the users who liked the comment as a list of CommentEntity; the list is passed on as
     * is, possibly null, so showLikers must handle a missing result.
     */
    fun loadLikers(id: Int,
                     userId: String,
                     access_token: String){
        commentApi.fetchCommentLikers(id, userId, access_token)
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<List<CommentEntity>>>(this){
                override fun onSuccess(response: BaseResponse<List<CommentEntity>>?) {
                    mView.showLikers(response?.data)
                }
                override fun onFailure(e: Throwable?) {
                    mView.onLikersError(e?.message)
                }
            }))
    }
    fun deleteComment(id: Int,
                       userId: String,
                       access_token: String,
                       position : Int){
        commentApi.deleteComment(id, userId, access_token)
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<Any>>(this){
                override fun onSuccess(response: BaseResponse<Any>?) {
                    // position comes from the caller, not from the server, so the view gets the row
                    // as it was when the delete was sent.
                    mView.onCommentDeleted(position)
                }
                override fun onFailure(e: Throwable?) {
                    mView.showFailMsg(e?.message)
                }
            }))
    }
    /**
     * Pages through replies, passing the caller's page and pageSize to the server unchecked.
     */
    fun loadReplyPage(id: Int, access_token: String, userId: String, page: Int, pageSize: Int){
        commentApi.fetchCommentReplies(id,access_token,userId,page,pageSize)
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<CommentPage>>(this){
                override fun onSuccess(response: BaseResponse<CommentPage>?) {
                    mView.showReplyPage(response?.data)
                }
                override fun onFailure(e: Throwable?) {
                    mView.onReplyPageError(e?.message)
                }
            }))
    }
    /**
     * likeComment and likeReply send the identical likeComment request and differ only in their
     * view callbacks, so the caller picks the method by which list holds the row at
     * adapterPosition.
     */
    fun likeComment(id: Int,
                     access_token: String,
                     userId: String, adapterPosition: Int,
                     userName: String,
                     userAvatar: String){
        // The service takes userId before access_token, the reverse of this method's parameters.
        commentApi.likeComment(id, userId, access_token, userName, userAvatar)
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<Int>>(this){
                override fun onSuccess(response: BaseResponse<Int>?) {
                    mView.showCommentLikes(response?.data,adapterPosition)
                }
                override fun onFailure(e: Throwable?) {
                    mView.onCommentLikeError(e?.message)
                }
            }))
    }
    fun likeReply(id: Int,
                    access_token: String,
                    userId: String, adapterPosition: Int,
                    userName: String,
                    userAvatar: String ){
        commentApi.likeComment(id, userId, access_token, userName, userAvatar)
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<Int>>(this){
                override fun onSuccess(response: BaseResponse<Int>?) {
                    // The Int from data and the captured adapterPosition go to showReplyLikes; a
                    // null data is passed through unchanged.
                    mView.showReplyLikes(response?.data,adapterPosition)
                }
                override fun onFailure(e: Throwable?) {
                    mView.onReplyLikeError(e?.message)
                }
            }))
    }
}
