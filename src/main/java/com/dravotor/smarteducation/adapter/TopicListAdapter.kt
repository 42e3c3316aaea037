/*
 * Binds each TopicItem's cover, name, description and combined read/discussion counts. It also
 * adds a rank badge to the first three rows by layout position.
 */
package com.dravotor.smarteducation.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.TopicItem

class TopicListAdapter(data: MutableList<TopicItem>) : BaseQuickAdapter<TopicItem, BaseViewHolder>(R.layout.item_topic_list_layout, data) {
    override fun convert(holder: BaseViewHolder, item: TopicItem) {
        holder.setImageResource(R.id.iv_topic_cover, item.cover)
            .setText(R.id.tv_name, item.name)
            .setText(R.id.tv_topic_des, item.des)
            .setText(R.id.tv_topic_read_cnt, "${item.readCount}阅读    ${item.discussCount}讨论")
        // The badge follows the row's on-screen position, not any field of the item, so reordering
        // the data moves badges with the rows.
        when (holder.layoutPosition) {
            0 -> {
                holder.setImageResource(R.id.iv_topic_f_cover, R.drawable.topic_no1)
            }
            1 -> {
                holder.setImageResource(R.id.iv_topic_f_cover, R.drawable.topic_no2)
            }
            2 -> {
                holder.setImageResource(R.id.iv_topic_f_cover, R.drawable.topic_no3)
            }
            else -> {
                // Rows beyond the third clear the badge, so a recycled top-three row does not keep
                // its medal.
                holder.setImageDrawable(R.id.iv_topic_f_cover, null)
            }
        }
    }
}
