/*
 * Shows one comment with its like count, liker avatars and a paged list of replies, and lets the
 * user like it, reply to it, and like or delete replies. initData reads the comment from the
 * intent, fills the header, and asks CommentPresenter for the likers and the first reply page. The
 * presenter answers through the CommentView callbacks, which update the views and the shared
 * state: currentComment, the adapter rows and pageIndex. Each request sends the user id and access
 * token stored in preferences. When the screen stops, currentComment and its changed counts are
 * posted on EventBus with the position the screen was opened with.
 */
package com.dravotor.smarteducation.ui.activity.home

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.home.HomeDataCommentAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.NAME
import com.dravotor.smarteducation.base.PORTRAIT
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.model.event.CommentDataChanged
import com.dravotor.smarteducation.model.response.home.CommentEntity
import com.dravotor.smarteducation.model.response.home.CommentPage
import com.dravotor.smarteducation.widget.CommentReplyWindow
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseMvpActivity
import com.teldetia.base.preference.PreferencesUtil
import com.teldetia.base.presenter.PresenterFactory

import de.hdodenhof.circleimageview.CircleImageView

import f.j.a.c.home.CommentView
import app.home.presenter.CommentPresenter

import kotlinx.android.synthetic.main.activity_comment_detail.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 *描述：评论详情
 */
class CommentDetailActivity : BaseMvpActivity<CommentPresenter, CommentView>(),CommentView {

    /**
     * Set from the "entity" intent extra in initData. Like and reply callbacks change its counts,
     * and onStop posts it.
     */
    private lateinit var currentComment: CommentEntity
    /**
     * Zero-based page for loadReplyPage. showReplyPage moves it forward by what finishLoadData
     * returns, and onReplySent sets it back to 0.
     */
    private var pageIndex = 0
    /**
     * From the "id" intent extra. It is sent only as the first argument of replyToComment, next to
     * currentComment.id.
     */
    private var commentId = 0
    /**
     * Passed in by the opener and sent back unchanged in the CommentDataChanged event.
     */
    private var position = 0

    private var replyList: MutableList<CommentEntity> = ArrayList()
    private val commentAdapter by lazy { HomeDataCommentAdapter(replyList,false) }
    private var pageSize = 20
    private var likerList :MutableList<CommentEntity> = ArrayList()

    override fun getPresenterFactory(): PresenterFactory<CommentPresenter> = CommentDetailPresenterFactory

    override fun getLayoutRes(): Int = R.layout.activity_comment_detail

    override fun initData() {
        super.initData()
        commentId = intent.getIntExtra("id", 0)
        position = intent.getIntExtra("position",0)
        currentComment = intent.getParcelableExtra("entity")
        if ("" + currentComment.replies == "") {
            comment_title.setTitle("0条回复")
        } else {
            comment_title.setTitle("" + currentComment.replies + "回复")
        }
        Glide.with(mContext).load(currentComment.createdByAvatar).into(iv_portrait)
        tv_name.text = currentComment.createdBy
        tv_content.text = currentComment.content
        tv_time.text = currentComment.createdTime
        tv_praise.text = currentComment.likeCount.toString()
        // The "me" label shows only when the comment's author id equals the stored USER_ID.
        tv_isMe.visibility = if (currentComment.createdById == PreferencesUtil.getInstance().getString(USER_ID)) View.VISIBLE else View.GONE
        tv_praise.isSelected = currentComment.hasLike != 0
        // Liker avatars and count stay hidden until showLikers receives a non-empty list.
        ll_like.visibility = View.GONE
        tv_likeCount.visibility = View.GONE
        rv_reply_list.layoutManager = LinearLayoutManager(mContext)
        rv_reply_list.adapter = commentAdapter
        // Both requests start together. Likers arrive in showLikers and the first reply page
        // arrives in showReplyPage.
        mPresenter.loadLikers(currentComment.id, preferencesUtil.getString(USER_ID), preferencesUtil.getString(ACCESS_TOKEN))
        mPresenter.loadReplyPage(currentComment.id, preferencesUtil.getString(ACCESS_TOKEN), preferencesUtil.getString(USER_ID), pageIndex, pageSize)
    }

    override fun initListener() {
        super.initListener()

        // Load-more uses the current pageIndex, so the page that follows is whatever showReplyPage
        // last moved it to.
        smartRefresh.setOnLoadMoreListener { mPresenter.loadReplyPage(currentComment.id, preferencesUtil.getString(ACCESS_TOKEN), preferencesUtil.getString(USER_ID), pageIndex, pageSize) }
        comment_title.setOnLeftClickListener(object :CustomTitle.OnLeftClickListener{
            override fun onLeftClick() {
                finish()
            }
        })

        // Liking the main comment passes position 0; the result arrives in showCommentLikes, which
        // updates the header rather than a list row.
        tv_praise.onClick {
            mPresenter.likeComment(currentComment.id, preferencesUtil.getString(ACCESS_TOKEN), preferencesUtil.getString(USER_ID), 0, preferencesUtil.getString(NAME), preferencesUtil.getString(PORTRAIT))
        }
        ll_reply.onClick {
            showReplyWindow()
        }

        commentAdapter.addChildClickViewIds(R.id.tv_praise, R.id.tv_delete)
        // Reply rows report their adapter position so showReplyLikes and onCommentDeleted can
        // change that same row.
        commentAdapter.setOnItemChildClickListener { _, view, position ->
            val comment: CommentEntity = replyList[position]
            when (view.id) {
                R.id.tv_praise -> {
                    mPresenter.likeReply(comment.id, preferencesUtil.getString(ACCESS_TOKEN), preferencesUtil.getString(USER_ID), position,
                            preferencesUtil.getString(NAME), preferencesUtil.getString(PORTRAIT))
                }

                R.id.tv_delete -> {
                    mPresenter.deleteComment(comment.id, preferencesUtil.getString(USER_ID), preferencesUtil.getString(ACCESS_TOKEN), position)
                }

            }
        }

        // The avatar row and the count label both open the same liker list for this comment id.
        ll_like.onClick { startActivity<PraiseUserListActivity>("id" to currentComment.id) }
        tv_likeCount.onClick { startActivity<PraiseUserListActivity>("id" to currentComment.id) }
    }

    /**
     * Clears the avatar row before adding views, so calling this again does not stack avatars. The
     * label counts every liker, but at most four avatars are drawn. For example, 7 likers give "7
     * 人点赞 >" and avatars 0 to 3. With exactly 4 likers, size > 3 takes subList(0, 4), so all four
     * are drawn.
     */
    override fun showLikers(list: List<CommentEntity>?) {
        if (list != null && list.isNotEmpty()) {
            ll_like.removeAllViews()
            this.likerList = list as ArrayList<CommentEntity>
            ll_like.visibility = View.VISIBLE
            tv_likeCount.visibility = View.VISIBLE
            tv_likeCount.text = list.size.toString() + " 人点赞 >"
            val size = if (list.size > 3) {
                list.subList(0, 4)
            } else {
                list
            }
            for (i in size) {
                val imageView = CircleImageView(mContext)
                val params = LinearLayout.LayoutParams(dip(21), dip(21))
                params.setMargins(0, 0, dip(4.5f), 0)
                imageView.layoutParams = params
                Glide.with(mContext).load(i.createdByAvatar).placeholder(R.drawable.icon_portrait_default).into(imageView)
                ll_like.addView(imageView, params)
            }
        } else {
            ll_like.removeAllViews()
            ll_like.visibility = View.GONE
            tv_likeCount.visibility = View.GONE
            likerList.clear()
        }
    }

    /**
     * A result of 1 means liked and adds one. Any other value removes one, but never below 0. For
     * example, 5 with result 1 becomes 6, and 0 with result 0 stays 0. The position argument is
     * not used. Likers are loaded again so the avatar row follows the change.
     */
    override fun showCommentLikes(integer: Int?,position: Int) {
        if (integer != null) {
            currentComment.hasLike = integer
            var count = currentComment.likeCount

            if (integer == 1) {
                count ++
            }else{
                if (count>0){
                    count --
                }
            }

            tv_praise.text = count.toString()
            tv_praise.isSelected = currentComment.hasLike != 0
            currentComment.likeCount = count
            mPresenter.loadLikers(currentComment.id, preferencesUtil.getString(USER_ID), preferencesUtil.getString(ACCESS_TOKEN))
        }
    }

    /**
     * Applies the same +1/-1 rule as showCommentLikes, but to the reply at position, and then
     * refreshes only that row.
     */
    override fun showReplyLikes(integer: Int?, position: Int) {
        if (integer != null) {
            val data = commentAdapter.data[position]
            data.hasLike = integer
            var count = data.likeCount
            count = if (integer == 1) {
                count + 1
            } else {
                if (count > 0) {
                    count.minus(1)
                } else {
                    count
                }
            }
            data.likeCount = count
            commentAdapter.setData(position,data)
        }
    }

    /**
     * Only the cached list is cleared. The avatar row and the count label keep what they showed.
     */
    override fun onLikersError(result: String?) {
        likerList.clear()
    }

    /**
     * Ends the loading state without moving pageIndex, so the next load-more asks for the same
     * page again.
     */
    override fun onReplyPageError(message: String?) {
        finishLoadData(smartRefresh)
    }

    /**
     * Shows the error message as a toast. The row and its count stay unchanged.
     */
    override fun onReplyLikeError(msg: String?) {
        ToastUtils.show(msg)
    }

    override fun onCommentLikeError(msg: String?) {

    }

    override fun onReplySent() {
        // Adds one reply and restarts at page 0, so showReplyPage replaces the list instead of
        // appending to it.
        currentComment.replies = currentComment.replies+1
        comment_title.setTitle("" + currentComment.replies + "条回复")
        pageIndex = 0
        mPresenter.loadReplyPage(currentComment.id, preferencesUtil.getString(ACCESS_TOKEN), preferencesUtil.getString(USER_ID), pageIndex, pageSize)
    }

    /**
     * Removes the row at the position reported by the delete click. The replies count goes down by
     * one and never below 0.
     */
    override fun onCommentDeleted(position: Int) {
        commentAdapter.removeAt(position)
        var replies = currentComment.replies
        if (replies > 0 ){
            replies -=1
        }
        currentComment.replies = replies
        // The title shows the replies field, not the rows left in the adapter.
        comment_title.setTitle("" + currentComment.replies + "条回复")
    }

    /**
     * A null page is ignored, and finishLoadData is not called for it. An empty page shows the
     * no-data view only on page 0. Page 0 replaces the adapter rows and later pages are appended.
     * Either way, pageIndex moves forward by what finishLoadData returns.
     */
    override fun showReplyPage(boxPage: CommentPage?) {
        if (boxPage != null) {
            val rows = boxPage.rows
            if (rows == null || rows.isEmpty()) {
                if (pageIndex ==  0) {
                    showNoData()
                }
                pageIndex += finishLoadData(smartRefresh)
            } else {
                if (pageIndex == 0) {
                    commentAdapter.setList(rows)
                } else {
                    commentAdapter.addData(rows)
                }
                pageIndex += finishLoadData(smartRefresh, rows.size, pageSize)
            }
        }
    }
    /**
     * The window is created once. showReplyWindow sets its gravity and submit listener again each
     * time it opens.
     */
    private val replyWindow by lazy { CommentReplyWindow(mContext) }

    fun showReplyWindow() {
        replyWindow.setPopupGravity(Gravity.BOTTOM)
        replyWindow.showPopupWindow()
        replyWindow.setSubmitClickListener(object : CommentReplyWindow.SubmitClickListener {
            override fun onSubmit(content: String) {
                // Only space characters are stripped for the check, and the original text is what gets posted.
                // Input of only spaces shows the empty-comment toast and keeps the window open.
                val replace = content.replace(" ", "")
                if (replace.isNotEmpty()){
                    // A successful post arrives in onReplySent, which reloads replies from page 0.
                    mPresenter.replyToComment(commentId,currentComment.id,preferencesUtil.getString(USER_ID),
                            preferencesUtil.getString(NAME),preferencesUtil.getString(PORTRAIT),content,
                            preferencesUtil.getString(ACCESS_TOKEN))
                    replyWindow.dismiss()
                }else{
                    ToastUtils.show(resources.getString(R.string.comment_empty))
                }
            }
        })
    }

    override fun reloadData() {

    }

    override fun onStop() {
        super.onStop()
        // Sent on every stop, including when the app goes to the background. The receiver gets the
        // same currentComment object with its like and reply counts as they are now.
        EventBus.getDefault().post(CommentDataChanged(position,currentComment))
    }

}
