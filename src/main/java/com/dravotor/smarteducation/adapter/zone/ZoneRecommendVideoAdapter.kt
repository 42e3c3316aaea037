/*
 * Builds zone video cards: a cover image via Glide, a recommend badge, at most one tag label, and
 * a title that falls back from videoName to title.
 */
package com.dravotor.smarteducation.adapter.zone

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.zone.ZoneVideo

class ZoneRecommendVideoAdapter : BaseQuickAdapter<ZoneVideo, BaseViewHolder> {
    constructor(dataList: MutableList<ZoneVideo>) : super(R.layout.item_zone_video, dataList)

    override fun convert(holder: BaseViewHolder, item: ZoneVideo) {
        var imgCover = holder.getView<ImageView>(R.id.img_cover)
        Glide.with(context).load(item.image).into(imgCover)

        // The badge shows only when isRecommend is exactly the string "1"; "0", null or anything
        // else hides it.
        if (item.isRecommend == "1") {
            holder.setVisible(R.id.video_recommend, true)
        } else {
            holder.setVisible(R.id.video_recommend, false)
        }
        var tags = item.tags

        // A null or empty tag list hides the label; otherwise only the first tag's name is shown.
        if (tags == null || tags.isEmpty()) {
            holder.setVisible(R.id.tv_tag_name, false)
        } else {
            val tag = tags[0]
            holder.setVisible(R.id.tv_tag_name, true)
                .setText(R.id.tv_tag_name, tag.tagName)

        }
        // An empty videoName falls back to title, so a video with videoName "" and title "Intro"
        // shows "Intro".
        holder.setText(R.id.tv_title, if (item.videoName.isEmpty()) item.title else item.videoName)
    }
}
