/*
 * Binds a zone task list in which empty-placeholder rows and task rows share one adapter, each
 * with its own layout. Task rows get their title, and the state label's appearance is handed to
 * setCurrentState.
 */
package com.dravotor.smarteducation.adapter.zone

import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.zone.Content
import com.dravotor.smarteducation.model.response.zone.ZoneListMulti
import com.dravotor.smarteducation.util.setCurrentState

class ZoneTaskAdapter : BaseMultiItemQuickAdapter<ZoneListMulti, BaseViewHolder> {

    constructor(data: MutableList<ZoneListMulti>) : super(data) {
        addItemType(ZoneListMulti.EMPTY, R.layout.item_task_empty)
        addItemType(ZoneListMulti.DATA, R.layout.item_zone_task)
    }


    override fun convert(holder: BaseViewHolder, item: ZoneListMulti) {
        // Placeholder rows have nothing to bind, so they return before the cast below.
        if (holder.itemViewType == ZoneListMulti.EMPTY) {
            return
        }
        // Every non-empty row must wrap a Content, or this cast throws ClassCastException.
        val content = item.entity as Content
        holder.setText(R.id.tv_task_title, content.title)
        var tvState = holder.getView<TextView>(R.id.tv_state)
        // Passing the context and the TextView lets the shared helper style the label from
        // content.state.
        setCurrentState(context, tvState, content.state)
    }
}
