/*
 * Shows one info post in a web page and adds native controls and a paged comment list around it.
 * The post arrives as JSON in the launching intent and is parsed into `zoneMessage`, which is the
 * local copy of its like, favourite and like-count state. Each user action calls an
 * `InfoViewModel` request, and the observers in `observeViewModel` apply the results to
 * `zoneMessage`, the comment adapter and the icons. Comments load page by page: `page` goes up
 * only when a full page of `pageSize` records comes back. Messages to and from the page's script
 * go through `receiveDataFromJs`, `receiveData` and `sendDataToJs`, and sticky EventBus events are
 * forwarded to the page while the activity is registered.
 */
package com.dravotor.smarteducation.ui.activity.zone.info

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.discuss.DiscussCommentAdapter
import com.dravotor.smarteducation.adapter.discuss.DocumentAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.NAME
import com.dravotor.smarteducation.base.PORTRAIT
import com.dravotor.smarteducation.base.ThirdBackWebActivity
import com.dravotor.smarteducation.model.js.MessageData
import com.dravotor.smarteducation.model.response.Status
import com.dravotor.smarteducation.model.response.discuss.DiscussCommentEntity
import com.dravotor.smarteducation.model.response.zone.ZoneDocument
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.dravotor.smarteducation.model.response.zone.ZoneMessage
import com.dravotor.smarteducation.ui.activity.beldelio.ThirdPlayerActivity
import com.dravotor.smarteducation.ui.activity.curriculum.FilePreActivity
import com.dravotor.smarteducation.ui.activity.zone.ZoneDetailActivity2
import com.dravotor.smarteducation.ui.activity.zone.discuss.CommentDialogFragment
import com.dravotor.smarteducation.ui.activity.zone.discuss.ReplyCommentActivity
import com.dravotor.smarteducation.util.ImageLoader
import com.dravotor.smarteducation.util.makeGone
import com.dravotor.smarteducation.util.makeVisible
import com.dravotor.smarteducation.util.showCenter
import com.teldetia.base.activity.BaseBackWebActivity
import com.teldetia.base.preference.PreferencesUtil
import com.teldetia.network.base.NetworkApi
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import app.remote.AppFactory
import app.status.switches.audio.ItemChangeListener
import app.main.core.ui.activity.zone.file.FileTypes.docTypes
import app.main.core.ui.activity.zone.file.FileTypes.imageTypes
import app.main.core.ui.activity.zone.file.FileTypes.videoTypes

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.lxj.xpopup.XPopup

import kotlinx.android.synthetic.main.activity_info_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * Acts as the web page's native bridge through `receiveData`, and as the `ItemChangeListener`
 * whose `onItemsChanged` callback submits new comments.
 */
class InfoDetailActivity : BaseBackWebActivity(), BaseBackWebActivity.JsNativeInteractionInterface, ItemChangeListener {

    /**
     * Assigned in `initData`, so no listener or observer that uses it may run before that method.
     */
    private lateinit var infoViewModel: InfoViewModel
    private lateinit var documentAdapter: DocumentAdapter
    private lateinit var rvDoc: RecyclerView
    /**
     * Local copy of the post parsed from the intent; the like and favourite observers change its
     * fields in place, and the info-detail result overwrites them.
     */
    private var zoneMessage: ZoneMessage? = null
    /**
     * Raw JSON of the `entity` intent extra, kept for logging after it is parsed.
     */
    private var entityJson: String = ""
    private var spaceId: String = ""
    /**
     * Next comment page to request, starting at 1; `finishLoadData` decides whether it moves
     * forward, and `reloadData` resets it.
     */
    private var page = 1
    /**
     * Records per page; a response with fewer records than this is treated as the last page.
     */
    private val pageSize = 15
    /**
     * Backing list passed to the adapter when the adapter is first used, so both refer to the same
     * list at the start.
     */
    private var commentList: MutableList<DiscussCommentEntity> = mutableListOf()
    private val commentAdapter: DiscussCommentAdapter by lazy { DiscussCommentAdapter(commentList, true) }

    /**
     * Wires the comment list's click handlers. Like, delete and reply each pass the adapter
     * position, and the matching result observer uses that position to update or remove the row.
     */
    private fun initCommentList() {
        rv_data_comment.layoutManager = LinearLayoutManager(this)
        rv_data_comment.adapter = commentAdapter
        commentAdapter.addChildClickViewIds(R.id.iv_like, R.id.iv_delete, R.id.tv_reply, R.id.ll_check_more)
        commentAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as DiscussCommentEntity
            when (view.id) {
                R.id.iv_delete -> {

                    // A null `commentId` skips the request; the delete uses the `spaceId` from the
                    // intent, not the one on `zoneMessage`.
                    val commentId = item.commentId?.toLong()
                    val token = PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
                    commentId?.also { infoViewModel.deleteComment(position, spaceId, it, token) }
                }
                R.id.iv_like -> {

                    // The request sends the opposite of the current state: `isMyLike` 0 sends 1
                    // (like), and any other value sends 0 (unlike).
                    val myLike = item.isMyLike == 0
                    val commentId = item.commentId
                    val likeBoolean = if (myLike) 1 else 0
                    zoneMessage?.also {
                        commentId?.also { it1 ->
                            infoViewModel.likeComment(position, it.spaceId.toString(), it1.toLong(), likeBoolean, PreferencesUtil.getInstance().getString(ACCESS_TOKEN))
                        }
                    }
                }
                R.id.tv_reply -> {

                    // Request code 1 opens the reply screen with the comment as JSON, its position
                    // and the space id; this activity does not handle the result.
                    startActivityForResult<ReplyCommentActivity>(1, "entity" to GsonUtils.toJson(item), "position" to position, "spaceId" to spaceId)
                }
            }
        }
        // Tapping anywhere on a row opens the same reply screen as the reply button.
        commentAdapter.setOnItemClickListener { adapter, view, position ->
            val obj = adapter.getItem(position) as DiscussCommentEntity
            startActivityForResult<ReplyCommentActivity>(1, "entity" to GsonUtils.toJson(obj), "position" to position, "spaceId" to spaceId)
        }
    }

    /**
     * Builds the attachment list from `zoneMessage.attachmentUrl` and routes each tap by file
     * extension. With no attachments, both the label and the list are hidden.
     */
    @SuppressLint("SetTextI18n")
    private fun initDocumentList() {
        rvDoc = findViewById(R.id.recycler_view)
        rvDoc.layoutManager = LinearLayoutManager(this)
        documentAdapter = DocumentAdapter(mutableListOf())
        rvDoc.adapter = documentAdapter
        val attachmentUrl = zoneMessage?.attachmentUrl
        // `isNullOrEmpty` smart-casts `attachmentUrl` to non-null, which lets the else branch read
        // `.size` and map it without null checks.
        if (attachmentUrl.isNullOrEmpty()) {
            makeGone(tv_extra_file)
            makeGone(rvDoc)
        } else {
            makeVisible(rvDoc)
            makeVisible(tv_extra_file)
            tv_extra_file.text = "${attachmentUrl.size}个附件"
            // Each attachment becomes a `ZoneDocument` with a fixed -1 first argument and an empty
            // second argument; only url, name and id come from the attachment.
            val zoneDocumentList: List<ZoneDocument> = attachmentUrl.map { ZoneDocument(-1, "", it.url, it.name, it.id) }
            documentAdapter.setList(zoneDocumentList)
        }
        //文档item监听
        documentAdapter.setOnItemClickListener { adapter, view, position ->
            val document: ZoneDocument = adapter.getItem(position) as ZoneDocument
            // Takes the text after the last dot as the extension, so ".../a.pdf" gives "pdf"; a
            // url with no dot gives the whole url, which then falls through to the else branch.
            val extra = document.docUrl.substringAfterLast(".")
            // Images open in a popup viewer that starts from the row's icon view, and videos open
            // in the player. Both the document branch and the fallback open the file preview
            // screen with `from` set to 2.
            when {
                imageTypes().contains(extra) -> {
                    //图片
                    XPopup.Builder(this@InfoDetailActivity)
                        .asImageViewer(view.findViewById<View>(R.id.iv_file) as ImageView, document.docUrl, ImageLoader(AppFactory.glideRequestOptions()))
                        .show()
                }
                videoTypes().contains(extra) -> {
                    //视频
                    startActivity<ThirdPlayerActivity>("url" to document.docUrl)
                }
                docTypes().contains(extra) -> {
                    //doc
                    startActivity<FilePreActivity>("fileUrl" to document.docUrl, "fileName" to document.fileName, "from" to 2)
                }
                else -> {
                    //其他
                    startActivity<FilePreActivity>("fileUrl" to document.docUrl, "fileName" to document.fileName, "from" to 2)
                }
            }
        }
    }

    /**
     * The intent must carry both `entity` and `spaceId` extras; the `!!` throws if either one is
     * missing. Setup order matters: the view model is created first, the post is parsed, and only
     * then are the document list and the comment loading built from it.
     */
    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        infoViewModel = ViewModelProvider(this, AppFactory.infoViewModelFactory()).get(InfoViewModel::class.java)
        entityJson = intent.getStringExtra("entity")!!
        spaceId = intent.getStringExtra("spaceId")!!
        // Parsing must come before `getInfoDetail`, because `messagePostId` from the parsed post
        // identifies the detail request.
        val entity = Gson().fromJson(entityJson, ZoneMessage::class.java)
        zoneMessage = entity
        infoViewModel.getInfoDetail(spaceId, entity.messagePostId.toLong(), PreferencesUtil.getInstance().getString(ACCESS_TOKEN))
        LogUtils.e(entityJson)
        initDocumentList()
        initRefreshAndLoad()
    }

    /**
     * Sets up the bottom bar actions and the refresh layout. `initRefreshAndLoad` later sets the
     * refresh and load-more listeners again, and whichever call runs last decides which listener
     * stays.
     */
    override fun initListener() {
        super.initListener()
        // Opens the comment dialog; the comment itself is sent from `onItemsChanged`.
        ll_comment.onClick {
            val fragment = CommentDialogFragment()
            fragment.show(supportFragmentManager, "CommentDialogFragment")
        }
        ll_like.onClick {
            // A null `zoneMessage` makes `myLike` false, but the `also` below then skips the
            // request, so nothing is sent.
            val myLike = zoneMessage?.isMyLike == 0
            val postId = zoneMessage?.messagePostId
            val likeBoolean = if (myLike) 1 else 0
            zoneMessage?.also { it ->
                postId?.toLong()?.also { it1 ->
                    infoViewModel.praiseDiscuss(it.spaceId.toString(), it1, likeBoolean, PreferencesUtil.getInstance().getString(ACCESS_TOKEN))
                }
            }
        }
        ll_collect.onClick {
            // Same toggle as the like button: `isMyFavorites` 0 sends 1 and any other value sends
            // 0; the local flag changes only when the collect observer sees success.
            val myCollect = zoneMessage?.isMyFavorites == 0
            val postId = zoneMessage?.messagePostId
            val collectBoolean = if (myCollect) 1 else 0
            zoneMessage?.also { it ->
                postId?.toLong()?.also { it1 ->
                    infoViewModel.collectDiscuss(it.spaceId.toString(), it1, collectBoolean, PreferencesUtil.getInstance().getString(ACCESS_TOKEN))
                }
            }
        }
        // Pull-to-refresh clears the comments and reloads page 1, and it ends the refresh
        // animation at once without waiting for the response.
        refresh_comment.apply {
            setOnRefreshListener {
                reloadData()
                refresh_comment.finishRefresh()
            }
            setOnLoadMoreListener {
                loadComments()
            }
            setEnableRefresh(true)
            setEnableLoadMore(true)
        }
    }

    /**
     * Registers the two script actions this screen handles; both are delivered to `receiveData`
     * through `this`.
     */
    override fun initWebData() {
        receiveDataFromJs("closed", this)
        receiveDataFromJs("spaceAction", this)
    }

    override fun getKey(): String {
        return ""
    }

    private val baseUrl by lazy { "https://mobile-gateway.example" }

    /**
     * The page address is the news detail path under `baseUrl`, passed through
     * `NetworkApi.webUrl`.
     */
    override fun getUrl(): String {
        LogUtils.e("getUrl()")
        return NetworkApi.webUrl("$baseUrl/plat/api/news/infoDetal")
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_info_detail
    }

    /**
     * Requests the first comment page before the observers and the list adapter exist. The
     * observers are attached right after, on the same pass, and LiveData hands its latest value to
     * a newly active observer.
     */
    private fun initRefreshAndLoad() {
        refresh_comment.apply {
            setOnRefreshListener {
                reloadData()
                finishRefresh()
            }
            setOnLoadMoreListener {
                loadComments()
            }
        }
        loadComments()
        observeViewModel()
        initCommentList()
    }

    /**
     * Attaches one observer for each view-model result. Each one checks `statusCode == 0` in the
     * response before it changes any local state, and shows `errorMessage` otherwise.
     */
    private fun observeViewModel() {
        infoViewModel.apply {
            // Only this observer shows and dismisses the loading dialog; the other results update
            // the view without it.
            getCommentListResult().observe(this@InfoDetailActivity, Observer {
                when (it.status) {
                    Status.LOADING -> {
                        showLoadingDialog()
                    }
                    Status.SUCCESS -> {
                        dismissLoadingDialog()
                        it.data?.also { result ->
                            if (result.statusCode == 0) {
                                val records = result.content?.records
                                if (!records.isNullOrEmpty()) {
                                    rv_data_comment.visibility = View.VISIBLE
                                    tv_noComment.visibility = View.GONE
                                    // Records are appended, so page 2 follows page 1. A refresh
                                    // must clear the adapter first, which `reloadData` does.
                                    records.forEach { record -> commentAdapter.addData(record) }
                                }
                                // A null `records` leaves `page` unchanged and the load-more state
                                // unfinished. An empty list ends paging, because 0 is less than
                                // `pageSize`.
                                records?.also {
                                    page += finishLoadData(
                                        refresh_comment,
                                        it.size, pageSize
                                    )
                                }
                                // This runs even when the page was empty, so an empty first page
                                // switches to the no-comment view.
                                updateCommentCount()
                            } else {
                                showCenter(this@InfoDetailActivity, result.errorMessage)
                            }
                        }
                    }
                    Status.ERROR -> {
                        dismissLoadingDialog()
                        // A failed load ends both animations and adds 0, so the next load-more
                        // asks for the same page again.
                        page += finishLoadData(refresh_comment)
                    }
                    else -> {
                    }
                }
            })
            // A newly posted comment is put at the top without reloading. Likes are reset to zero
            // and the author name and avatar come from stored preferences, not from the response.
            getAddCommentResult().observe(this@InfoDetailActivity, Observer {
                when (it.status) {
                    Status.SUCCESS -> {

                        it.data?.also { result ->
                            if (result.statusCode == 0) {
                                makeVisible(rv_data_comment)
                                makeGone(tv_noComment)
                                val discussCommentEntity = result.content
                                discussCommentEntity.likeCount = 0
                                discussCommentEntity.isMyLike = 0
                                discussCommentEntity.createUserName = PreferencesUtil.getInstance().getString(NAME)
                                discussCommentEntity.headUrl = PreferencesUtil.getInstance().getString(PORTRAIT)
                                commentAdapter.apply {
                                    // Inserting at index 0 shifts every later position by one, so
                                    // the positions captured by earlier clicks no longer point to
                                    // the same rows.
                                    addData(0, discussCommentEntity)
                                }
                                updateCommentCount()
                            } else {
                                showCenter(this@InfoDetailActivity, result.errorMessage)
                            }
                        }
                    }
                    Status.ERROR -> {

                        showCenter(this@InfoDetailActivity, it.message)
                    }
                    else -> {
                    }
                }
            })
            // Flips the local like state only after the server accepts the request, using the
            // state from before the click to choose the direction. Example: `likeCount` 3 with
            // `isMyLike` 0 becomes 4 with 1; 3 with 1 becomes 2 with 0, and a count of 0 is never
            // decremented.
            getPraiseResult().observe(this@InfoDetailActivity, Observer {
                when (it.status) {
                    Status.SUCCESS -> {

                        it.data?.also { result ->
                            if (result.statusCode == 0) {

                                zoneMessage?.run {
                                    val likeCount = zoneMessage?.likeCount ?: 0
                                    val myLike = zoneMessage?.isMyLike ?: 0
                                    if (myLike == 0) {
                                        //点赞成功
                                        zoneMessage?.likeCount = likeCount + 1
                                        zoneMessage?.isMyLike = 1
                                    } else {
                                        //取消点赞成功
                                        if (likeCount > 0) zoneMessage?.likeCount = likeCount - 1
                                        zoneMessage?.isMyLike = 0
                                    }
                                    zoneMessage = this
                                }
                                // `updateLikeIcon` also pushes the new count to the web page.
                                updateLikeIcon(zoneMessage!!)
                            } else {
                                showCenter(this@InfoDetailActivity, result.errorMessage)
                            }
                        }
                    }
                    Status.ERROR -> {
                        showCenter(this@InfoDetailActivity, it.message)
                    }
                    else -> {
                    }
                }
            })
            // Flips the favourite flag and shows a matching toast, using the flag from before the
            // request to choose the direction, the same way the like observer does.
            getCollectResult().observe(this@InfoDetailActivity, Observer {
                when (it.status) {
                    Status.SUCCESS -> {

                        it.data?.also { result ->

                            if (result.statusCode == 0) {

                                zoneMessage?.run {
                                    val myFavorites = zoneMessage?.isMyFavorites
                                    if (myFavorites == 0) {
                                        zoneMessage?.isMyFavorites = 1
                                        showCenter(this@InfoDetailActivity, "收藏成功")
                                    } else {
                                        zoneMessage?.isMyFavorites = 0
                                        showCenter(this@InfoDetailActivity, "取消收藏成功")
                                    }
                                    zoneMessage = this
                                }
                                updateFavoriteIcon(zoneMessage!!)
                            } else {
                                showCenter(this@InfoDetailActivity, result.errorMessage)
                            }
                        }
                    }
                    Status.ERROR -> {
                        showCenter(this@InfoDetailActivity, it.message)
                    }
                    else -> {
                    }
                }
            })
            // Copies the server's like, favourite and like-count values into `zoneMessage`, so
            // later toggles start from the server state and not from the intent JSON. A non-zero
            // status code is ignored without a message.
            getInfoDetailResult().observe(this@InfoDetailActivity, Observer {
                when (it.status) {
                    Status.SUCCESS -> {

                        it.data?.also { result ->
                            if (result.statusCode == 0) {
                                val detail = result.content as ZoneMessage
                                zoneMessage?.isMyLike = detail.isMyLike
                                zoneMessage?.isMyFavorites = detail.isMyFavorites
                                zoneMessage?.likeCount = detail.likeCount
                                // The icons are drawn from `detail`, which matches `zoneMessage`
                                // after the three copies above.
                                updateMessageIcons(detail)
                            }
                        }
                    }
                    Status.ERROR -> {
                        showCenter(this@InfoDetailActivity, it.message)
                    }
                    else -> {
                    }
                }
            })
            // The result is a pair of the adapter position from the click and the response body.
            getLikeResult().observe(this@InfoDetailActivity, Observer {
                when (it.status) {
                    Status.SUCCESS -> {

                        it.data?.also { result ->
                            val position = result.first
                            val body = result.second
                            if (body.statusCode == 0) {
                                val obj = commentAdapter.getItem(position)
                                val myLike = obj.isMyLike
                                val likeCount = obj.likeCount
                                // A null `likeCount` stays null when liking, and it is not changed
                                // when unliking.
                                if (myLike == 0) {
                                    //点赞成功
                                    obj.isMyLike = 1
                                    obj.likeCount = likeCount?.plus(1)
                                } else {
                                    //取消点赞成功
                                    obj.isMyLike = 0
                                    if (likeCount != null && likeCount > 0) obj.likeCount = likeCount - 1
                                }
                                // `setData` replaces the row at the same position so the adapter
                                // redraws it.
                                commentAdapter.setData(position, obj)
                            } else {
                                showCenter(this@InfoDetailActivity, body.errorMessage)
                            }
                        }
                    }
                    Status.ERROR -> {
                        showCenter(this@InfoDetailActivity, it.message)
                    }
                    else -> {
                    }
                }
            })
            // Removes the row at the position captured when the delete was clicked, then updates
            // the count label and the empty view.
            getDeleteResult().observe(this@InfoDetailActivity, Observer {
                when (it.status) {
                    Status.SUCCESS -> {

                        it.data?.also { result ->
                            val position = result.first
                            val body = result.second
                            if (body.statusCode == 0) {
                                commentAdapter.removeAt(position)
                                updateCommentCount()
                            } else {
                                showCenter(this@InfoDetailActivity, body.errorMessage)
                            }
                        }
                    }
                    Status.ERROR -> {
                        showCenter(this@InfoDetailActivity, it.message)
                    }
                    else -> {
                    }
                }
            })
        }
    }

    /**
     * Does nothing if `zoneMessage` is null. It always asks for the current `page` with `pageSize`
     * records; the fixed `1` argument is sent unchanged on every call.
     */
    private fun loadComments() {
        zoneMessage?.also {
            infoViewModel.getCommentList(it.spaceId.toString(), it.messagePostId.toLong(), 1, PreferencesUtil.getInstance().getString(ACCESS_TOKEN), page, pageSize)
        }
    }

    /**
     * The label counts the rows in the adapter, not a server total, so it grows as more pages
     * load. It only hides the list when it is empty; showing the list again is left to the callers
     * that add rows.
     */
    @SuppressLint("SetTextI18n")
    private fun updateCommentCount() {

        tv_commentNum.text = "全部评论(${commentAdapter.data.size})"
        if (commentAdapter.data.isEmpty()) {
            makeGone(rv_data_comment)
            makeVisible(tv_noComment)
        }
    }

    /**
     * `isMyFavorites` 0 shows the empty icon, and any other value shows the filled icon.
     */
    private fun updateFavoriteIcon(entity: ZoneMessage) {

        if (entity.isMyFavorites == 0) {
            iv_collect_discuss.setImageResource(R.drawable.icon_collect)
        } else {
            iv_collect_discuss.setImageResource(R.drawable.icon_collected)
        }
    }

    private fun updateMessageIcons(entity: ZoneMessage) {

        updateLikeIcon(entity)
        updateFavoriteIcon(entity)
    }

    /**
     * Also tells the web page the current like count, so the page and the native bar show the same
     * number.
     */
    private fun updateLikeIcon(entity: ZoneMessage) {
        if (entity.isMyLike == 0) {
            iv_praise_discuss.setImageResource(R.drawable.icon_like_detail)
        } else {
            iv_praise_discuss.setImageResource(R.drawable.icon_liked)
        }
        sendDataToJs("updateLikesCount", entity.likeCount.toString(), this)
    }

    /**
     * Because the subscription is sticky, registering in `onStart` at once delivers the last
     * posted `MessageData`, which is forwarded to the page as JSON under `infoAction`.
     */
    @Subscribe(sticky = true)
    fun getEventBus(`object`: MessageData?) {
        if (`object` != null) {
            LogUtils.e("sendDataToJs:" + `object`)
            sendDataToJs("infoAction", Gson().toJson(`object`), this@InfoDetailActivity)
        }
    }

    /**
     * Part of the bridge interface; this screen does nothing with it.
     */
    override fun sendThenGetData(type: String?, data: String?) {

    }

    /**
     * Handles the script actions registered in `initWebData`: `closed` finishes the activity, and
     * `spaceAction` opens the space detail screen. Every action, known or not, is logged.
     */
    override fun receiveData(action: String?, data: String?) {
        when (action) {
            "closed" -> {
                finish()
            }
            "spaceAction" -> {
                //跳转圈子详情页面
                val entity = ZoneEntity(null, null, null, data, null, null, null, null, null, null)
                // `data` goes into the fourth constructor slot and every other slot is null; the
                // target screen is opened in its `FROM_SUB` mode.
                startActivity<ZoneDetailActivity2>("from" to ZoneDetailActivity2.FROM_SUB, "entity" to entity)
            }
        }
        LogUtils.e("action=$action,data=$data")
    }

    /**
     * Links the page asks to open are shown in a separate web screen with its toolbar visible.
     */
    override fun openNewPage(url: String?) {
        LogUtils.e("openNewPage:$url")
        startActivity<ThirdBackWebActivity>(
            ThirdBackWebActivity.URL to url,
            "showToolBar" to true
        )
    }

    /**
     * Sends a new comment on the current post. Nothing is sent if `zoneMessage` is null or
     * `imgPath` is null or empty.
     */
    override fun onItemsChanged(imgPath: String?, imageList: MutableList<String>) {

        zoneMessage?.also {
            if (!imgPath.isNullOrEmpty()) {
                val sb = StringBuilder()
                for (image in imageList) {
                    sb.append(image)
                    sb.append(",")
                }
                val images: String = sb.toString()
                // The loop leaves a trailing comma, which is removed here: ["a", "b"] gives "a,b,"
                // and then "a,b"; an empty list gives "".
                val docUrl = images.removeSuffix(",")
                infoViewModel.addComment(
                    it.spaceId.toString(), 1, it.messagePostId, imgPath,
                    docUrl, PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
                )
            }
        }
    }

    override fun useNewPage(): Boolean {
        return true
    }

    /**
     * Resets paging and clears the rows before requesting page 1, so the success observer's append
     * rebuilds the list from the start.
     */
    fun reloadData() {
        page = 1
        commentAdapter.setList(mutableListOf())
        loadComments()
    }

    /**
     * Unregisters only if registered, matching the guarded register in `onStart`, so unbalanced
     * calls do not throw.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    /**
     * Registering on every start makes the sticky `MessageData` be delivered again each time the
     * screen comes back to the foreground.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /**
     * Ends the refresh and load-more animations and returns how far `page` should move. Example
     * with `pageSize` 15: 15 records ends load-more normally and returns 1, so page 1 becomes 2; 7
     * records marks no more data and returns 0. A null layout returns 0.
     */
    fun finishLoadData(refreshLayout: SmartRefreshLayout?, dataCount: Int, pageSize: Int): Int {
        refreshLayout?.also {
            it.finishRefresh()
            if (dataCount < pageSize) {
                it.finishLoadMoreWithNoMoreData()
                return 0
            } else it.finishLoadMore()
            return 1
        }
        return 0
    }

    /**
     * Used on a failed request: ends both animations without marking the end of the data, and
     * always returns 0 so the same page is retried.
     */
    fun finishLoadData(refreshLayout: SmartRefreshLayout?): Int {
        refreshLayout?.also {
            it.finishRefresh()
            it.finishLoadMore()
        }
        return 0
    }
}
