package com.dravotor.smarteducation.widget

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dravotor.smarteducation.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * 个人中心  广播系统公告弹框
 */
class NotifyPopup(context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int { return R.layout.layout_mine_pop }

    override fun z() {
        super.z()
        // This button runs p() and then the optional callback; the close icon runs only p(), so it
        // never reaches onAdClick.
        findViewById<TextView>(R.id.tv_know).setOnClickListener {
            p()
            adOnClicker?.onAdClick()
        }
        findViewById<ImageView>(R.id.iv_close_pop).setOnClickListener { p() }
    }

    private var adOnClicker: AdClickListener? = null
    fun setAdOnClicker(listener: AdClickListener) {
        adOnClicker = listener
    }

    interface AdClickListener {
        fun onAdClick()
    }
}
