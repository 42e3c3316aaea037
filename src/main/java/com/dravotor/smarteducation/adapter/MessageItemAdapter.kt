/*
 * Binds each MessageItem to a row by copying its icon, name, content and time into four views.
 */
package com.dravotor.smarteducation.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.MessageItem

class MessageItemAdapter protected constructor() : BaseQuickAdapter<MessageItem, BaseViewHolder>(0) {
    override fun convert(holder: BaseViewHolder, item: MessageItem) {
        // setImageResource takes a drawable resource id, so icon is used as one, and each setter
        // returns the holder so the calls chain.
        holder.setImageResource(R.id.iv_msg_icon, item.icon)
            .setText(R.id.tv_name, item.name)
            .setText(R.id.tv_content, item.content)
            .setText(R.id.tv_time, item.time)
    }
}
