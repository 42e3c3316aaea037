/*
 * Binds each push message row's title and content, plus a publish time that convert2PublishTime
 * builds from the row's timestamp, into the full push-message list layout.
 */
package com.dravotor.smarteducation.adapter.message

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.message.PushMessageEntity
import com.dravotor.smarteducation.util.convert2PublishTime

class PushAllMessageListAdapter(data: MutableList<PushMessageEntity.Row>) :
    BaseQuickAdapter<PushMessageEntity.Row, BaseViewHolder>(R.layout.item_push_message_list, data) {
    override fun convert(holder: BaseViewHolder, item: PushMessageEntity.Row) {
        // Every view is set on each bind, so recycled holders carry nothing over.
        holder.setText(R.id.tv_message_emitter_title, item.title)
            .setText(R.id.tv_message_emitter_content, item.content)
            .setText(R.id.tv_message_time, convert2PublishTime(item.timstamp))
    }
}
