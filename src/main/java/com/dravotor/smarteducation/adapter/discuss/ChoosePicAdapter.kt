/*
 * Shows picked image paths or URLs, loading each one into rivPic through AppFactory.loadImage.
 * Taps on the multipleStatusView child go to the host's child-click listener.
 */
package com.dravotor.smarteducation.adapter.discuss

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.makeramen.roundedimageview.RoundedImageView
import app.remote.AppFactory

// the list is handed to BaseQuickAdapter as its initial data
class ChoosePicAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_choose_pic, data) {

    init {
        addChildClickViewIds(R.id.multipleStatusView)
    }
    override fun convert(holder: BaseViewHolder, item: String) {
        val iv = holder.getView<RoundedImageView>(R.id.rivPic)
        AppFactory.loadImage(context,item,iv,true)
    }
}
