/*
 * Shows each Tag as a single text row in item_tag, filled with its tagName.
 */
package com.dravotor.smarteducation.adapter.zone

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.zone.Tag

class ZoneTagAdapter : BaseQuickAdapter<Tag, BaseViewHolder> {
    constructor(data: MutableList<Tag>) : super(R.layout.item_tag, data)

    override fun convert(holder: BaseViewHolder, item: Tag) {
        holder.setText(R.id.tv_tag, item.tagName)
    }
}
