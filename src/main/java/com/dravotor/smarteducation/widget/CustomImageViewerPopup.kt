/*
 * Customizes the image viewer popup with a black background, a custom title bar whose left button
 * dismisses it, and a download icon that calls the viewer's save().
 */
package com.dravotor.smarteducation.widget

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView

import com.dravotor.smarteducation.R
import com.lxj.xpopup.core.ImageViewerPopupView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils

import org.jetbrains.anko.sdk27.coroutines.onClick

class CustomImageViewerPopup constructor(context: Context) : ImageViewerPopupView(context) {
    override fun onCreate() {
        super.onCreate()
        bgColor = ColorUtils.getColor(R.color.black)
        val ivDownload = findViewById<ImageView>(R.id.iv_rf)
        val customTitle = findViewById<CustomTitle>(R.id.customTitle)
        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                dismiss()
            }

        })
        ivDownload.onClick {
            save()
        }
        // The title is pushed down by the status bar height so the status bar does not cover it;
        // the cast requires its parent to be a FrameLayout.
        val statusBarHeight = BarUtils.getStatusBarHeight()
        val titleLayoutParams = customTitle.layoutParams as FrameLayout.LayoutParams
        titleLayoutParams.topMargin = statusBarHeight
        customTitle.layoutParams = titleLayoutParams
    }
    override fun getImplLayoutId() = R.layout.lay_custom_imageviewer
}
