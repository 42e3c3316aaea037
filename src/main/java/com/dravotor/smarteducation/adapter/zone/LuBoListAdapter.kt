/*
 * Lists one row per string in the list for a single ZoneLive. Every row shows that entity's cover,
 * title and lecturer, and only the numbered label varies.
 */
package com.dravotor.smarteducation.adapter.zone

import android.widget.ImageView
import app.remote.AppFactory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.zone.ZoneLive
import com.dravotor.smarteducation.util.convertNumber2Chinese

class LuBoListAdapter(val entity: ZoneLive, list: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.list_item_lu_bo, list) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val ivCover = holder.getView<ImageView>(R.id.iv_cover)
        AppFactory.loadImage(context, entity.coverImg, ivCover)
        // The label counts from one using the holder's adapter position, so row 0 passes 1 to
        // convertNumber2Chinese, placed between 第 and 段.
        holder.setText(
            R.id.tv_title,
            "第" + convertNumber2Chinese(holder.adapterPosition + 1) + "段"
        )
            .setText(R.id.tv_item_name, entity.title)
            .setText(com.gensee.fastsdk.R.id.tv_speaker, "主讲:${entity.lecturerName}")
    }

}
