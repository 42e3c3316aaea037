/*
 * Shows a share sheet with three target buttons and a cancel button. Each target tap passes the
 * tapped TextView's resource id to the listener, if one is set, and leaves the popup open. Only
 * cancel dismisses it.
 */
package com.dravotor.smarteducation.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dravotor.smarteducation.R
import org.jetbrains.anko.sdk27.coroutines.onClick
import razerdp.basepopup.BasePopupWindow

class ShareWindow(context: Context) : BasePopupWindow(context) {
    /**
     * Can be read publicly but is assigned only through setOnShareClickListener.
     */
    var shareListener: OnShareClickListener? = null
        private set

    companion object {
        val TYPE_PYQ = 1
        val TYPE_QQ = 2
        val TYPE_WX = 3
    }

    init {
        setContentView(onCreateContentView())
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        contentView.findViewById<TextView>(R.id.tv_cancel).onClick {
            dismiss()
        }

        contentView.findViewById<TextView>(R.id.tv_pyq).onClick {
            // The listener is read when the tap happens, so a listener set after the view is built
            // still receives clicks.
            shareListener?.onShareClick(contentView.findViewById<TextView>(R.id.tv_pyq).id)
        }
        contentView.findViewById<TextView>(R.id.tv_qq).onClick {
            shareListener?.onShareClick(contentView.findViewById<TextView>(R.id.tv_qq).id)
        }

        contentView.findViewById<TextView>(R.id.tv_wx).onClick {
            shareListener?.onShareClick(contentView.findViewById<TextView>(R.id.tv_wx).id)
        }
    }

    fun onCreateContentView(): View {
        return createPopupById(R.layout.window_share)
    }

    fun setOnShareClickListener(listener: OnShareClickListener) {
        shareListener = listener
    }


    interface OnShareClickListener {
        fun onShareClick(type: Int)
    }
}
