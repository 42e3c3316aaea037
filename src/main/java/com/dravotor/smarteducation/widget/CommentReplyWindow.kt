/*
 * Provides a comment reply popup whose text field opens the keyboard on show, clears itself on
 * every showPopupWindow call and hands non-empty text to a submit listener.
 */
package com.dravotor.smarteducation.widget

import android.content.Context
import android.view.View

import com.hjq.toast.ToastUtils
import com.dravotor.smarteducation.R

import kotlinx.android.synthetic.main.window_comment_reply.view.*

import org.jetbrains.anko.sdk27.coroutines.onClick

import razerdp.basepopup.BasePopupWindow

class CommentReplyWindow constructor(context: Context) : BasePopupWindow(context) {

    private var maxLength = 640 * 1024

    /**
     * Because this is lateinit, setSubmitClickListener must be called before submit is tapped, or
     * reading it throws.
     */
    private lateinit var onSubmitClickListener: SubmitClickListener

    private var content: String = ""

    init {
        // The layout is built at construction, so et_content exists before showPopupWindow clears
        // it.
        setContentView(onCreateContentView())
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        setAdjustInputMethod(true)
        setAutoShowInputMethod(contentView.et_content, true)
        setAdjustInputMode(R.id.et_content, maxLength)
        contentView.tv_submit.onClick {
                content = contentView.et_content.text.toString()
                if (onSubmitClickListener != null) {
                    // Empty text shows a toast instead; this code does not dismiss the popup in
                    // either case.
                    if (content.isNotEmpty()) {
                        onSubmitClickListener.onSubmit(content)
                    } else {
                        ToastUtils.show("请输入评论内容")
                    }
                }
            }
    }

    override fun showPopupWindow() {
        // Clears the previous draft before each showing.
        getContentView().et_content.setText("")
        super.showPopupWindow()
    }

    fun onCreateContentView(): View {
        return createPopupById(R.layout.window_comment_reply)
    }

    fun setSubmitClickListener(submitClickListener: SubmitClickListener) {
        this.onSubmitClickListener = submitClickListener
    }

    interface SubmitClickListener {
        fun onSubmit(content: String)
    }

}
