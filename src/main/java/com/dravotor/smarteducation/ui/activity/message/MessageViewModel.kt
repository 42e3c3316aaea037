/*
 * Loads message counts and pages of push messages from MessageRepository inside viewModelScope.
 * Each result is exposed as a Resource through read-only LiveData. Every load first posts a
 * loading state. It then posts success with the response, or an error state with null data if the
 * repository throws. Zone token syncing writes to preferences instead of LiveData.
 */
package com.dravotor.smarteducation.ui.activity.message

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.status.map.MessageRepository
import com.dravotor.smarteducation.base.ZONE_TOKEN
import com.dravotor.smarteducation.model.response.Resource
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.message.MessageCount
import com.dravotor.smarteducation.model.response.message.PushMessageEntity
import com.teldetia.base.preference.PreferencesUtil
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.launch

class MessageViewModel(val repository:MessageRepository):ViewModel(){

    /**
     * Private so only this ViewModel can post to it. Each count request moves it through loading,
     * then success or error.
     */
    private val messageCount = MutableLiveData<Resource<BaseResponse<MessageCount>>>()

    private val pushMessages = MutableLiveData<Resource<BaseResponse<PushMessageEntity>>>()

    val messageCountLiveData: LiveData<Resource<BaseResponse<MessageCount>>> get() = messageCount

    val pushMessageLiveData: LiveData<Resource<BaseResponse<PushMessageEntity>>> get() = pushMessages


    fun getMessageCount(userId: String, access_token: String, startTime: String) {
        viewModelScope.launch {
            // Loading is posted before the request so observers can show progress. postValue hands
            // each value to the main thread.
            messageCount.postValue(Resource.loading(null))
            try {
                val result =
                    repository.getMessageCount(userId, access_token, 2, "002", startTime)
                messageCount.postValue(Resource.success(result))
            } catch (ex: Exception) {
                LogUtils.e("请求异常${ex.message}")
                messageCount.postValue(Resource.error("网络出错", null))
            }
        }
    }

    fun getPushMessageList(
        userId: String,
        access_token: String,
        messageType: Int,
        flag: String,
        pageNo: Int,
        pageSize: Int
    ) {
        viewModelScope.launch {
            val uid: String = userId

            pushMessages.postValue(Resource.loading(null))
            try {
                // The type, flag and paging values pass straight through. The same fixed "002" is
                // inserted between the token and the message type.
                val result = repository.getPushMessageList(
                    uid,
                    access_token,
                    messageType,
                    "002",
                    flag,
                    pageNo,
                    pageSize
                )


                pushMessages.postValue(
                    Resource.success(result)
                )

            } catch (ex: Exception) {


                pushMessages.postValue(Resource.error("网络出错", null))
            }
        }
    }
    /**
     * Nothing is posted to observers. The result only updates ZONE_TOKEN, and only when
     * StringUtils.isEmpty(content) is false.
     */
    fun getSyncZoneToken(access_token:String,token:String){
        // Failures are only logged, so a failed sync leaves the previously stored ZONE_TOKEN
        // unchanged.
        viewModelScope.launch {
            try {
                val response = repository.syncZoneToken(access_token,token)
                if(!StringUtils.isEmpty(response.content)){
                    PreferencesUtil.getInstance().setString(ZONE_TOKEN,response.content)
                }
            } catch (ex: Exception) {
                LogUtils.e("请求异常${ex.message}")
            }
        }
    }
}
