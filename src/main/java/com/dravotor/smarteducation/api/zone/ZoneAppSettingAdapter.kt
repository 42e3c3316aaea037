/*
 * Lists zone member apps, each with a local icon resource and a name. It implements
 * DraggableModule, which enables the library's drag-to-reorder support for these rows.
 */
package com.dravotor.smarteducation.api.zone

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.zone.ZoneMemberApp

class ZoneAppSettingAdapter : BaseQuickAdapter<ZoneMemberApp, BaseViewHolder>, DraggableModule {

    constructor(data: MutableList<ZoneMemberApp>) : super(R.layout.item_zone_app, data)

    override fun convert(holder: BaseViewHolder, item: ZoneMemberApp) {
        // iconRes is a drawable resource id, so it is set directly, with no Glide image load.
        holder.setImageResource(R.id.iv_app_icon, item.iconRes)
            .setText(R.id.tv_name, item.name)
        // only the last row hides its divider; recycled rows get it back
        holder.setVisible(R.id.divider_line, holder.layoutPosition != (data.size - 1))
    }
}
