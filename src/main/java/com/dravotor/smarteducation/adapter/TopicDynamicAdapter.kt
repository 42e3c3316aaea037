/*
 * Renders a topic's dynamic posts in item_topic_dynamic_layout, with the same field binding as the
 * circle feed. That covers portrait, name, school, time, "来自" plus circle name, counts, and
 * content with an optional coloured topic prefix. Image ids go to a nested three-column
 * CircleInoImgAdapter grid.
 */
package com.dravotor.smarteducation.adapter

import android.text.Html
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.CircleItem

class TopicDynamicAdapter(data: MutableList<CircleItem>) :
    BaseQuickAdapter<CircleItem, BaseViewHolder>(R.layout.item_topic_dynamic_layout, data) {
    override fun convert(holder: BaseViewHolder, item: CircleItem) {
        holder.setImageResource(R.id.iv_circle_portrait, item.portrait)
            .setText(R.id.tv_name, item.name).setText(R.id.tv_circle_school, item.school)
            .setText(R.id.tv_time, item.time).setText(R.id.tv_circle_from, "来自${item.circleName}")
            .setText(R.id.tv_circle_comment_cnt, item.commentCount.toString())
            ?.setText(R.id.tv_circle_like_cnt, item.likeCount.toString())?.setText(
                R.id.tv_content,
                if (item.topic == null) item.content else Html.fromHtml(
                    "<font color=\"#009DFF\">#${item.topic}#</font>${item.content}"
                )
            )
        val rv = holder.getView<RecyclerView>(R.id.rv_circle_content_list)
        val imgList = item.imgList
        // The grid must be hidden explicitly for a null or empty list, because a recycled row may
        // still hold the grid from an earlier post.
        if (imgList.isNullOrEmpty()) {
            rv.isVisible = false
        } else {
            rv.isVisible =true
            // Layout manager and adapter are rebuilt on each bind, so stale images never carry
            // over.
            rv.layoutManager = GridLayoutManager(context, 3)
            rv.adapter = CircleInoImgAdapter(imgList as MutableList<Int>)
        }
    }


}
