/*
 * Fills one grid cell per item, where each Int is a drawable resource id set on iv_circle_img.
 */
package com.dravotor.smarteducation.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R

class CircleInoImgAdapter(data: MutableList<Int>) :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_circle_img_layout, data) {
    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.iv_circle_img, item)
    }
}
