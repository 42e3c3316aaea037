/*
 * Binds live-session rows: a cover loaded by Glide, the speaker line and the title. It then
 * toggles the start-time view and the tv_live_already_end view according to liveStatus.
 */
package com.dravotor.smarteducation.adapter.zone

import android.annotation.SuppressLint
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.zone.ZoneLive
import com.dravotor.smarteducation.util.makeGone
import com.dravotor.smarteducation.util.makeVisible
import com.makeramen.roundedimageview.RoundedImageView

class ActivityLiveAdapter(data: MutableList<ZoneLive>) :
    BaseQuickAdapter<ZoneLive, BaseViewHolder>(R.layout.item_zone_activity_live, data) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: ZoneLive) {
        val ivCover = holder.getView<RoundedImageView>(R.id.iv_item_live_cover)
        Glide.with(context)
            .load(item.coverImg)
            .into(ivCover)
        holder.setText(R.id.tv_item_live_speaker, "主讲:" + item.lecturerName)
            .setText(R.id.tv_item_live_title, item.title)
        val tvLiveEnd = holder.getView<TextView>(R.id.tv_live_already_end)
        val tvLiveTime = holder.getView<TextView>(R.id.tv_live_start_time)
        // Only 0, 1 and 2 are handled; any other status changes neither view, so a recycled holder
        // keeps the previous row's visibility and time text.
        when (item.liveStatus.toInt()) {
            //未开播
            0 -> {
                tvLiveTime.makeVisible()
                tvLiveEnd.makeGone()
                // Status 0 shows liveStartTime followed by 开始, and status 2 reuses the same view
                // for liveEndTime followed by 已结束.
                tvLiveTime.text = item.liveStartTime + "开始"
            }

            //正在直播
            1 -> {
                tvLiveTime.makeGone()
                // Status 1 shows only tv_live_already_end and leaves the time view's old text
                // hidden.
                tvLiveEnd.makeVisible()
            }
            //已结束
            2 -> {
                tvLiveTime.makeVisible()
                tvLiveEnd.makeGone()
                tvLiveTime.text = item.liveEndTime + "已结束"
            }
        }
    }


}
