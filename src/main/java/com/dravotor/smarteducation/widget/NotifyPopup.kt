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

    override fun onCreate() {
        super.onCreate()
        // This button runs dismiss() and then the optional callback; the close icon runs only dismiss(), so it
        // never reaches onAdClick.
        findViewById<TextView>(R.id.tv_know).setOnClickListener {
            dismiss()
            adOnClicker?.onAdClick()
        }
        findViewById<ImageView>(R.id.iv_close_pop).setOnClickListener { dismiss() }
    }

    private var adOnClicker: AdClickListener? = null
    fun setAdOnClicker(listener: AdClickListener) {
        adOnClicker = listener
    }

    interface AdClickListener {
        fun onAdClick()
    }
}
