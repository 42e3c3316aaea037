/*
 * Drives a news detail screen: each public method sends one CommentApi request and routes the
 * result to one HomeCommentView callback. Every call is built the same way, with a BaseObserver
 * created with this presenter and passed to retrofitApi.applySchedulers, whose onSuccess and
 * onFailure decide what the view sees. The presenter keeps no per-request state; row positions are
 * never sent to the server and are only echoed back to the view, so the caller owns them.
 */
package app.home.presenter

import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.home.CommentPage
import com.dravotor.smarteducation.model.response.home.HomeDataList
import com.dravotor.smarteducation.network.RetrofitApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml
import f.j.a.api.news.CommentApi
import f.j.a.c.home.HomeCommentView

class CommentListPresenter:BasePresenterIml<HomeCommentView>(){
    var retrofitApi:RetrofitApi = RetrofitApi.lazyInstance
    /**
     * Built from retrofitApi on the line above, so the two declarations must keep their order.
     */
    var commentApi:CommentApi = retrofitApi.createService(CommentApi::class.java)
    /**
     * Posts a top-level comment; on success the view only gets onCommentPosted with nothing from
     * the response, so any list refresh is up to the view.
     */
    fun submitComment(newsId: Int,
                      userId: String,
                      userName: String,
                      userAvatar: String,
                      content: String,
                      access_token: String){
        commentApi.postComment(newsId, userId,
            userName, userAvatar, content, access_token)
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<Any>>(this){
                override fun onSuccess(response: BaseResponse<Any>?) {
                    mView.onCommentPosted()
                }
                override fun onFailure(e: Throwable?) {
                    // e?.message can be null, for an exception built without a message as well as
                    // a null e, so onPostCommentError must accept null.
                    mView.onPostCommentError(e?.message)
                }
            }))
    }
    /**
     * Calls fetchNewsDetails for the given news id and passes the HomeDataList to the view as is,
     * null included.
     */
    fun loadHomeDataList(id: Int,
                         access_token: String,
                         userId: String){
        commentApi.fetchNewsDetails(id, access_token, userId)
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<HomeDataList>>(this){
                override fun onSuccess(response: BaseResponse<HomeDataList>?) {
                    mView.showHomeDataList(response?.data)
                }
                override fun onFailure(e: Throwable?) {
                    mView.showFailMsg()
                }
            }))
    }
    /**
     * Success only triggers loadSuccess and failure a message-less showFailMsg, so the view learns
     * nothing about read state from the response.
     */
    fun markRead(id: Int,
                       access_token: String,
                       userId: String){
        commentApi.markNewsRead(id,access_token,userId)
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<Any>>(this){
                override fun onSuccess(response: BaseResponse<Any>?) {
                    mView.loadSuccess()
                }
                override fun onFailure(e: Throwable?) {
                    mView.showFailMsg()
                }
            }))
    }
    /**
     * Arguments go in the order newsId, userId, token; the Int returned in data is handed to
     * showNewsLikes unchanged.
     */
    fun likeNews(newsId : Int,
                         userId: String,
                         token: String){
        commentApi.likeNews(newsId, userId, token)
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<Int>>(this){
                override fun onSuccess(response: BaseResponse<Int>?) {
                    mView.showNewsLikes(response?.data)
                }
                override fun onFailure(e: Throwable?) {
                    // Unlike markRead, this failure passes e?.message, so showFailMsg is used both
                    // with and without an argument in this class.
                    mView.showFailMsg(e?.message)
                }
            }))
    }
    /**
     * Requests one page of comments; page and pageSize are forwarded as given with no bounds
     * check, so the server decides what an empty or out-of-range page returns.
     */
    fun loadCommentPage(id: Int, access_token: String, userId: String, page: Int, pageSize: Int){
        commentApi.fetchCommentPage(id,access_token,userId,page,pageSize)
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<CommentPage>>(this){
                override fun onSuccess(response: BaseResponse<CommentPage>?) {
                    mView.showHomeCommentPage(response?.data)
                }
                override fun onFailure(e: Throwable?) {
                    mView.onHomeCommentError(e?.message)
                }
            }))
    }
    /**
     * Returns the same CommentPage type as loadCommentPage but from another endpoint and to other
     * view callbacks, so the view tells a reply page from a comment page by which method it
     * receives.
     */
    fun loadReplies(id: Int, access_token: String, userId: String, page: Int, pageSize: Int){
        commentApi.fetchCommentReplies(id,access_token,userId,page,pageSize)
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<CommentPage>>(this){
                override fun onSuccess(response: BaseResponse<CommentPage>?) {
                    mView.showHomeComments(response?.data)
                }
                override fun onFailure(e: Throwable?) {
                    mView.onRepliesError(e?.message)
                }
            }))
    }
    /**
     * adapterPosition never reaches the server; the observer captures it and returns it with the
     * result so the view can update that row. The service receives userId before access_token, the
     * reverse of this method's parameter order.
     */
    fun likeComment(id: Int, access_token: String, userId: String, adapterPosition: Int, userName: String, userAvatar: String){
        commentApi.likeComment(id,userId,access_token,userName,userAvatar)
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<Int>>(this){
                override fun onSuccess(response: BaseResponse<Int>?) {
                    mView.updateHomeStats(response?.data,adapterPosition)
                }
                override fun onFailure(e: Throwable?) {
                    mView.onHomeLikeError(e?.message)
                }
            }))
    }
    fun submitReply(newsId: Int,
                    commentId: Int,
                    userId: String,
                    userName: String,
                    userAvatar: String,
                    content: String,
                    access_token: String,
                    adapterPosition: Int){
        // Both newsId and commentId are sent; adapterPosition, as in likeComment, stays local and
        // is echoed to onReplyPosted.
        commentApi.replyComment(newsId, commentId, userId,
            userName, userAvatar, content, access_token)
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<Any>>(this){
                override fun onSuccess(response: BaseResponse<Any>?) {
                    mView.onReplyPosted(adapterPosition)
                }
                override fun onFailure(e: Throwable?) {
                    mView.showFailMsg(e?.message)
                }
            }))
    }
    fun deleteComment(id: Int,
                    userId: String,
                    access_token: String, position:Int){
        commentApi.deleteComment(id, userId, access_token)
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<Any>>(this){
                override fun onSuccess(response: BaseResponse<Any>?) {
                    // position is supplied by the caller, not read from the response, so it is the
                    // row as it was before deletion.
                    mView.onCommentDeleted(position)
                }
                override fun onFailure(e: Throwable?) {
                    mView.onDeleteError(e?.message)
                }
            }))
    }
    /**
     * Arguments follow the service's order (userId, access_token, id); the Int in data goes
     * straight to showCollectState, and failures go to onHomeActionError rather than showFailMsg.
     */
    fun collectNews(userId: String, access_token: String,
                    id: Int){
        commentApi.collectNews(userId, access_token, id)
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<Int>>(this){
                override fun onSuccess(response: BaseResponse<Int>?) {
                    mView.showCollectState(response?.data)
                }
                override fun onFailure(e: Throwable?) {
                    mView.onHomeActionError(e?.message)
                }
            }))

    }
}
