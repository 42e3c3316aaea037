/*
 * Runs the network actions of a discussion screen and reports each one to the UI through its own
 * LiveData. Every public action launches a coroutine in viewModelScope, posts a loading Resource,
 * awaits a suspend call on the shared repository, then posts either success with the response or
 * error with a fixed message and null data. Write actions first build a JSON body with org.json
 * and send it as an application/json RequestBody. Delete and like actions pair the caller's list
 * index with the response. Each stream is exposed read-only by a getter at the end.
 */
package com.dravotor.smarteducation.ui.activity.zone.discuss

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dravotor.smarteducation.model.response.Resource
import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.model.response.discuss.DiscussCommentEntity
import com.dravotor.smarteducation.model.response.discuss.DiscussCommentResult
import com.dravotor.smarteducation.model.response.discuss.PicEntity
import com.dravotor.smarteducation.model.response.discuss.ReplyCommentResult
import com.dravotor.smarteducation.model.response.discuss.TagEntity
import com.dravotor.smarteducation.model.response.zone.AudioUrl
import com.dravotor.smarteducation.model.response.zone.VideoUrl
import com.dravotor.smarteducation.model.response.zone.ZoneDiscuss
import com.dravotor.smarteducation.model.response.zone.ZoneMessage
import com.dravotor.smarteducation.ui.activity.zone.activity.ZoneActivityRepository

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils

import kotlinx.coroutines.launch

import okhttp3.RequestBody
import okhttp3.MediaType

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The injected repository is the only collaborator, and all actions share it. Each MutableLiveData
 * keeps only the most recent Resource, so two overlapping calls of the same action overwrite each
 * other's states in whatever order their coroutines finish.
 */
class DiscussViewModel(private val repository: ZoneActivityRepository) : ViewModel() {
    /**
     * Each backing field moves through loading, then success or error. Error values always carry
     * null data, so observers must not read the payload on error.
     */
    private val discussDetail = MutableLiveData<Resource<ZoneResponse<ZoneDiscuss>>>()
    private val tagList = MutableLiveData<Resource<ZoneResponse<List<TagEntity>>>>()
    private val messagePostResult = MutableLiveData<Resource<ZoneResponse<ZoneMessage>>>()
    private val addDiscussResult = MutableLiveData<Resource<ZoneResponse<ZoneDiscuss>>>()
    private val commentList = MutableLiveData<Resource<ZoneResponse<DiscussCommentResult>>>()
    private val praiseResult = MutableLiveData<Resource<ZoneResponse<Any>>>()
    private val collectResult = MutableLiveData<Resource<ZoneResponse<Any>>>()
    private val replyPage = MutableLiveData<Resource<ZoneResponse<ReplyCommentResult>>>()
    private val replyResult = MutableLiveData<Resource<ZoneResponse<DiscussCommentEntity.Reply>>>()
    private val addCommentResult = MutableLiveData<Resource<ZoneResponse<DiscussCommentEntity>>>()
    /**
     * The Int in the pair is the caller-supplied list index. On error the whole pair is null, so
     * an observer cannot tell which row's delete failed.
     */
    private val deleteCommentResult = MutableLiveData<Resource<Pair<Int,ZoneResponse<Any>>>>() // 添加索引追踪
    private val deleteReplyResult = MutableLiveData<Resource<Pair<Int,ZoneResponse<Any>>>>() // 回复删除
    private val likeResult = MutableLiveData<Resource<Pair<Int,ZoneResponse<Any>>>>() // 点赞状态
    /**
     * Paging arguments go to the repository unchanged. The LiveData holds only the latest page
     * posted, not an accumulated list across pages.
     */
    fun loadCommentList(
        spaceId: String,
        discussId: Long,
        discussType:Int,
        accessToken: String,
        pageNo: Int,
        pageSize: Int
    ) {
        // postValue hands the value to the main thread asynchronously. If loading and success are
        // posted before the main thread runs, LiveData may deliver only the later value, so
        // observers cannot rely on always seeing loading.
        viewModelScope.launch {
            commentList.postValue(Resource.loading(null))
            try {
                val response = repository.getDiscussComments(
                     spaceId, discussId,discussType,accessToken, pageNo, pageSize
                )
                commentList.postValue(Resource.success(response))
            } catch (e: Exception) {
                LogUtils.e("请求异常" + e.message)
                commentList.postValue(Resource.error("网络出错", null))
            }
        }
    }


    /**
     * This works like loadCommentList, but pages through the replies under a single comment and
     * reports on replyPage.
     */
    fun loadReplyPage(
        spaceId: String,
        commentId: Long,
        accessToken: String,
        pageNo: Int,
        pageSize: Int
    ) {
        viewModelScope.launch {
            replyPage.postValue(Resource.loading(null))
            try {
                val response = repository.getReplyComments(
                    spaceId = spaceId,
                    commentId = commentId,
                    accessToken = accessToken,
                    pageNo = pageNo,
                    pageSize = pageSize
                )
                replyPage.postValue(Resource.success(response))
            } catch (e: Exception) {
                LogUtils.e("请求异常" + e.message)
                replyPage.postValue(Resource.error("网络出错", null))
            }
        }
    }

    /**
     * The error text differs from the comment actions ("网络错误:" with a colon). Code comparing
     * message strings must match this exact value.
     */
    fun fetchDiscussDetail(spaceId: String, discussId: Long, accessToken: String) {
        viewModelScope.launch {
            discussDetail.postValue(Resource.loading(null))
            try {
                val response = repository.getZoneDiscussDetail(
                    spaceId = spaceId,
                    discussId = discussId,
                    accessToken = accessToken,
                )
                discussDetail.postValue(Resource.success(response))
            } catch (e: Exception) {
                LogUtils.e("请求异常" + e.message)
                discussDetail.postValue(Resource.error("网络错误:", null))
            }
        }
    }

    /**
     * The body always holds targetType, targetId and content; images is added only when non-empty.
     * For example, targetType 1, targetId 42, content "hi" and images "" send
     * {"targetType":1,"targetId":42,"content":"hi"}.
     */
    fun addComment(
        spaceId: String,
        targetType:Int,
        targetId: Int,
        content: String,
        images:String,
        accessToken: String
    ) {
        viewModelScope.launch {
            addCommentResult.postValue(Resource.loading(null))
            try {
                val jsonObject = JSONObject()
                // If a put throws JSONException, the exception is only printed. The request is
                // still sent with the fields added before the failure.
                try {
                    jsonObject.apply {
                        put("targetType", targetType)
                        put("targetId", targetId)
                        put("content",content)
                        // images is sent as one plain string exactly as the caller built it; this
                        // method does no splitting or encoding.
                        if (images.isNotEmpty()){
                            put("images", images)
                        }

                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // The deprecated OkHttp 3 create(MediaType, String) overload encodes the text as
                // UTF-8 and adds a utf-8 charset, because the parsed media type names none.
                val requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
                val response = repository.postDiscussComment(spaceId = spaceId, accessToken = accessToken, requestBody = requestBody)
                addCommentResult.postValue(Resource.success(response))
            } catch (e: Exception) {
                LogUtils.e("请求异常" + e.message)
                addCommentResult.postValue(Resource.error("网络出错", null))
            }
        }
    }

    /**
     * Unlike addComment, every reply field except images is always sent, including targetReplyId
     * and toUserId. Callers must pass values the server accepts even when the reply is not aimed
     * at a particular reply.
     */
    fun replyToComment(
        spaceId: String,
        commentId:Long,
        content:String,
        replyType:Int,
        targetReplyId:Long,
        toUserId:String,
        images:String,
        accessToken: String,
    ) {
        viewModelScope.launch {
            replyResult.postValue(Resource.loading(null))
            try {
                val jsonObject = JSONObject()
                try {
                    jsonObject.apply {
                        put("commentId",commentId)
                        put("content",content)
                        put("replyType",replyType)
                        put("targetReplyId",targetReplyId)
                        put("toUserId",toUserId)
                        if (images.isNotEmpty()){
                            put("images",images)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                val requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
                // The parameter here is named body, not requestBody as in postDiscussComment, so
                // named arguments must follow each repository method.
                val response =repository.addReply(spaceId = spaceId,accessToken=accessToken,body=requestBody)
                replyResult.postValue(Resource.success(response))
            }catch (e: Exception) {
                LogUtils.e("请求异常" + e.message)
                replyResult.postValue(Resource.error("网络出错", null))
            }
        }
    }

    /**
     * Tags become a JSON array, and media URLs become JSON strings wrapped by Gson, so the body's
     * optional fields differ in shape. menuId and content are always present.
     */
    fun addDiscuss(
        spaceId: String,
        menuId: Int,
        content: String,
        images: String,
        tagIds:List<Int>,
        videoUrl: String?,
        audioUrl: String?,
        accessToken: String
    ) {
        viewModelScope.launch {
            addDiscussResult.postValue(Resource.loading(null))
            try {
                val jsonObject = JSONObject()
                try {
                    jsonObject.apply {
                        put("menuId", menuId)
                        put("content", content)
                        if (images.isNotEmpty()) {
                            put("images", images)
                        }
                        // For tagIds [3, 7], "tags" becomes [3,7]. An empty list omits the key
                        // rather than sending [].
                        if (tagIds.isNotEmpty()) {
                            val jsonArray = JSONArray()
                            for (item in tagIds) {
                                jsonArray.put(item)
                            }
                            // Inside apply, jsonObject.put and plain put reach the same object.
                            jsonObject.put("tags", jsonArray)
                        }
                        // 媒体地址以 JSON 字符串形式提交
                        if (!StringUtils.isEmpty(audioUrl)) {
                            put("audioUrl", GsonUtils.toJson(AudioUrl(audioUrl)))
                        }
                        if (!StringUtils.isEmpty(videoUrl)) {
                            put("videoUrl", GsonUtils.toJson(VideoUrl(videoUrl)))
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // The body is built after the inner try, so a JSON failure still produces a
                // request.
                val requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
                val response = repository.addDiscuss(
                    spaceId = spaceId,
                    body = requestBody,
                    accessToken = accessToken
                )
                addDiscussResult.postValue(Resource.success(response))
            } catch (e: Exception) {
                LogUtils.e("请求异常" + e.message)
                addDiscussResult.postValue(Resource.error("网络出错", null))
            }
        }
    }
    /**
     * Nothing is sent in a body; spaceId and accessToken go straight to the repository. Its log
     * prefix is "网络异常" rather than "请求异常".
     */
    fun loadTagList(
        spaceId: String,
        accessToken: String
    ) {
        viewModelScope.launch {
            tagList.postValue(Resource.loading(null))
            try {
                val response = repository.getTagList(spaceId,  accessToken)
                tagList.postValue(Resource.success(response))
            } catch (e: Exception) {
                LogUtils.e("网络异常" + e.message)
                tagList.postValue(Resource.error("网络出错", null))
            }
        }
    }

    /**
     * Builds a message post. menuId, content, isAllowCommented and title are always sent. A
     * non-empty image list adds an attachment array plus a single cover image, and a non-empty tag
     * list adds a tags array.
     */
    fun addMessagePost(
        spaceId: String,
        menuId: Int,
        content: String,
        images: List<PicEntity>,
        tagIds:List<Int>,
        accessToken: String,
        isAllowCommented:Int,
        title:String
    ) {
        viewModelScope.launch {
            messagePostResult.postValue(Resource.loading(null))
            try {
                val jsonObject = JSONObject()
                try {
                    jsonObject.apply {
                        put("menuId",menuId)
                        put("content",content)
                        put("isAllowCommented",isAllowCommented)
                        put("title",title)
                        if (images.isNotEmpty()) {
                            val attachments = JSONArray()
                            for (item in images) {
                                val attachment= JSONObject().apply {
                                    // The attachment name is the text after the last "/" of the
                                    // local path. For example, "/storage/x/photo.jpg" gives
                                    // "photo.jpg"; a path with no "/" is used whole.
                                    put("name",item.filePath.substringAfterLast("/"))
                                    // url comes from imageUrl, which is separate from filePath, so
                                    // only the name reflects the local file.
                                    put("url",item.imageUrl)
                                }
                                attachments.put(attachment)
                            }
                            jsonObject.put("attachmentUrl", attachments)
                            // The first image's URL doubles as the post's "image" field. Indexing
                            // [0] is valid only because this sits inside the isNotEmpty check.
                            put("image",images[0].imageUrl)
                        }
                        if (tagIds.isNotEmpty()) {
                            val jsonArray = JSONArray()
                            for (item in tagIds) {
                                jsonArray.put(item)
                            }
                            jsonObject.put("tags", jsonArray)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                val requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
                // The response type is ZoneMessage, unlike addDiscuss, and it reports on
                // messagePostResult.
                val response = repository.addMessagePost(
                    spaceId = spaceId,
                    body = requestBody,
                    accessToken = accessToken
                )
                messagePostResult.postValue(Resource.success(response))
            } catch (e: Exception) {
                LogUtils.e("请求异常" + e.message)
                messagePostResult.postValue(Resource.error("网络出错", null))
            }
        }
    }

    /**
     * status is passed through as given, so the caller decides whether this call likes or unlikes.
     * The response payload type is Any, so observers get no typed result.
     */
    fun praiseDiscuss(spaceId: String, discussId: Long, status: Int, accessToken: String) {
        viewModelScope.launch {
            praiseResult.postValue(Resource.loading(null))
            try {
                val response = repository.likeDiscuss(spaceId, discussId, status, accessToken)
                praiseResult.postValue(Resource.success(response))
            } catch (e: Exception) {
                LogUtils.e("请求异常" + e.message)
                praiseResult.postValue(Resource.error("网络错误:", null))
            }
        }
    }

    /**
     * This mirrors praiseDiscuss but calls favoriteDiscuss and reports on collectResult; status is
     * again chosen by the caller.
     */
    fun collectDiscuss(spaceId: String, discussId: Long, status: Int, accessToken: String) {
        viewModelScope.launch {
            collectResult.postValue(Resource.loading(null))
            try {
                val response = repository.favoriteDiscuss(spaceId, discussId, status, accessToken)
                collectResult.postValue(Resource.success(response))
            } catch (e: Exception) {
                LogUtils.e("请求异常" + e.message)
                collectResult.postValue(Resource.error("网络错误:", null))
            }
        }

    }

    /**
     * index is never sent to the server; it only travels back in the result. For example, deleting
     * the row at index 3 posts success with Pair(3, response).
     */
    fun deleteComment(index: Int,spaceId: String, commentId: Long, accessToken: String) {
        viewModelScope.launch {
            deleteCommentResult.postValue(Resource.loading(null))
            try {
                // 删除请求
                val response = repository.deleteComment(spaceId, commentId,  accessToken)
                // 成功时携带索引信息
                deleteCommentResult.postValue(Resource.success(index to response))
            } catch (e: Exception) {
                LogUtils.e("请求异常" + e.message)
                deleteCommentResult.postValue(Resource.error("网络出错", null))
            }
        }
    }
        /**
         * The id parameter is named commentId but goes to repository.deleteReply as the id of the
         * reply to remove. index is again only echoed in the Pair.
         */
        fun deleteReply(index: Int,spaceId: String, commentId: Long, accessToken: String) {
            viewModelScope.launch {
                deleteReplyResult.postValue(Resource.loading(null))
                try {
                    // 删除请求
                    val response = repository.deleteReply(spaceId, commentId,  accessToken)
                    // 成功时携带索引信息
                    deleteReplyResult.postValue(Resource.success(index to response))
                } catch (e: Exception) {
                    LogUtils.e("请求异常" + e.message)
                    deleteReplyResult.postValue(Resource.error("网络出错", null))
                }
            }

    }

    /**
     * likeType is forwarded unchanged. The index comes back in the pair on success only; on error
     * the pair is null, as with deleteComment.
     */
    fun likeComment(index: Int, spaceId: String, commentId: Long, likeType: Int, accessToken: String) {
        viewModelScope.launch {
            likeResult.postValue(Resource.loading(null))
            try {
                val response = repository.likeComment(spaceId, commentId,  likeType, accessToken)
                // 成功时携带索引信息
                likeResult.postValue(Resource.success(index to response))
            } catch (e: Exception) {
                LogUtils.e("请求异常" + e.message)
                likeResult.postValue(Resource.error("网络出错:", null))
            }
        }
    }

    /**
     * Each getter returns its backing MutableLiveData typed as LiveData, so observers can read but
     * cannot post. Every call returns the same instance for the ViewModel's lifetime.
     */
    fun getCommentList(): LiveData<Resource<ZoneResponse<DiscussCommentResult>>> = commentList
    fun getReplyResult(): LiveData<Resource<ZoneResponse<DiscussCommentEntity.Reply>>> = replyResult
    fun getAddCommentResult(): LiveData<Resource<ZoneResponse<DiscussCommentEntity>>> = addCommentResult
    fun getDiscussDetail(): LiveData<Resource<ZoneResponse<ZoneDiscuss>>> = discussDetail
    fun getTagList(): LiveData<Resource<ZoneResponse<List<TagEntity>>>> = tagList
    fun getMessagePostResult(): LiveData<Resource<ZoneResponse<ZoneMessage>>> = messagePostResult
    fun getAddDiscussResult(): LiveData<Resource<ZoneResponse<ZoneDiscuss>>> = addDiscussResult
    fun getPraiseResult(): LiveData<Resource<ZoneResponse<Any>>> = praiseResult
    fun getCollectResult(): LiveData<Resource<ZoneResponse<Any>>> = collectResult
    fun getReplyPage(): LiveData<Resource<ZoneResponse<ReplyCommentResult>>> = replyPage
    fun getDeleteCommentResult(): LiveData<Resource<Pair<Int, ZoneResponse<Any>>>> = deleteCommentResult
    fun getDeleteReplyResult(): LiveData<Resource<Pair<Int, ZoneResponse<Any>>>> = deleteReplyResult
    fun getLikeResult(): LiveData<Resource<Pair<Int, ZoneResponse<Any>>>> = likeResult
    /**
     * This returns the same repository instance the actions use, not a new one.
     */
    fun getRepository() : ZoneActivityRepository = repository
}
