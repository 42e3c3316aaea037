/*
 * Lists zone member apps, setting each row's name and an icon from a drawable resource id held on
 * the item.
 */
package com.dravotor.smarteducation.adapter.zone

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.zone.ZoneMemberApp

/**
 * The list may be null, and it is passed to the base adapter unchanged.
 */
class ZoneDetailAdapter(list: MutableList<ZoneMemberApp>?) : BaseQuickAdapter<ZoneMemberApp, BaseViewHolder>(R.layout.item_space_menu_layout,list){

    override fun convert(holder: BaseViewHolder, item: ZoneMemberApp) {
        holder.setText(R.id.tv_name,item.name)
        holder.setImageResource(R.id.iv_icon,item.iconRes)
    }

}
