/*
 * Binds message rows to a card layout. convert passes each entity's body, app type and receive
 * time to bindMessage. bindMessage either blanks the row, or parses the body as JSON into a
 * HomeDataList and fills in the organisation logo, name, title, time and an optional cover.
 * Holders are recycled, so both branches set every view and nothing from an earlier row survives.
 */
package com.dravotor.smarteducation.adapter.message

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.home.HomeDataList
import com.dravotor.smarteducation.model.response.message.MessageEntity
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Only rows whose appType is 1 and whose body is non-empty are bound; for any other row the views
 * are cleared and the cover is hidden.
 */
class MessageListAdapter(data: MutableList<MessageEntity>) :
    BaseQuickAdapter<MessageEntity, BaseViewHolder>(R.layout.item_message_list, data) {
    /**
     * One Gson instance is reused for every bound row instead of creating one per bind.
     */
    private val gson = Gson()

    override fun convert(holder: BaseViewHolder, item: MessageEntity) {
        bindMessage(holder, item.msgBody, item.appType, item.receiverTime)
    }

    /**
     * 绑定消息内容
     */
    fun bindMessage(holder: BaseViewHolder, body: String, appType: Int, time: String) {
        //只有appType=1的时候才是首页内容推送
        if (appType.toString().isEmpty() || body.isEmpty() || appType != 1) {
            holder.setText(R.id.tv_item_name, "")
                .setText(R.id.tv_message_title, "")
                .setText(R.id.tv_item_time, "")
            // Clearing cancels any pending Glide load into the recycled view, so an earlier row's
            // logo or cover cannot arrive later and show on a blank row.
            Glide.with(context).clear(holder.getView<CircleImageView>(R.id.iv_emitter_org_logo))
            val ivCover = holder.getView<ImageView>(R.id.iv_message_video_cover)
            Glide.with(context).clear(ivCover)
            ivCover.visibility = View.GONE
            return
        }
        // The body must be JSON matching HomeDataList; Gson throws here during binding if the text
        // is malformed.
        val homeData = gson.fromJson(body, HomeDataList::class.java)
        //设置机构相关信息
        val ivOrgLogo = holder.getView<CircleImageView>(R.id.iv_emitter_org_logo)
        Glide.with(context)
            .load(homeData.orgLogo)
            .into(ivOrgLogo)
        holder.setText(R.id.tv_item_name, homeData.orgName)
            //设置消息标题
            .setText(R.id.tv_message_title, homeData.title)
            //设置消息发布时间
            .setText(R.id.tv_item_time, time)
        //设置视频配图
        val ivVideoCover = holder.getView<ImageView>(R.id.iv_message_video_cover)
        val covers = homeData.cover
        if (covers.isNullOrEmpty()) {
            ivVideoCover.visibility = View.GONE
        } else {
            // Only the first comma-separated entry is loaded, e.g. a cover of "a.jpg,b.jpg" loads
            // "a.jpg".
            val imgCovers = homeData.cover.toString().split(",")
            if (imgCovers.isEmpty()) {
                ivVideoCover.visibility = View.GONE
            } else {
                ivVideoCover.visibility = View.VISIBLE
                Glide.with(context)
                    .load(imgCovers[0])
                    .into(ivVideoCover)
            }
        }
    }
}
