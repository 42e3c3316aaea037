/*
 * Fetches the push log for a user, access token and category, and passes the result to the
 * attached MessageView. The request is composed with RetrofitApi's scheduler transformer wrapped
 * around a BaseObserver bound to this presenter, so each outcome arrives through that observer's
 * onSuccess or onFailure.
 */
package app.presenter.message

import app.api.message.MessageApi
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.message.MessageEntity
import com.dravotor.smarteducation.network.RetrofitApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml
import f.j.a.c.message.MessageView

class MessagePresenter :BasePresenterIml<MessageView>(){


    val retrofitApi = RetrofitApi.getInstance()
    val messageApi = retrofitApi.createServiceOrThrow(MessageApi::class.java)
    fun loadMessages(userId:String,access_token:String,category:String){
        messageApi.getPushLog(userId, access_token, category)
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<List<MessageEntity>>>(this){
                // loadSuccess runs first; if the response itself is null, showMessages receives
                // null.
                override fun onSuccess(it: BaseResponse<List<MessageEntity>>?) {
                    mView.loadSuccess()
                    mView.showMessages(it?.data)
                }

                // On failure the view is told twice: first through the no-argument showFailMsg,
                // then through the overload given the error message, which may be null.
                override fun onFailure(e: Throwable?) {
                    mView.showFailMsg()
                    mView.showFailMsg(e?.message)
                }

            }))
    }
}
