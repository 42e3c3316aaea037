/*
 * Shows zone application images in round views. Each row loads the item's image through Glide, or
 * shows a default icon when the image string is null or empty.
 */
package com.dravotor.smarteducation.adapter.zone

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.zone.ZoneApplication
import de.hdodenhof.circleimageview.CircleImageView

class ZoneAppImgAdapter(dataList: MutableList<ZoneApplication>): BaseQuickAdapter<ZoneApplication,BaseViewHolder>(R.layout.item_zone_application3_layout,dataList) {

    override fun convert(holder: BaseViewHolder, item: ZoneApplication) {

        val ivIcon = holder.getView<CircleImageView>(R.id.iv_icon)
        // Load only when an image string exists; otherwise the CircleImageView shows the default
        // icon.
        if(!item.image.isNullOrEmpty()){
            // Recycled views get a fresh request. The else branch clears any earlier request so a
            // late load cannot overwrite the default icon.
            Glide.with(context).load(item.image).into(ivIcon)
        } else {
            Glide.with(context).clear(ivIcon)
            ivIcon.setImageResource(R.drawable.icon_space_5)
        }

    }

}
