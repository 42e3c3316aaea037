/*
 * Shows an ad layout in a centered popup: the close icon dismisses it, while the ad image and the
 * jump text both forward to one optional listener without dismissing.
 */
package com.dravotor.smarteducation.widget

import android.content.Context

import com.dravotor.smarteducation.R
import com.lxj.xpopup.core.CenterPopupView

import kotlinx.android.synthetic.main.layout_ad.view.*

class AdPopup(context: Context) : CenterPopupView(context) {

    interface AdClickListener {
        fun onAdClick()
    }

    // Stays null until setAdOnClicker is called, so taps before that do nothing.
    private var adClickListener: AdClickListener? = null

    fun setAdOnClicker(listener: AdClickListener) {
        this.adClickListener = listener
    }

    override fun onCreate() {
        super.onCreate()
        iv_close.setOnClickListener {
            dismiss()
        }
        iv_ad.setOnClickListener {
            adClickListener?.onAdClick()
        }
        tv_jump.setOnClickListener {
            adClickListener?.onAdClick()
        }
    }

    override fun getImplLayoutId() = R.layout.layout_ad
}
