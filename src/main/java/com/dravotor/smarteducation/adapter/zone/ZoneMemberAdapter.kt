/*
 * Shows one zone member per row in item_zone_member: a circular avatar loaded by Glide with a
 * default placeholder, plus the member's name and role.
 */
package com.dravotor.smarteducation.adapter.zone

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.zone.ZoneMember

import de.hdodenhof.circleimageview.CircleImageView

class ZoneMemberAdapter : BaseQuickAdapter<ZoneMember, BaseViewHolder> {
    constructor(data: MutableList<ZoneMember>) : super(R.layout.item_zone_member, data)

    override fun convert(holder: BaseViewHolder, item: ZoneMember) {
        val civHead = holder.getView<CircleImageView>(R.id.civ_head)
        Glide.with(context).load(item.headUrl).placeholder(R.mipmap.ic_default_avator).into(civHead)
        // setText returns the holder, so the role text is set on the same row in a chain.
        holder.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_role, item.roleName)
    }
}
