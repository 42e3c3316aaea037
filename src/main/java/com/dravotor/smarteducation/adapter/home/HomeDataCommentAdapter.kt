/*
 * Binds home comments to rows: a Glide avatar, author, text, creation time, like count and like
 * state. detailMode adds a " · " separator after the time and shows the reply button with the
 * reply count. The delete button and admin tag both depend on the author matching the user id read
 * from preferences at construction.
 */
package com.dravotor.smarteducation.adapter.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.model.response.home.CommentEntity
import com.teldetia.base.preference.PreferencesUtil

class HomeDataCommentAdapter(
    data: MutableList<CommentEntity>,
    private val detailMode:Boolean
) : BaseQuickAdapter<CommentEntity, BaseViewHolder>(
    R.layout.item_home_comment_layout,
    data
) {

    private var currentUserId: String = PreferencesUtil.getInstance().getString(USER_ID)

    override fun convert(holder: BaseViewHolder, item: CommentEntity) {

        Glide.with(context).load(item.createdByAvatar).into(holder.getView<ImageView>(R.id.iv_avatar))

        // "赞" replaces a like count of zero. The admin tag uses the same owner check as the delete
        // button.
        holder.setText(R.id.tvName, item.createdBy)
            .setText(R.id.tvComment, item.content)
            .setText(R.id.tvTime, if (detailMode) "${item.createdTime} · " else "${item.createdTime}")
            .setVisible(R.id.btnDel, currentUserId == item.createdById)
            .setVisible(R.id.tvAdmin, currentUserId == item.createdById)
            .setText(R.id.tvLike, if (item.likeCount == 0) {
                "赞"
            }else {
                "${item.likeCount}"
            })

        holder.getView<TextView>(R.id.tvCommentReply).visibility = if (detailMode){ View.VISIBLE } else { View.GONE }
        val tvLike = holder.getView<TextView>(R.id.tvLike)
        // Like state goes through isSelected, and any nonzero hasLike marks the label as liked.
        tvLike.isSelected = item.hasLike != 0

        holder.setText(R.id.tvCommentReply,if (item.replies.toString().isEmpty()){"回复"}else{"${item.replies}回复"})
    }

}
