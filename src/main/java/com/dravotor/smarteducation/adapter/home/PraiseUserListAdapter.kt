/*
 * Shows each liker as a grid cell, with the creator's name and the avatar loaded by Glide into a
 * circular image view.
 */
package com.dravotor.smarteducation.adapter.home

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.home.CommentEntity
import de.hdodenhof.circleimageview.CircleImageView

//点赞列表 Adapter
class PraiseUserListAdapter(likerList: MutableList<CommentEntity>) :
    BaseQuickAdapter<CommentEntity, BaseViewHolder>(R.layout.item_grid_praise_user, likerList) {

    /**
     * Only createdBy and createdByAvatar are read from each CommentEntity.
     */
    override fun convert(holder: BaseViewHolder, item: CommentEntity) {
        holder.setText(R.id.tvName, item.createdBy)
        val imageView = holder.getView<CircleImageView>(R.id.civ_avatar)
        Glide.with(context).load(item.createdByAvatar).into(imageView)
    }
}
