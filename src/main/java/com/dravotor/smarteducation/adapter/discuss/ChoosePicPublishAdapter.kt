/*
 * Uses the same row layout as the plain picture chooser, but each item is a PicEntity whose
 * imageUrl is loaded into rivPic. Taps on the multipleStatusView child are forwarded to the host's
 * child-click listener.
 */
package com.dravotor.smarteducation.adapter.discuss

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.discuss.PicEntity
import com.makeramen.roundedimageview.RoundedImageView
import app.remote.AppFactory

// the list is handed to BaseQuickAdapter as its initial data
class ChoosePicPublishAdapter(data: MutableList<PicEntity>) :
    BaseQuickAdapter<PicEntity, BaseViewHolder>(R.layout.adapter_choose_pic, data) {
    init {
        addChildClickViewIds(R.id.multipleStatusView)
    }
    override fun convert(holder: BaseViewHolder, item: PicEntity) {
        val iv = holder.getView<RoundedImageView>(R.id.rivPic)
        AppFactory.loadImage(context,item.imageUrl,iv,true)
    }
}
