/*
 * Builds a sectioned grid of zone apps. Section models whose any field holds a String become
 * headers, and those holding a Biz become app cells.
 */
package com.dravotor.smarteducation.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.SectionModel
import com.dravotor.smarteducation.model.response.zone.Biz

class ZoneAppAdapter(list: MutableList<SectionModel>?) :
    BaseSectionQuickAdapter<SectionModel, BaseViewHolder>(
        R.layout.item_zone_app_header_layout,R.layout.item_zone_app_layout, list
    ) {

    override fun convert(holder: BaseViewHolder, item: SectionModel) {
        // Content rows are expected to carry a Biz in any. The cell shows its BizName and loads
        // Photo as a bitmap.
        val biz = item.any as Biz
        holder.setText(R.id.tv_name, biz.BizName)
        val iv = holder.getView<ImageView>(R.id.iv_zone_app_icon)
        biz.Photo.let {
            // A null or empty Photo falls back to the icon_space_5 placeholder.
            if (!it.isNullOrEmpty()){
                Glide.with(context)
                    .asBitmap()
                    .load(it)
                    .into(iv)
            } else {
                // Clearing cancels any Glide load still pending for this recycled view, so it
                // cannot later overwrite the placeholder.
                Glide.with(context).clear(iv)
                iv.setImageResource(R.drawable.icon_space_5)
            }
        }
    }

    override fun convertHeader(helper: BaseViewHolder, item: SectionModel) {
        val any = item.any
        // Header rows are expected to carry a nullable String section name in any.
        helper.setText(R.id.tv_zone_app_section_name, any as String?)
    }
}
