/*
 * Binds push message rows in a brief layout with a fixed organisation label, the content, the
 * publish time and an unread badge. The badge count is held in the adapter rather than in each
 * row.
 */
package com.dravotor.smarteducation.adapter.message

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.message.PushMessageEntity
import com.dravotor.smarteducation.util.convert2PublishTime
import com.dravotor.smarteducation.util.makeGone
import com.dravotor.smarteducation.util.makeVisible

class PushMessageListAdapter(data: MutableList<PushMessageEntity.Row>) :
    BaseQuickAdapter<PushMessageEntity.Row, BaseViewHolder>(
        R.layout.item_push_message_list_brief,
        data
    ) {
    /**
     * Shared by all rows, so each bound row shows the same badge; setUnreadCount only redraws
     * position 0.
     */
    private var unreadCount = 0
    override fun convert(holder: BaseViewHolder, item: PushMessageEntity.Row) {
        holder.setText(R.id.tv_message_orgname, "机构空间")
            .setText(R.id.tv_message_emitter_content, item.content)
            .setText(R.id.tv_message_brief_time, convert2PublishTime(item.timstamp))
        val tvUnreadCount = holder.getView<TextView>(R.id.tv_message_unread_brief_count)
        if (unreadCount > 0) {
            tvUnreadCount.makeVisible()
            // Counts above 99 show an ellipsis, e.g. 100 shows "···" while 99 shows "99"; zero or
            // a negative count hides the badge.
            if (unreadCount > 99) {
                tvUnreadCount.text = "···"
            } else {
                tvUnreadCount.text = unreadCount.toString()
            }
        } else {
            tvUnreadCount.makeGone()
        }
    }

    fun setUnreadCount(count: Int) {
        unreadCount = count
        if (data.size > 0) {
            notifyItemChanged(0)
        }
    }
}
