/*
 * Runs the zone info screen's network requests in viewModelScope and publishes each outcome
 * through its own LiveData. Every request method follows the same sequence: post a loading
 * Resource, call ZoneActivityRepository inside the coroutine, then post either success with the
 * response or a fixed error message with null data. Views read results only through the
 * get...Result accessors. The comment delete and like paths pair the response with the caller's
 * list position so the observer knows which row changed. Each call launches an independent
 * coroutine, so overlapping calls to one method finish in any order, and only the last posted
 * value is guaranteed to reach an observer.
 */
package com.dravotor.smarteducation.ui.activity.zone.info

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dravotor.smarteducation.model.response.Resource
import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.model.response.discuss.DiscussCommentEntity
import com.dravotor.smarteducation.model.response.discuss.DiscussCommentResult
import com.dravotor.smarteducation.model.response.zone.ZoneMessage
import com.dravotor.smarteducation.ui.activity.zone.activity.ZoneActivityRepository
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

class InfoViewModel(private val repository: ZoneActivityRepository) : ViewModel() {

    /**
     * Holds only the most recent page fetched by getCommentList; a new page replaces the previous
     * value rather than merging with it.
     */
    private val commentListResult =
        MutableLiveData<Resource<ZoneResponse<DiscussCommentResult>>>()
    private val collectResult =
        MutableLiveData<Resource<ZoneResponse<Any>>>()
    private val addCommentResult =
        MutableLiveData<Resource<ZoneResponse<DiscussCommentEntity>>>()
    /**
     * The Int is the adapter position passed to likeComment. On error the data is null, so the
     * observer has no way to tell which row failed.
     */
    private val likeResult =
        MutableLiveData<Resource<Pair<Int, ZoneResponse<Any>>>>()
    private val deleteResult =
        MutableLiveData<Resource<Pair<Int, ZoneResponse<Any>>>>()
    private val praiseResult =
        MutableLiveData<Resource<ZoneResponse<Any>>>()
    private val infoDetailResult =
        MutableLiveData<Resource<ZoneResponse<ZoneMessage>>>()

    fun getInfoDetail(
        spaceId: String,
        id: Long,
        accessToken: String
    ) {
        // 使用协程来处理网络请求
        viewModelScope.launch {
            // Posted before the try, so the observer sees loading even when the repository throws
            // at once.
            infoDetailResult.postValue(Resource.loading(null))
            try {
                val response = repository.getMessageInfo(spaceId, id, accessToken)
                infoDetailResult.postValue(Resource.success(response))
            } catch (e: Exception) {
                LogUtils.e("请求异常${e.message}")
                // The exception text only goes to LogUtils.e. Observers always get the same fixed message
                // with null data, whatever failed.
                infoDetailResult.postValue(Resource.error("网络出错", null))
            }
        }
    }

    /**
     * page and pageSize go to the repository unchanged; zero or negative values are not checked
     * here.
     */
    fun getCommentList(
        spaceId: String,
        id: Long,
        type: Int,
        accessToken: String, page: Int, pageSize: Int,
    ) {
        // 使用协程来处理网络请求
        viewModelScope.launch {
            commentListResult.postValue(Resource.loading(null))
            try {
                val response =
                    repository.getDiscussComments(spaceId, id, type, accessToken, page, pageSize)
                commentListResult.postValue(Resource.success(response))
            } catch (e: Exception) {
                LogUtils.e("请求异常${e.message}")
                commentListResult.postValue(Resource.error("网络出错", null))
            }
        }
    }

    /**
     * Serializes the comment to JSON and posts it. For example, targetType 1, targetId 42, content
     * "hi" and images "" produce {"targetType":1,"targetId":42,"content":"hi"}.
     */
    fun addComment(
        spaceId: String,
        targetType: Int,
        targetId: Int,
        content: String,
        images: String,
        accessToken: String
    ) {
        // 使用协程来处理网络请求
        viewModelScope.launch {
            addCommentResult.postValue(Resource.loading(null))
            try {
                val jsonData = JSONObject()
                try {
                    jsonData.put("targetType", targetType)
                    jsonData.put("targetId", targetId)
                    jsonData.put("content", content)
                    // An empty images string means the key is left out entirely rather than sent
                    // as "".
                    if (images.isNotEmpty()) {
                        jsonData.put("images", images)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // The media type has no charset, so OkHttp encodes the JSON string as UTF-8.
                val body = RequestBody.create(
                    MediaType.parse("application/json"),
                    jsonData.toString()
                )
                val response = repository.postDiscussComment(spaceId, accessToken, body)
                addCommentResult.postValue(Resource.success(response))
            } catch (e: Exception) {
                LogUtils.e("请求异常${e.message}")
                addCommentResult.postValue(Resource.error("网络出错", null))
            }
        }
    }

    /**
     * Likes the message itself through likeMessage and reports to praiseResult without a position,
     * unlike likeComment, which targets a single comment.
     */
    fun praiseDiscuss(
        spaceId: String,
        id: Long,
        type: Int,
        accessToken: String
    ) {
        // 使用协程来处理网络请求
        viewModelScope.launch {
            praiseResult.postValue(Resource.loading(null))
            try {
                val response =
                    repository.likeMessage(spaceId, id, type, accessToken)
                praiseResult.postValue(Resource.success(response))
            } catch (e: Exception) {
                LogUtils.e("请求异常${e.message}")
                praiseResult.postValue(Resource.error("网络出错", null))
            }
        }
    }

    /**
     * Uses the repository's favoriteMessage and reports to collectResult.
     */
    fun collectDiscuss(
        spaceId: String,
        id: Long,
        type: Int,
        accessToken: String
    ) {
        // 使用协程来处理网络请求
        viewModelScope.launch {
            collectResult.postValue(Resource.loading(null))
            try {
                val response =
                    repository.favoriteMessage(spaceId, id, type, accessToken)
                collectResult.postValue(Resource.success(response))
            } catch (e: Exception) {
                LogUtils.e("请求异常${e.message}")
                collectResult.postValue(Resource.error("网络出错", null))
            }
        }
    }

    /**
     * position is never sent to the server; it is echoed back in the success Pair, so
     * deleteComment(3, ...) yields data Pair(3, response).
     */
    fun deleteComment(position: Int, spaceId: String, id: Long, accessToken: String) {
        // 使用协程来处理网络请求
        viewModelScope.launch {
            deleteResult.postValue(Resource.loading(null))
            try {
                val response =
                    repository.deleteComment(spaceId, id, accessToken)
                // Success only means the repository call returned without throwing; the
                // ZoneResponse contents are not inspected here.
                deleteResult.postValue(Resource.success(Pair(position, response)))
            } catch (e: Exception) {
                LogUtils.e("请求异常${e.message}")
                deleteResult.postValue(Resource.error("网络出错", null))
            }
        }
    }

    fun likeComment(
        position: Int,
        spaceId: String,
        id: Long,
        type: Int,
        accessToken: String
    ) {
        // 使用协程来处理网络请求
        viewModelScope.launch {
            likeResult.postValue(Resource.loading(null))
            try {
                val response =
                    repository.likeComment(spaceId, id, type, accessToken)
                likeResult.postValue(Resource.success(Pair(position, response)))
            } catch (e: Exception) {
                LogUtils.e("请求异常${e.message}")
                likeResult.postValue(Resource.error("网络出错", null))
            }
        }
    }


    /**
     * Each accessor returns the same instance typed as LiveData, so only this class can post
     * values.
     */
    fun getInfoDetailResult(): LiveData<Resource<ZoneResponse<ZoneMessage>>> = infoDetailResult
    fun getAddCommentResult(): LiveData<Resource<ZoneResponse<DiscussCommentEntity>>> = addCommentResult
    fun getCommentListResult(): LiveData<Resource<ZoneResponse<DiscussCommentResult>>> = commentListResult
    fun getLikeResult(): LiveData<Resource<Pair<Int, ZoneResponse<Any>>>> = likeResult
    fun getDeleteResult(): LiveData<Resource<Pair<Int, ZoneResponse<Any>>>> = deleteResult
    fun getPraiseResult(): LiveData<Resource<ZoneResponse<Any>>> = praiseResult
    fun getCollectResult(): LiveData<Resource<ZoneResponse<Any>>> = collectResult
    /**
     * Callers that use the repository directly bypass the loading, success and error posting
     * above.
     */
    fun getRepository(): ZoneActivityRepository {
        return repository
    }
}
