/*
 * Binds discussion comments: avatar, author, publish time, and delete and modify controls gated on
 * the stored user id. Each row also shows like and reply counts, content parsed from HTML, and up
 * to three image thumbnails that open a full-screen viewer. The user id is read from preferences
 * once, when the adapter is built. Each bind creates a fresh ZoneImgAdapter for the comment's
 * images.
 */
package com.dravotor.smarteducation.adapter.discuss

import android.app.Activity
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.imageviewer.ImageViewerBuilder
import app.imageviewer.loader.GlideImageLoader
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.zone.ZoneImgAdapter
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.model.response.discuss.DiscussCommentEntity
import com.dravotor.smarteducation.util.SpanStringUtils
import com.dravotor.smarteducation.util.convert2PublishTime
import com.dravotor.smarteducation.util.makeGone
import com.dravotor.smarteducation.util.makeVisible
import com.teldetia.base.preference.PreferencesUtil

class DiscussCommentAdapter(data: MutableList<DiscussCommentEntity>, var withSeparator: Boolean) :
    BaseQuickAdapter<DiscussCommentEntity, BaseViewHolder>(R.layout.adapter_discuss_comment, data) {

    var currentUserId = ""

    init {
        // The id is read only here, so a later change to the stored USER_ID is not seen until a
        // new adapter is created.
        currentUserId = PreferencesUtil.getInstance().getString(USER_ID)
    }

    override fun convert(holder: BaseViewHolder, item: DiscussCommentEntity) {
        Glide.with(context).load(item.headUrl).into(holder.getView<ImageView>(R.id.rivAvatar1))
        // Delete shows only for the comment's author, and modify shows only when createUserId
        // equals the current id with "-002" appended. A like count of 0 shows a fixed label
        // instead of the number, and a null or empty reply list shows the plain reply label.
        holder.setText(R.id.tvName, item.createUserName)
            .setText(R.id.tvContent, if (withSeparator) "${convert2PublishTime(item.createTime)} · " else "${convert2PublishTime(item.createTime)}")
            .setVisible(R.id.tvDel, currentUserId == item.createUserId).setVisible(R.id.tvModify, (currentUserId + "-002") == item.createUserId)
            .setText(R.id.tvLike, if (item.likeCount==0) "赞" else item.likeCount.toString())
            .setText(R.id.tvHf, if (!item.replyList.isNullOrEmpty()) "${item.replyList!!.size}回复" else "回复")
        val tvContent = holder.getView<TextView>(R.id.tvPublishContent)
        var str = Html.fromHtml(item.content)
        // The content is parsed by Html.fromHtml first, and the result then goes through
        // SpanStringUtils.getEmotionContent before it is displayed.
        tvContent.setText(SpanStringUtils.getEmotionContent(1, context, tvContent, str))

        val left = holder.getView<TextView>(R.id.tvLike)
        //左上右下
        if (item.isMyLike == 0) {
            val emptyLike =
                ResourcesCompat.getDrawable(context.resources, R.drawable.icon_empty_like, null)
            // setCompoundDrawables draws nothing for a drawable without bounds, so each icon is
            // sized to its intrinsic dimensions first.
            emptyLike?.setBounds(
                0,
                0,
                emptyLike.intrinsicWidth, emptyLike.intrinsicHeight
            )
            left.setCompoundDrawables(
                emptyLike,
                null,
                null,
                null
            )
        } else {
            val like =
                ResourcesCompat.getDrawable(context.resources, R.drawable.icon_like, null)
            like?.setBounds(
                0,
                0,
                like.intrinsicWidth, like.intrinsicHeight
            )
            left.setCompoundDrawables(
                like,
                null,
                null,
                null
            )
        }

        //图片
        val rv = holder.getView<RecyclerView>(R.id.rvImages)
        if (item.images.isNullOrEmpty()) {
            rv.makeGone()
        } else {
            rv.makeVisible()
            val images = ArrayList<String>()
            // Splitting "a.jpg,b.jpg," gives three entries, and remove("") drops only the first
            // empty one, leaving two.
            images.addAll(item.images?.split(",")!!)
            images.remove("")
            rv.visibility = View.VISIBLE
            rv.layoutManager = GridLayoutManager(context, 3)
            // With five images the grid shows the first three and totalCount is 5. Because take
            // keeps order, a thumbnail's position is also its index in the full list passed to the
            // viewer.
            val picAdapter = ZoneImgAdapter(images.take(3) as MutableList<String>)
            picAdapter.showOverflow = true
            picAdapter.totalCount = images.size
            rv.adapter = picAdapter
            picAdapter.setOnItemClickListener { adapter, view, position ->
                ImageViewerBuilder.fromList(images).run {
                    this.setPosition(position)
                    this.setIndicatorEnabled(true)
                    this.setImageLoader(GlideImageLoader())
                    this.setTheme(R.style.Theme_Default_ImageViewerBuilder)
                    this.setStartPosition(1)
                    // The cast requires the adapter's context to be an Activity, and the tapped
                    // thumbnail's iv view is passed to show along with it.
                    this.show(this@DiscussCommentAdapter.context as Activity, view.findViewById<ImageView>(R.id.iv))
                }
            }

        }
    }
}
