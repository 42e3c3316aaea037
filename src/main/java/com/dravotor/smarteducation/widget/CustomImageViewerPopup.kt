package com.dravotor.smarteducation.widget

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView

import com.dravotor.smarteducation.R
import com.lxj.xpopup.core.ImageViewerPopupView

import f.d.a.b.e_2
import f.d.a.b.h_2

import org.jetbrains.anko.sdk27.coroutines.onClick

class CustomImageViewerPopup constructor(context: Context) : ImageViewerPopupView(context) {
    override fun onCreate() {
        super.onCreate()
        S = h_2.a(R.color.black)
        val ivDownload = findViewById<ImageView>(R.id.iv_rf)
        val customTitle = findViewById<CustomTitle>(R.id.customTitle)
        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                p()
            }

        })
        ivDownload.onClick {
            O()
        }
        val statusBarHeight = e_2.f()
        val titleLayoutParams = customTitle.layoutParams as FrameLayout.LayoutParams
        titleLayoutParams.topMargin = statusBarHeight
        customTitle.layoutParams = titleLayoutParams
    }
    override fun getImplLayoutId() = R.layout.lay_custom_imageviewer
}
