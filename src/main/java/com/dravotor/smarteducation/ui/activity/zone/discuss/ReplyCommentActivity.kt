/*
 * Shows one discussion comment (author, time, HTML and emoji content, attached images, like state)
 * above a paged list of its replies, in a full-screen window anchored to the bottom. The user can
 * toggle a like on the comment or on a reply, post a reply, or delete a reply. onCreate runs the
 * setup steps in a fixed order: read the intent, bind views, attach listeners, create the
 * ViewModel and register observers, then request the first page. User actions call
 * DiscussViewModel. The results come back through LiveData observers, which update commentEntity,
 * the reply adapter and the title count. Every successful change sets resultChanged and RESULT_OK
 * so the launching screen can tell something changed.
 */
package com.dravotor.smarteducation.ui.activity.zone.discuss

import android.app.Activity
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.remote.AppFactory
import app.status.switches.audio.ItemChangeListener
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.discuss.ReplyCommentAdapter
import com.dravotor.smarteducation.adapter.zone.ZoneImgAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.BaseViewModelActivity
import com.dravotor.smarteducation.base.NAME
import com.dravotor.smarteducation.base.PORTRAIT
import com.dravotor.smarteducation.model.response.Status
import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.model.response.discuss.DiscussCommentEntity
import com.dravotor.smarteducation.util.ImageLoader
import com.dravotor.smarteducation.util.SpanStringUtils
import com.dravotor.smarteducation.util.convert2PublishTime
import com.dravotor.smarteducation.util.makeGone
import com.dravotor.smarteducation.util.makeVisible
import com.teldetia.base.preference.PreferencesUtil
import com.lxj.xpopup.core.ImageViewerPopupView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener
import org.jetbrains.anko.sdk27.coroutines.onClick
import com.dravotor.smarteducation.util.showCenter

/**
 * Implements ItemChangeListener, so whatever calls onItemsChanged on this activity can hand it
 * reply text and image ids for sendReply.
 */
class ReplyCommentActivity : BaseViewModelActivity(), ItemChangeListener {

    private lateinit var closeButton: ImageView
    private lateinit var titleView: TextView
    private lateinit var portraitView: ImageView
    private lateinit var creatorNameView: TextView
    private lateinit var timeView: TextView
    private lateinit var likeCountView: TextView
    private lateinit var contentView: TextView
    private lateinit var emptyView: TextView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var commentLayout: LinearLayout
    private lateinit var likeLayout: LinearLayout
    private lateinit var praiseIcon: ImageView
    private lateinit var replyListView: RecyclerView
    private lateinit var replyCommentAdapter: ReplyCommentAdapter
    private lateinit var imageListView: RecyclerView

    /**
     * Set from the "entity" extra in initIntentData. initData and loadReplyList read it, and the
     * like observer mutates its isMyLike and likeCount in place.
     */
    private lateinit var commentEntity: DiscussCommentEntity
    /**
     * Falls back to an empty string when the extra is absent, and is sent with every ViewModel
     * request.
     */
    private lateinit var spaceId: String
    private lateinit var discussViewModel: DiscussViewModel
    /**
     * Becomes true only after a like on the main comment, a posted reply or a deleted reply
     * succeeds, and the close button checks it.
     */
    private var resultChanged: Boolean = false

    /**
     * The 1-based page that the next loadReplyList call requests. Only the reply-page observer
     * advances it, by the value finishLoadData returns.
     */
    private var pageNumber: Int = 1
    /**
     * Sent as the page size to loadReplyPage and compared with the record count in finishLoadData.
     */
    private val pageSize: Int = 15

    private fun initIntentData() {
        // The whole comment arrives as a JSON string in the "entity" extra and is parsed into a
        // DiscussCommentEntity.
        commentEntity = GsonUtils.fromJson(
            intent.getStringExtra("entity"),
            DiscussCommentEntity::class.java
        )
        intent.getIntExtra("position", -1)

        spaceId = intent.getStringExtra("spaceId") ?: ""
    }

    /**
     * Binds every view and builds the reply adapter. It must run before initListener, which
     * registers child click ids on that adapter.
     */
    fun initView() {
        closeButton = findViewById(R.id.iv_close)
        titleView = findViewById(R.id.tv_title)
        portraitView = findViewById(R.id.iv_portrait)
        creatorNameView = findViewById(R.id.tv_name)
        timeView = findViewById(R.id.tv_time)
        likeCountView = findViewById(R.id.tv_praise)
        contentView = findViewById(R.id.tv_content)
        emptyView = findViewById(com.teldetia.base.R.id.tv_empty)
        refreshLayout = findViewById(R.id.smartRefresh)
        commentLayout = findViewById(R.id.ll_comment)
        likeLayout = findViewById(R.id.ll_bottom_like)
        praiseIcon = findViewById(R.id.iv_praise)

        replyListView = findViewById(R.id.rv_reply_list)
        // The adapter starts empty. The reply-page observer appends rows and the reply observer
        // inserts new ones.
        replyCommentAdapter = ReplyCommentAdapter(arrayListOf(), false)
        replyListView.layoutManager =
            LinearLayoutManager(this)
        replyListView.adapter = replyCommentAdapter

        refreshLayout.setEnableLoadMore(true)
        // Load-more requests pageNumber as it currently stands, so the same page is requested
        // again until a successful response advances it.
        refreshLayout.setOnLoadMoreListener { loadReplyList() }
        imageListView = findViewById(R.id.rv_img)

    }

    /**
     * Wires close, reply entry, like and per-row actions. Every network call goes through
     * discussViewModel, so initData must run before any of these can fire.
     */
    fun initListener() {
        closeButton.onClick {
            // resultChanged is set only by a successful like on the main comment, a posted reply
            // and a deleted reply. Otherwise the caller gets the default result.
            if (resultChanged) {
                setResult(Activity.RESULT_OK)
            }
            finish()
        }
        // Opens the reply input dialog.
        commentLayout.onClick {
            CommentDialogFragment().show(supportFragmentManager, "CommentDialogFragment")
        }
        // Both the bottom like bar and the count text toggle the like on the main comment.
        likeLayout.onClick {
            likeComment()
        }
        likeCountView.onClick {
            likeComment()
        }

        // Only taps on these two child ids reach the listener below.
        replyCommentAdapter.addChildClickViewIds(R.id.tv_praise, R.id.tv_delete)
        replyCommentAdapter.setOnItemChildClickListener { adapter, view, position ->
            val reply = adapter.getItem(position) as DiscussCommentEntity.Reply
            when (view.id) {
                R.id.tv_praise -> {
                    // A null or non-zero isMyLike sends likeType 0, and only 0 sends likeType 1.
                    // For example, isMyLike = 0 sends likeType 1. The row position travels with
                    // the request so the result updates the same row.
                    val myLike = reply.isMyLike
                    reply.commentId?.let {
                        discussViewModel.likeComment(
                            position, spaceId, it.toLong(),
                            likeType = if (myLike == null || myLike != 0) 0 else 1,
                            PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
                        )
                    }
                }
                R.id.tv_delete -> {
                    // Deletes by replyId and passes the row position, so the delete observer can
                    // remove that row. Nothing is sent when replyId is null.
                    reply.replyId?.let {
                        discussViewModel.deleteReply(
                            position,
                            spaceId,
                            it.toLong(),
                            PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
                        )
                    }
                }
            }
        }

    }

    /**
     * Creates the ViewModel, fills the header from commentEntity and registers the four result
     * observers. onCreate calls loadReplyList only after this, because that call needs
     * discussViewModel.
     */
    fun initData() {

        discussViewModel = ViewModelProvider(
            this, AppFactory.discussViewModelFactory()
        )[DiscussViewModel::class.java]

        with(commentEntity) {
            // Before any page loads, the title uses the reply list embedded in the entity: 0 when
            // it is null or empty, otherwise its size. Later updates count the adapter rows
            // instead.
            when {
                replyList.isNullOrEmpty() -> titleView.text = StringUtils.getString(R.string.reply_all_count, 0)
                else -> titleView.text =
                    StringUtils.getString(R.string.reply_all_count, replyList?.size)

            }
            AppFactory.loadImage(
                this@ReplyCommentActivity,
                headUrl,
                portraitView
            )
            creatorNameView.text = createUserName
            timeView.text = convert2PublishTime(createTime)
            // The content is parsed as HTML into a Spanned, which is then passed with contentView
            // to SpanStringUtils.getEmotionContent before display.
            val replayContent =
                Html.fromHtml(
                    this.content
                )
            val emotionContent =
                SpanStringUtils.getEmotionContent(1, this@ReplyCommentActivity, contentView, replayContent)
            contentView.text = emotionContent

            // Besides the image grid, bindImages applies the initial like icon and count.
            bindImages(commentEntity)

        }

        // Each result is a pair of (position, response). Position -100 marks the main comment, and
        // any other value is a reply row index.
        discussViewModel.getLikeResult().observe(this, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.let { data ->
                        val (position, response) = data
                        when (position) {
                            -100 -> {
                                if (response.statusCode == 0) {
                                    with(commentEntity) {
                                        val myLike = isMyLike
                                        val likeCount = likeCount
                                        // This flips the local state the same way the request
                                        // chose likeType. isMyLike 1 with count 5 becomes 0 with
                                        // count 4, and isMyLike 0 with count 5 becomes 1 with
                                        // count 6. The count never drops below zero, and a null
                                        // count stays null.
                                        if (myLike == null || myLike != 0) {
                                            isMyLike = 0
                                            if (likeCount != null && likeCount > 0) {
                                                this@with.likeCount = likeCount - 1
                                            }
                                        } else {
                                            isMyLike = 1
                                            this@with.likeCount = likeCount?.plus(1)
                                        }
                                        commentEntity = this
                                    }

                                    updateLikeState(commentEntity)
                                    resultChanged = true
                                    // The result is set right away, so RESULT_OK also applies if
                                    // the activity is left by some route other than the close
                                    // button.
                                    setResult(Activity.RESULT_OK)
                                } else
                                    showCenter(response.errorMessage)
                            }
                            else -> {
                                if (response.statusCode == 0) {
                                    // Applies the same flip to the reply at the stored index, then
                                    // setData refreshes that row. It assumes the rows have not
                                    // shifted since the tap.
                                    with(replyCommentAdapter.getItem(position)) {
                                        val myLike = isMyLike
                                        val likeCount = likeCount
                                        if (myLike == null || myLike != 0) {
                                            isMyLike = 0
                                            if (likeCount > 0) {
                                                this@with.likeCount = likeCount - 1
                                            }
                                        } else {
                                            isMyLike = 1
                                            this@with.likeCount = likeCount + 1
                                        }
                                        replyCommentAdapter.setData(position, this)
                                    }

                                } else
                                    showCenter(response.errorMessage)
                            }
                        }
                    }
                }
                Status.ERROR -> showCenter(it.message)
                else -> {
                }
            }
        })

        // A successful response carries the created reply. It is shown at once without reloading
        // the list.
        discussViewModel.getReplyResult().observe(this, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.let { response ->
                        if (response.statusCode == 0) {
                            response.content?.let { reply ->
                                refreshLayout.makeVisible()
                                emptyView.makeGone()
                                // The response object is completed locally: zero likes, not liked,
                                // and the current user's name and portrait from preferences.
                                reply.likeCount = 0
                                reply.isMyLike = 0
                                reply.createUserName = PreferencesUtil.getInstance().
                                    getString(NAME)
                                reply.createUserHeadUrl = PreferencesUtil.getInstance().
                                    getString(PORTRAIT)

                                // Index 0 puts the new reply at the top, while paged records are
                                // appended at the bottom.
                                replyCommentAdapter.addData(0, reply)
                                updateTitleCount()
                                resultChanged = true
                                setResult(Activity.RESULT_OK)
                            }
                        } else {
                            showCenter(response.errorMessage)
                        }
                    }
                }
                Status.ERROR -> {
                    showCenter(it.message)
                }
            }

        })

        // Appends each page of replies, advances pageNumber, and switches to the empty view when
        // nothing has been loaded at all.
        discussViewModel.getReplyPage().observe(this, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.let { response ->
                        if (response.statusCode == 0) {
                            (response.content?.records as MutableList<DiscussCommentEntity.Reply>).let { records ->
                                if (records.isNotEmpty()) {
                                    replyListView.visibility = View.VISIBLE
                                    emptyView.visibility = View.GONE
                                    // Records are appended in server order after the rows already
                                    // shown.
                                    records.forEach { data ->
                                        replyCommentAdapter.addData(data)
                                    }
                                }


                                // The page counter moves forward by whatever finishLoadData
                                // returns for this page's size against pageSize.
                                pageNumber += finishLoadData(
                                    refreshLayout,
                                    records.size,
                                    pageSize
                                )

                                // Checks the adapter's total rows, not just this page, so a later
                                // empty page does not hide replies that are already loaded.
                                if (replyCommentAdapter.data.size == 0) {
                                    refreshLayout.makeGone()
                                    emptyView.makeVisible()
                                }

                                // The title counts the loaded rows. With 30 replies and one page
                                // of 15 loaded, it reads 15.
                                updateTitleCount()
                            }

                        } else {
                            // Called without counts, so pageNumber stays the same and the next
                            // load-more asks for the same page.
                            finishLoadData(refreshLayout)
                            showCenter(response.errorMessage)
                        }
                    }
                }
                Status.ERROR -> {
                    finishLoadData(refreshLayout)
                    showCenter(it.message)
                }
            }
        })

        // On success, removes the row at the position sent with the delete request and recounts
        // the title.
        discussViewModel.getDeleteReplyResult().observe(this, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.let { data ->
                        val position: Int = data.first
                        val response: ZoneResponse<Any> = data.second
                        if (response.statusCode == 0) {
                            replyCommentAdapter.removeAt(position)
                            updateTitleCount()
                            resultChanged = true
                            setResult(Activity.RESULT_OK)
                        } else
                            showCenter(response.errorMessage)
                    }
                }

                Status.ERROR -> {
                    showCenter(it.message)
                }
                else -> {
                }
            }
        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to come before setContentView, or Android throws. The later
        // init calls follow the data dependencies: intent, views, listeners, ViewModel, then the
        // first load.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_discuss_comment_detail)
        setDialogWindowSize()
        initIntentData()
        initView()
        initListener()
        initData()
        loadReplyList()
    }

    override fun getKey(): String {
        return ""
    }

    /**
     * Text is logged first. Null or blank text sends nothing, even when images are present.
     */
    override fun onItemsChanged(text: String?, imageList: List<String>) {
        LogUtils.e(text)
        if (!text.isNullOrBlank()) {
            sendReply(text, imageList)
        }
    }

    /**
     * When the comment has no commentId, no page is requested and the list stays empty.
     */
    private fun loadReplyList() {
        commentEntity.commentId?.let {
            discussViewModel.loadReplyPage(
                spaceId, it.toLong(),
                PreferencesUtil.getInstance().getString(ACCESS_TOKEN), pageNumber, pageSize
            )
        }
    }

    /**
     * Anchors the window to the bottom and sizes it to the full width and height of the default
     * display.
     */
    private fun setDialogWindowSize() {
        window.let {
            it.setGravity(Gravity.BOTTOM)
            val windowManager = windowManager
            val display = windowManager.defaultDisplay
            val point = Point()
            display.getSize(point)
            val lp: WindowManager.LayoutParams = it.attributes
            lp.height = point.y
            lp.width = point.x
            it.attributes = lp
        }
    }

    private fun sendReply(replyContent: String, imageList: List<String>) {
        // Joins the image ids with commas, so ["a","b"] becomes "a,b" and an empty list gives "".
        var imageIds = ""
        imageList.forEach {
            imageIds += "$it,"
        }
        imageIds = imageIds.removeSuffix(",")
        // replyType 2 is sent together with the comment's targetId and createUserId. Both of those
        // must be non-null, because the !! operators throw otherwise.
        commentEntity.commentId?.let {
            discussViewModel.replyToComment(
                spaceId, it.toLong(), replyContent,
                replyType = 2,
                commentEntity.targetId!!.toLong(),
                commentEntity.createUserId!!,
                imageIds,
                PreferencesUtil.getInstance().getString(ACCESS_TOKEN),
            )
        }
    }

    /**
     * Uses the sentinel position -100 so the like observer updates commentEntity rather than a
     * reply row.
     */
    private fun likeComment() {
        val myLike = commentEntity.isMyLike
        commentEntity.commentId?.let {
            discussViewModel.likeComment(
                -100, spaceId, it.toLong(),
                likeType = if (myLike == null || myLike != 0) 0 else 1,
                PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
            )
        }
    }

    /**
     * A null or non-zero isMyLike shows ic_launcher_yure, and 0 shows ic_launcher_yishou. The same
     * drawable goes on praiseIcon and to the left of the count text.
     */
    private fun updateLikeState(entity: DiscussCommentEntity) {
        val myLike = entity.isMyLike
        val praiseIconId: Drawable?
        when {
            myLike == null || myLike != 0 -> {
                praiseIcon.setImageResource(R.drawable.ic_launcher_yure)
                praiseIconId =
                    ResourcesCompat.getDrawable(
                        this.resources,
                        R.drawable.ic_launcher_yure,
                        null
                    )
            }
            else -> {
                praiseIcon.setImageResource(R.drawable.ic_launcher_yishou)
                praiseIconId =
                    ResourcesCompat.getDrawable(
                        this.resources,
                        R.drawable.ic_launcher_yishou,
                        null
                    )
            }
        }
        likeCountView.text = entity.likeCount.toString()
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
        // intrinsic size first. Without this the icon would not appear.
        praiseIconId?.setBounds(
            0, 0,
            praiseIconId.intrinsicWidth, praiseIconId.intrinsicHeight
        )
        likeCountView.setCompoundDrawables(praiseIconId, null, null, null)
    }

    /**
     * Counts the adapter rows after an insert, a removal or a page load.
     */
    private fun updateTitleCount() {
        titleView.text = StringUtils.getString(R.string.reply_all_count, replyCommentAdapter.data.size)
    }

    private fun bindImages(entity: DiscussCommentEntity) {

        updateLikeState(entity)

        // 配图处理
        val images = entity.images
        if (!images.isNullOrEmpty()) {

            // The comma-separated images string becomes a list. A trailing comma yields one empty
            // entry, which the remove call drops: "a,b," gives [a, b].
            var imageGroup = images.split(",")

            val imageList: MutableList<String> = ArrayList()
            imageList.addAll(imageGroup)
            imageList.remove("")

            imageListView.visibility = View.VISIBLE
            // Images are laid out in a grid of three columns.
            val layoutManager = GridLayoutManager(this, 3)
            imageListView.layoutManager = layoutManager

            val maxItemCount = imageList.size
            val zoneImgAdapter =
                ZoneImgAdapter(imageList).also {
                    it.showOverflow = false
                    it.totalCount = maxItemCount
                }

            imageListView.adapter = zoneImgAdapter

            // Tapping an image opens a full-screen viewer at that index. The tapped cell's
            // ImageView is the source for the opening animation.
            zoneImgAdapter.setOnItemClickListener { _, view, position ->

                val imageViewer = XPopup.Builder(this@ReplyCommentActivity)
                    .asImageViewer(
                        view.findViewById<ImageView>(R.id.iv_item),
                        position,
                        imageList as List<Any>,
                        object : OnSrcViewUpdateListener {
                            // While the user swipes through the viewer, the source view follows
                            // the grid cell for the new index. findViewByPosition returns null for
                            // a cell that is not laid out, and then the originally tapped view is
                            // used.
                            override fun onSrcViewUpdate(
                                popupView: ImageViewerPopupView,
                                position: Int
                            ) {
                                //必须指定源ImageView
                                popupView.updateSrcView(
                                    (imageListView.layoutManager?.findViewByPosition(position) ?: view)
                                        .findViewById<View>(R.id.iv_item) as ImageView
                                )
                            }
                        },
                        ImageLoader(AppFactory.glideRequestOptions())
                    )
                // The viewer is shown without a save button.
                imageViewer.isShowSaveButton(false)
                imageViewer.show()
            }
        }
    }
}
