/*
 * Shows a comment reply list popup that closes from its close icon and opens a centered reply
 * popup from its reply row. The content view is set in init, and the reply popup is created once
 * and reused.
 */
package com.dravotor.smarteducation.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.dravotor.smarteducation.R
import org.jetbrains.anko.sdk27.coroutines.onClick
import razerdp.basepopup.BasePopupWindow

/**
 * 评论列表弹窗
 */
class ReplyListWindow constructor(context: Context) : BasePopupWindow(context, 0, 0) {

    /**
     * Created on the first reply tap and reused on every later one.
     */
    private var commentReplyWindow: CommentReplyWindow? = null

    init {
        setContentView(onCreateContentView())
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        contentView.findViewById<ImageView>(R.id.iv_close).onClick {
            dismiss()
        }

        contentView.findViewById<LinearLayout>(R.id.ll_reply).onClick {
            showReplyWindow(contentView)
        }
    }

    private fun showReplyWindow(view: View){
        if (commentReplyWindow == null){
            commentReplyWindow = CommentReplyWindow(context)
        }
        commentReplyWindow!!.apply {
            setPopupGravity(Gravity.CENTER)
            // Anchors on the ll_container scroll view inside this popup's content.
            showPopupWindow(view.findViewById<NestedScrollView>(R.id.ll_container))
        }
    }

    fun onCreateContentView(): View = createPopupById(R.layout.window_comment_reply_list)
}
