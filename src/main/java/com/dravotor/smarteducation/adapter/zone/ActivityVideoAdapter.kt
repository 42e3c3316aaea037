/*
 * Binds video rows with a title and a cover image loaded by Glide.
 */
package com.dravotor.smarteducation.adapter.zone

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.zone.ZoneActivityVideo

class ActivityVideoAdapter(data: MutableList<ZoneActivityVideo>) :
    BaseQuickAdapter<ZoneActivityVideo, BaseViewHolder>(
        R.layout.item_zone_activity_video,
        data
    ) {
    override fun convert(holder: BaseViewHolder, item: ZoneActivityVideo) {
        holder.setText(R.id.tv_video_title, item.title)
        val coverView = holder.getView<ImageView>(R.id.iv_video_item_cover)
        // The image view is loaded straight from videoUrl with no placeholder or error drawable,
        // so it stays empty while loading or if Glide cannot decode the URL.
        Glide.with(context)
            .load(item.videoUrl)
            .into(coverView)
    }


}
