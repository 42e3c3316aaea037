/*
 * Shows one news article: the page loads in a web view, with its comments and recommended articles
 * below, and the user can like, collect, share, comment and reply. initData reads the article
 * fields from the launching Intent, sets up both lists, loads the page, marks the article read and
 * calls refreshData, which asks the presenter for a comment page and the article details. The
 * presenter answers through the HomeCommentView overrides here, which update the counters
 * likeCount and commentCount, the page indexes commentPage and replyPage, and the adapters.
 * Actions that need a login open LoginActivity instead. EventBus is registered in onStart and
 * unregistered in onDestroy, and its events either reload data or replace one comment row.
 */
package com.dravotor.smarteducation.ui.activity.home

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hjq.toast.ToastUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.home.HomeDataAdapter
import com.dravotor.smarteducation.adapter.home.HomeDataCommentAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.NAME
import com.dravotor.smarteducation.base.PORTRAIT
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.base.ThirdBackWebActivity
import com.dravotor.smarteducation.model.event.CommentDataChanged
import com.dravotor.smarteducation.model.event.LoginStateEvent
import com.dravotor.smarteducation.model.response.home.CommentEntity
import com.dravotor.smarteducation.model.response.home.CommentPage
import com.dravotor.smarteducation.model.response.home.HomeDataList
import com.dravotor.smarteducation.ui.activity.login.LoginActivity
import com.dravotor.smarteducation.util.permission.PermissionRequest
import com.dravotor.smarteducation.widget.CommentReplyWindow
import com.dravotor.smarteducation.widget.CustomTitle
import com.dravotor.smarteducation.widget.ShareWindow
import com.teldetia.base.activity.BaseMvpActivity
import com.teldetia.base.presenter.PresenterFactory
import com.teldetia.base.util.UIHelper
import com.teldetia.network.base.NetworkApi
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.blankj.utilcode.util.LogUtils
import f.j.a.c.home.HomeCommentView
import app.home.presenter.CommentListPresenter
import kotlinx.android.synthetic.main.activity_home_detail.*
import kotlinx.android.synthetic.main.layout_data_comment.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * Serves as the view the presenter calls back and as the permission callback. The presenter
 * instance comes from DataDetailPresenterFactory.
 */
class HomeDataDetailActivity : BaseMvpActivity<CommentListPresenter, HomeCommentView>(),
    HomeCommentView, PermissionRequest.PermissionCallback {
    /**
     * Taken from the "id" extra, default 0. It goes into every presenter call and into both the
     * page URL and the share URL.
     */
    private var articleId: Int = 0
    /**
     * These four start from Intent extras and are overwritten by showHomeDataList. showPraiseState
     * treats any nonzero hasLike or hasCollect value as selected.
     */
    private var likeCount: Int = 0
    private var hasLike: Int = 0
    private var hasCollect: Int = 0
    private var commentCount: Int = 0
    /**
     * Stays false until showHomeDataList receives non-null data. Until then shareToPlatform shows
     * a toast and returns.
     */
    private var dataLoaded = false

    private var shareApi: UMShareAPI? = null

    //回复的Dialog
    private var replyDialog: ReplyDialog? = null

    //回复评论框
    private lateinit var commentWindow: CommentReplyWindow

    //回复的当前页
    private var replyPage: Int = 0
    /**
     * Zero-based index of the next comment page. Page 0 replaces the list and later pages append
     * to it. onCommentPosted resets it to 0.
     */
    private var commentPage: Int = 0

    private var webView: BridgeWebView? = null

    /**
     * Passed to showCommentWindow to choose between the new-comment submit listener and the reply
     * submit listener.
     */
    private val actionComment = 1
    private val actionReplyTo = 2
    private var orgName = ""
    private var title = ""
    private var synopsis = ""
    /**
     * Given to commentAdapter. The child-click handlers and updateHomeStats index into it by
     * adapter position.
     */
    private var comments = mutableListOf<CommentEntity>()
    private val commentAdapter: HomeDataCommentAdapter by lazy {
        HomeDataCommentAdapter(comments, true)
    }
    private var recommendList = mutableListOf<HomeDataList>()

    /**
     * Shows each recommended article in the adapter's single-image layout.
     */
    private val recommendAdapter: HomeDataAdapter by lazy {
        HomeDataAdapter(recommendList, HomeDataAdapter.TYPE_SINGLE_IMAGE)
    }

    //分享弹窗
    private val shareWindow by lazy {
        ShareWindow(mContext)
    }


    //分页大小
    private var recommendPageSize = 20
    /**
     * Passed to finishLoadData together with the row count of each page. recommendPageSize also
     * serves as the page size for reply pages in fetchReplies and showHomeComments.
     */
    private var commentPageSize = 20

    override fun getPresenterFactory() = DataDetailPresenterFactory

    override fun getLayoutRes(): Int {
        return R.layout.activity_home_detail
    }
    
    /**
     * The "name", "title" and "des" extras must be present, because a missing one throws at its
     * !!. The number extras fall back to 0.
     */
    override fun initData() {
        shareApi = UMShareAPI.get(mContext)
        webView = findViewById(R.id.webView)
        articleId = intent.getIntExtra("id", 0)
        orgName = intent.getStringExtra("name")!!
        title = intent.getStringExtra("title")!!
        synopsis = intent.getStringExtra("des")!!
        likeCount = intent.getIntExtra("likeCount", 0)
        hasLike = intent.getIntExtra("hasLike", 0)
        hasCollect = intent.getIntExtra("hasCollect", 0)
        commentCount = intent.getIntExtra("commentCount", 0)
        
        initRecyclerViews()
        
        // Shows the extra's organisation name at once. showHomeDataList replaces it later with the
        // server value.
        customTitle.setTitle(orgName)
        showPraiseState(likeCount, hasLike, hasCollect, commentCount)
        //初始化webView
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The comment section, with its like and share controls, is made visible only once
                // the article page has finished loading.
                comment_container.visibility = View.VISIBLE
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // On any SSL error the request is cancelled, so the page does not load over that
                // connection.
                handler?.cancel()
            }

            // A link followed inside the article opens in ThirdBackWebActivity with its toolbar
            // shown. Returning true keeps this web view on the article.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                LogUtils.e(url)
                startActivity<ThirdBackWebActivity>(ThirdBackWebActivity.URL to url, "showToolBar" to true)
                return true
            }
        }
        // Compatibility mode lets the WebView decide which insecure subresources an HTTPS page may
        // still load.
        webView?.settings?.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
        webView?.webChromeClient = ProgressChromeClient()
        // The path carries the article id and the stored user id, and NetworkApi.webUrl transforms
        // the string before it loads. For example, id 42 requests newsContent?id=42&userId=
        // followed by the saved id.
        webView?.loadUrl(NetworkApi.webUrl("$baseUrl/plat/api/news/newsContent?id=$articleId&userId=${preferencesUtil.getString(USER_ID)}"))
        // The read mark is sent once each time the activity's data is initialised.
        mPresenter.markRead(articleId, preferencesUtil.getString(ACCESS_TOKEN), preferencesUtil.getString(USER_ID))
        refreshData()

    }
    
    override fun initListener() {
        super.initListener()
        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }
        })
        //点赞的点击事件
        comment_container.tv_praise.onClick {
            // The praise button stays disabled until showNewsLikes or onHomeActionError
            // re-enables it, so a second tap can't send another status request while one is
            // pending. The not-logged-in branch re-enables it at once.
            comment_container.tv_praise.isEnabled = false
            if (isUserLogin()) {
                // The outcome comes back through showNewsLikes, or through onHomeActionError on
                // failure.
                mPresenter.likeNews(articleId, preferencesUtil.getString(USER_ID), preferencesUtil.getString(ACCESS_TOKEN))
            } else {
                comment_container.tv_praise.isEnabled = true
                startActivity<LoginActivity>()
            }
        }

        //分享的点击事件
        iv_share.onClick {
            // The click listener is set again on every tap. The position it receives is the view
            // id of the tapped entry, and any tap closes the window.
            shareWindow.setPopupGravity(Gravity.BOTTOM)
            shareWindow.showPopupWindow()
            shareWindow.setOnShareClickListener(object : ShareWindow.OnShareClickListener {
                override fun onShareClick(position: Int) {
                    when (position) {
                        R.id.tv_wx -> shareToPlatform(ShareWindow.TYPE_WX)
                        R.id.tv_pyq -> shareToPlatform(ShareWindow.TYPE_PYQ)
                        R.id.tv_qq -> shareToPlatform(ShareWindow.TYPE_QQ)

                    }
                    shareWindow.dismiss()
                }

            })
        }
        //评论点击事件
        tv_comment.onClick {
            if (isUserLogin()) {
                showCommentWindow(actionComment, 0, 0)
            } else {
                startActivity<LoginActivity>()
            }

        }

        //收藏的点击事件
        iv_collect.onClick {
            if (isUserLogin()) {
                // The new collect state comes back through showCollectState.
                mPresenter.collectNews(preferencesUtil.getString(USER_ID), preferencesUtil.getString(ACCESS_TOKEN), articleId)
            } else {
                startActivity<LoginActivity>()
            }

        }

        //推荐的点击事件
        recommendAdapter.setOnItemClickListener { _, _, position ->
            val recommendData = recommendList[position]
            val url = recommendData.orgName
            startActivity<HomeDataDetailActivity>(
                    "id" to recommendData.id,
                    "name" to if (url.isNullOrEmpty()) "" else url,
                    "title" to recommendData.title,
                    "des" to recommendData.synopsis,
                    "hasCollect" to (if (recommendData.hasCollect.toString().isEmpty()) 0 else recommendData.hasCollect),
                    "likeCount" to recommendData.likeCount,
                    "hasLike" to recommendData.hasLike)
        }

        //评论的一些子布局点击事件
        commentAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // The row position is passed along so that updateHomeStats can update that same
                // row when the result arrives.
                R.id.iv_comment_like -> {
                    if (isUserLogin()) {
                        val commentId = comments[position].id
                        mPresenter.likeComment(commentId, preferencesUtil.getString(ACCESS_TOKEN),
                                preferencesUtil.getString(USER_ID), position, preferencesUtil.getString(NAME), preferencesUtil.getString(PORTRAIT))
                    } else {
                        startActivity<LoginActivity>()
                    }
                }
                R.id.tv_comment_replies -> {
                    //评论详情
                    if (isUserLogin()) {
                        // A comment that already has replies opens CommentDetailActivity with the
                        // entity, the article id and the position. A comment with zero replies
                        // opens the reply box directly, aimed at that comment.
                        if (commentAdapter.data[position].replies != 0) {
                            val entity = comments[position]
                            startActivity<CommentDetailActivity>("entity" to entity, "id" to articleId, "position" to position)
                        } else {
                            showCommentWindow(actionReplyTo, comments[position].id, position)
                        }
                    } else {
                        startActivity<LoginActivity>()
                    }
                }
                R.id.comment_avatar ->//头像的点击事件
                    if (isUserLogin()) {
                        val commentId = comments[position].id
                        mPresenter.likeComment(commentId, preferencesUtil.getString(ACCESS_TOKEN),
                                preferencesUtil.getString(USER_ID), position, preferencesUtil.getString(NAME), preferencesUtil.getString(PORTRAIT))
                    } else {
                        startActivity<LoginActivity>()
                    }
                // The position is sent with the request so that onCommentDeleted can remove that
                // row.
                R.id.btnDel -> mPresenter.deleteComment(comments[position].id, preferencesUtil.getString(USER_ID),
                        preferencesUtil.getString(ACCESS_TOKEN), position)
            }
        }
        replyDialog?.let {
            if (it.isShowing) {
                //回复的加载更多
                it.findViewById<SmartRefreshLayout>(R.id.smartRefresh)!!.setOnLoadMoreListener {
                    fetchReplies(replyDialog!!.entity.id)
                }
                it.updateListener = object : ReplyDialog.OnCommentUpdateListener {
                    override fun onCommentUpdate(lastPosition: Int, entity: CommentEntity) {
                        //替换数据
                        commentAdapter.setData(lastPosition, entity)
                    }

                }
                it.replyListener = object : ReplyDialog.ReplyListener {


                }
                it.refreshListener = object : ReplyDialog.ReplyRefreshListener {


                }
                it.deleteListener = object : ReplyDialog.ReplyDeleteListener {


                }
            }
        }
        refresh_comment.setOnLoadMoreListener {
            // Requests the page at the current commentPage, which showComments has already
            // advanced after the previous page.
            fetchComments()
        }
        // These share buttons inside the comment section skip the popup and call shareToPlatform
        // directly.
        comment_container.ll_share_pyq.onClick { shareToPlatform(ShareWindow.TYPE_PYQ) }
        comment_container.ll_share_wechat.onClick { shareToPlatform(ShareWindow.TYPE_WX) }
        comment_container.ll_share_qq.onClick { shareToPlatform(ShareWindow.TYPE_QQ) }
    }

    internal class ProgressChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
        }
    }
    
    private fun fetchComments() {
        // Unlike the other calls, this one reads USER_ID with an explicit default of "".
        mPresenter.loadCommentPage(articleId, preferencesUtil.getString(ACCESS_TOKEN), preferencesUtil.getString(USER_ID, ""),
                commentPage, commentPageSize)
    }

    private fun fetchReplies(id: Int) {
        // Takes the id of the comment whose replies are wanted. The page size comes from
        // recommendPageSize.
        mPresenter.loadReplies(id, preferencesUtil.getString(ACCESS_TOKEN), preferencesUtil.getString(USER_ID), replyPage, recommendPageSize)
    }

    /**
     * Called from initData and after a login state change. commentPage is not reset here. Comments
     * arrive in showHomeCommentPage and details in showHomeDataList.
     */
    private fun refreshData() {
        //加载评论列表
        mPresenter.loadCommentPage(articleId, preferencesUtil.getString(ACCESS_TOKEN), preferencesUtil.getString(USER_ID, ""),
                commentPage, commentPageSize)
        //加载详情
        mPresenter.loadHomeDataList(articleId, preferencesUtil.getString(ACCESS_TOKEN), preferencesUtil.getString(USER_ID))
    }

    private fun initRecyclerViews() {
        comment_container.rv_data_comment.layoutManager = LinearLayoutManager(mContext)
        comment_container.rv_data_comment.adapter = commentAdapter
        // Only views registered here report taps to the listener that
        // commentAdapter.setOnItemChildClickListener sets in initListener.
        commentAdapter.addChildClickViewIds(R.id.iv_comment_like, R.id.tv_comment_replies,
                R.id.comment_avatar, R.id.tv_empty, R.id.btnDel)
        comment_container.rv_data_recommend.layoutManager = LinearLayoutManager(mContext)
        comment_container.rv_data_recommend.adapter = recommendAdapter
    }

    
    /**
     * A null or empty result on page 0 hides the list and shows the no-comment text. On a later
     * page it leaves the list as it is. A non-empty page 0 replaces the rows and a later page
     * appends. In every case commentPage grows by whatever finishLoadData returns. A full first
     * page of 20 rows, for example, calls setList and then finishLoadData with 20 and 20.
     */
    private fun showComments(comment: List<CommentEntity>?) {
        if (comment == null || comment.isEmpty()) {
            if (commentPage == 0) {
                comment_container.rv_data_comment.visibility = View.GONE
                comment_container.tv_noComment.visibility = View.VISIBLE
            }
            commentPage += finishLoadData(refresh_comment)
        } else {
            comment_container.rv_data_comment.visibility = View.VISIBLE
            comment_container.tv_noComment.visibility = View.GONE
            if (commentPage == 0) {
                commentAdapter.setList(comment)
            } else {
                commentAdapter.addData(comment)
            }
            commentPage += finishLoadData(refresh_comment,
                    comment.size, commentPageSize)
        }
    }
    
    /**
     * The like count is shown as plain text. A flag of 2 counts as selected just as 1 does.
     */
    private fun showPraiseState(likeNum: Int, hasLikeFlag: Int, collectFlag: Int, commentNum: Int) {
        comment_container.tv_praise.text = likeNum.toString()
        comment_container.tv_praise.isSelected = hasLikeFlag!=0
        iv_collect.isSelected = collectFlag!=0
    }

    //分享到第三方平台
    private fun shareToPlatform(type: Int) {
        if (!dataLoaded) {
            ToastUtils.show("请等待数据加载完毕再进行分享操作！")
            return
        }
        // The share type goes into the link, so each platform gets its own URL, for example
        // newsContentShare?id=42&type= followed by the type.
        val web = UMWeb("$baseUrl/plat/api/news/newsContentShare?id=$articleId&type=$type")
        web.title = title
        val thumb = UMImage(this, "https://assets.example/applogo/ic_launcher.png")
        web.setThumb(thumb)
        web.description = synopsis
        if (type == ShareWindow.TYPE_PYQ) {
            if (shareApi!!.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                ShareAction(this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share()
            } else {
                ToastUtils.show("没有安装该应用")
            }
        } else if (type == ShareWindow.TYPE_QQ) {
            if (shareApi!!.isInstall(this, SHARE_MEDIA.QQ)) {
                ShareAction(this)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share()
            } else {
                ToastUtils.show("没有安装该应用")
            }
        } else if (type == ShareWindow.TYPE_WX) {
            if (shareApi!!.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                ShareAction(this)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share()
            } else {
                ToastUtils.show("没有安装该应用")
            }
        }
    }

    //展示评论PopupWindow
    private fun showCommentWindow(type: Int, commentId: Int, lastPosition: Int) {
        // A new window replaces commentWindow on every call. commentId and lastPosition matter
        // only on the reply path, and the comment path passes 0 for both.
        commentWindow = CommentReplyWindow(mContext)
        commentWindow.setPopupGravity(Gravity.BOTTOM)
        commentWindow.showPopupWindow()
        if (type == actionComment) {
            commentWindow.setSubmitClickListener(object : CommentReplyWindow.SubmitClickListener {
                override fun onSubmit(s: String) {
                    var str = s
                    // Every space is stripped for the check, not only leading and trailing ones. A
                    // spaces-only entry is rejected, and the text is submitted as typed. The reply
                    // path below sends its text unchanged and without this check.
                    str = str.replace(" ", "")
                    if (str.isNotEmpty()) {
                        //可以回复
                        commentWindow.dismiss()
                        val userId = preferencesUtil.getString(USER_ID)
                        val userNickName = preferencesUtil.getString(NAME)
                        val userAvatar = preferencesUtil.getString(PORTRAIT)
                        // The result arrives in onCommentPosted or onPostCommentError.
                        mPresenter.submitComment(articleId, userId, userNickName, userAvatar, s,
                                preferencesUtil.getString(ACCESS_TOKEN))

                    } else {
                        ToastUtils.show(resources.getString(R.string.empty_reply_content))
                    }
                }
            })

        } else if (type == actionReplyTo) {
            commentWindow.setSubmitClickListener(object : CommentReplyWindow.SubmitClickListener {
                override fun onSubmit(s: String) {
                    //回复评论
                    commentWindow.dismiss()
                    val userId = preferencesUtil.getString(USER_ID)
                    val userNickName = preferencesUtil.getString(NAME)
                    val userAvatar = preferencesUtil.getString(PORTRAIT)
                    mPresenter.submitReply(articleId, commentId, userId, userNickName, userAvatar, s,
                            preferencesUtil.getString(ACCESS_TOKEN), lastPosition)
                }
            })
        }
    }

    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result to the share SDK so it can finish a share that returned from another
        // app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onPause() {
        super.onPause()
        // Pausing and resuming the web view with the activity keeps its page work in step with the
        // activity's visibility.
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onDestroy() {
        // Frees the share SDK and unregisters from EventBus only if registered. Setting webView to
        // null afterwards makes any later webView?. call do nothing.
        super.onDestroy()
        shareApi?.release()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (webView != null) {
            webView?.clearCache(true)
            webView?.clearFormData()
            webView?.destroy()
            webView?.webChromeClient = null
            webView?.webViewClient = null
            webView?.clearHistory()
            webView?.destroy()
            webView = null
        }
    }

    override fun onSuccessful(requestCode: Int, grantedPermissions: Array<String>) {
        // The request code is used as the share type, so a permission request has to use a
        // ShareWindow TYPE constant as its code.
        shareToPlatform(requestCode)
    }

    override fun onStart() {
        super.onStart()
        // The check allows onStart to run again without registering twice. The only unregister is
        // in onDestroy, so events still arrive while the activity is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * A login or logout reloads the comments and the article details with the new stored user.
     */
    @Subscribe
    fun onLoginStateChanged(loginEvent: LoginStateEvent) {
        //重新刷新数据
        refreshData()
    }

    //评论数据改变
    @Subscribe
    fun onStateChanged(dataChanged: CommentDataChanged) {
        //调整本地的数据
        commentAdapter.setData(dataChanged.position, dataChanged.entity)
    }

    override fun showHomeCommentPage(page: CommentPage?) {
        // A null page is ignored. A null rows list reaches showComments and counts as empty.
        page?.let { showComments(it.rows) }
    }
    /**
     * A load error on the first page hides the list and shows the no-comment text.
     */
    override fun onHomeCommentError(message: String?) {
        refresh_comment.finishLoadMore(false)
        if (commentPage == 0) {
            comment_container.rv_data_comment.visibility = View.GONE
            comment_container.tv_noComment.visibility = View.VISIBLE
        }
    }
    /**
     * Server values replace the Intent-based fields and unlock sharing. The recommendation list is
     * replaced only when the new list is non-empty, so an empty result leaves the current items in
     * place.
     */
    override fun showHomeDataList(list: HomeDataList?) {
        //解析数据
        list?.let {
            dataLoaded = true
            likeCount = it.likeCount
            commentCount = it.commentCount
            orgName = it.orgName
            title = it.title
            synopsis = it.synopsis
            val url = it.orgLogo
            customTitle.setTitle(orgName)
            showPraiseState(likeCount, it.hasLike, it.hasCollect, commentCount)
            val recommend = it.recommend
            if (recommend.isNotEmpty()) {
                recommendAdapter.setList(recommend)
            }
        }
    }

    override fun onDeleteError(message: String?) {}

    override fun onHomeLikeError(message: String?) {
        // Shows the error through showFailMsg.
        showFailMsg(message)
    }

    override fun onPostCommentError(message: String?) {
        ToastUtils.show(message)
    }

    //刷新评论列表
    override fun onCommentPosted() {
        // Resetting to page 0 makes the reload replace the list rather than append to it, so the
        // new comment can appear.
        commentPage = 0
        commentCount += 1
        mPresenter.loadCommentPage(articleId, preferencesUtil.getString(ACCESS_TOKEN), preferencesUtil.getString(USER_ID),
                commentPage, commentPageSize)
    }

    //回复成功的回调
    override fun onReplyPosted(lastPosition: Int) {
        // Adds one to the row's reply count. A comment that goes from 0 to 1 reply then opens
        // CommentDetailActivity on the next tap instead of the reply box. If the reply dialog is
        // showing, it reloads from reply page 0.
        commentCount += 1
        val entity = commentAdapter.data[lastPosition]
        entity.replies = entity.replies + 1
        entity.replies = entity.replies
        commentAdapter.setData(lastPosition, entity)
        if (replyDialog?.isShowing == true) {
            replyPage = 0
            fetchReplies(replyDialog!!.entity.id)
        }
    }

    //回复列表的回调
    override fun showHomeComments(comment: CommentPage?) {
        // Acts only while the reply dialog is showing. Reply pages follow the same
        // replace-or-append and finishLoadData steps as showComments, with replyPage and
        // recommendPageSize.
        if (replyDialog?.isShowing == true && comment != null) {
            val replys = comment.rows
            if (replys == null || replys.isEmpty()) {
                if (replyPage == 0) {
                    showNoData()
                }
                replyDialog?.let {
                    replyPage += finishLoadData(it.findViewById(R.id.smartRefresh))
                }
            } else {
                if (replyPage == 0) {
                    replyDialog?.let {
                        it.adapter!!.setList(replys)
                    }
                } else {
                    replyDialog?.let {
                        it.adapter!!.addData(replys)
                    }
                }
                replyDialog?.let {
                    replyPage += finishLoadData(it.findViewById(R.id.smartRefresh), replys.size, recommendPageSize)
                }
            }
        }
    }

    //回复被删除了
    override fun onRepliesError(message: String?) {}
    override fun onCommentDeleted(lastPosition: Int) {
        // Removing the last row switches to the no-comment text. commentCount never drops below 0.
        commentAdapter.removeAt(lastPosition)
        if (commentAdapter.data.isEmpty()) {
            comment_container.rv_data_comment.visibility = View.GONE
            comment_container.tv_noComment.visibility = View.VISIBLE
        }
        if (commentCount > 0) commentCount -= 1
        if (replyDialog?.isShowing == true) {
            replyDialog!!.adapter!!.removeAt(lastPosition)
            replyDialog!!.entity.commentReplys!!.removeAt(lastPosition)
        }
    }
    //点赞收藏状态获取回调
    override fun showNewsLikes(count: Int?) {
        // The button is re-enabled first. A count of 0 means unliked: with likeCount at 5 it
        // becomes 4 and the icon is cleared. Any other value means liked: 5 becomes 6 and the icon
        // is selected. A null count changes only the enabled state.
        comment_container.tv_praise.isEnabled = true
        count?.let {
            if (it == 0) {
                if (likeCount > 0) likeCount -= 1
                comment_container.tv_praise.isSelected = false
            } else {
                likeCount += 1
                comment_container.tv_praise.isSelected = true
            }
            comment_container.tv_praise.text = likeCount.toString()
        }
    }

    /**
     * A state of 1 adds one like to the row and any other value removes one, never below 0. For
     * example, likeCount 3 with state 1 becomes 4, and likeCount 0 with state 0 stays 0. If the
     * reply dialog is showing, its own entity and its praise view get the same change.
     */
    override fun updateHomeStats(likeState: Int?, lastPosition: Int) {
        likeState?.let {
            var currentCount = 0
            val entity = comments[lastPosition]
            entity.hasLike = it
            currentCount = entity.likeCount
            if (it == 1) {
                currentCount += 1
            } else {
                if (currentCount > 0) currentCount -= 1
            }
            entity.likeCount = currentCount
            commentAdapter.setData(lastPosition, entity)
            replyDialog?.let { dialog ->
                if (dialog.isShowing) {
                    val entity_dialog = dialog.entity
                    entity_dialog.hasLike = it
                    var dialogLikeCount = entity_dialog.likeCount
                    if (it == 1) {
                        dialogLikeCount += 1
                    } else {
                        if (dialogLikeCount > 0) dialogLikeCount -= 1
                    }
                    entity_dialog.likeCount = dialogLikeCount
                    dialog.entity = entity_dialog
                    dialog.findViewById<TextView>(R.id.tv_praise)!!.text = dialogLikeCount.toString()
                    dialog.findViewById<TextView>(R.id.tv_praise)!!.isSelected = entity_dialog.hasLike != 0
                }
            }
        }
    }

    override fun onHomeActionError(message: String?) {
        // Re-enabling here releases the lock that the praise click set, so a failed request does
        // not leave the button dead.
        comment_container.tv_praise.isEnabled = true//点赞可点击
        showFailMsg(message)
    }

    override fun showCollectState(updateCount: Int?) {
        // 0 clears the collect icon and any other value selects it. A null value leaves it
        // unchanged.
        updateCount?.let {
            if (it == 0) {
                iv_collect.isSelected = false
            } else {
                iv_collect.isSelected = true
            }
        }
    }
    
    /**
     * Only errors get a response: the message is logged under the "umeng" tag and shown as a
     * toast. Start, result and cancel are ignored.
     */
    private val shareListener: UMShareListener = object : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA?) {}
        override fun onResult(share_media: SHARE_MEDIA?) {}
        override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
            Log.e("umeng", throwable!!.message ?: "")
            ToastUtils.show(throwable.message)
        }

        override fun onCancel(share_media: SHARE_MEDIA?) {}
    }

    /**
     * A bottom sheet that holds a comment's replies. The activity reads its adapter and entity to
     * update replies, likes and deletions.
     */
    class ReplyDialog protected constructor(context: Context) //构造函数
        : BottomSheetDialog(context) {
        private var sheetBehavior: BottomSheetBehavior<*>? = null
        private var lastPosition = 0 //当前位置
        var adapter: HomeDataCommentAdapter? = null
            private set
        var updateListener: OnCommentUpdateListener? = null
        lateinit var entity: CommentEntity
        var refreshListener: ReplyRefreshListener? = null
        var replyListener: ReplyListener? = null
        var deleteListener: ReplyDeleteListener? = null


        override  fun show() {
            // Runs after super.show() so the sheet's views exist. The scroll container takes the
            // full screen height, and the behavior opens expanded with no peek height. Because it
            // is not hideable, dragging it cannot hide it.
            super.show()
            val window = window
            val scrollView = findViewById<NestedScrollView>(R.id.ll_container)!!
            val params = scrollView.layoutParams
            params.height = UIHelper.getScreenHeight()
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            scrollView.layoutParams = params
            sheetBehavior = behavior
            sheetBehavior!!.setPeekHeight(0)
            sheetBehavior!!.isHideable = false
            sheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
        }

        interface ReplyListener {
        }

        interface ReplyDeleteListener {
        }

        interface ReplyRefreshListener {
        }

        interface OnCommentUpdateListener {
            public fun onCommentUpdate(lastPosition: Int, entity: CommentEntity)
        }

        override  fun onStop() {
            // On stop it clears the like views and passes entity and lastPosition to
            // updateListener, which the activity uses to replace that row in the main list.
            super.onStop()
            findViewById<LinearLayout>(R.id.ll_like)!!.removeAllViews()
            //更新列表
            updateListener?.onCommentUpdate(lastPosition, entity)
        }
    }

    object DataDetailPresenterFactory : PresenterFactory<CommentListPresenter> {
        /**
         * Each call creates a new CommentListPresenter.
         */
        override fun create(): CommentListPresenter {
            return CommentListPresenter()
        }
    }

    /**
     * The host shared by the article page URL and the share link.
     */
    val baseUrl by lazy {
        "https://gateway.example"
    }

}
