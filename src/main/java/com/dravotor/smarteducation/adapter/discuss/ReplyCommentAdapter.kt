/*
 * Renders the replies under a discussion comment. Each row shows the author's avatar, name, time
 * and like count with a heart icon, the HTML reply text passed through the emotion span builder,
 * and up to three image thumbnails. The current user id is read from preferences once, when the
 * adapter is built, and it decides whether the delete button and the admin tag show. Tapping a
 * thumbnail opens an XPopup viewer over the full image list and keeps its source view in step with
 * the grid.
 */
package com.dravotor.smarteducation.adapter.discuss

import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.remote.AppFactory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.zone.ZoneImgAdapter
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.model.response.discuss.DiscussCommentEntity
import com.dravotor.smarteducation.util.ImageLoader
import com.dravotor.smarteducation.util.SpanStringUtils
import com.dravotor.smarteducation.util.convert2PublishTime
import com.dravotor.smarteducation.util.makeGone
import com.dravotor.smarteducation.util.makeVisible
import com.teldetia.base.preference.PreferencesUtil
import com.lxj.xpopup.XPopup

class ReplyCommentAdapter(
    data: MutableList<DiscussCommentEntity.Reply>,
    private val showTime: Boolean
) : BaseQuickAdapter<DiscussCommentEntity.Reply, BaseViewHolder>(
    R.layout.item_reply_comment_layout,
    data
) {

    /**
     * Read once at construction, so a change of user is seen only by a newly created adapter.
     */
    private var currentUserId: String = PreferencesUtil.getInstance().getString(USER_ID)

    /**
     * The admin tag shows only when createUserId equals the current user id with "-002" appended,
     * e.g. id "7" matches "7-002". The delete button needs an exact match.
     */
    override fun convert(holder: BaseViewHolder, item: DiscussCommentEntity.Reply) {
        AppFactory.loadImage(context, item.createUserHeadUrl, holder.getView(R.id.iv_avatar))
        holder.setText(R.id.tvName, item.createUserName)
            .setText(R.id.tvTime, if (showTime) {
                // With showTime set, the formatted time gets a trailing " · " separator. A null
                // createTime gives an empty string in either branch.
                item.createTime?.let { "${convert2PublishTime(it)} · " } ?: ""
            } else {
                item.createTime?.let { convert2PublishTime(it) } ?: ""
            })
            .setVisible(R.id.btnDel, currentUserId == item.createUserId)
            .setVisible(R.id.tvAdmin, (currentUserId + "-002") == item.createUserId)
            .setText(R.id.tvLike, if (item.likeCount == 0) {
                "赞"
            }else {
                "${item.likeCount}"
            })
        val tvComment = holder.getView<TextView>(R.id.tvComment)
        // The reply markup is parsed by Html.fromHtml first, and the result is passed to
        // SpanStringUtils with emotion type 1 and tvComment to build the shown text.
        tvComment.text = SpanStringUtils.getEmotionContent(
            1,
            context,
            tvComment,
            Html.fromHtml(item.content)
        )

        val tvLike = holder.getView<TextView>(R.id.tvLike)
        // An isMyLike of 0 means not liked and gets ic_disgree_red_heart. Any other value counts
        // as liked.
        if (item.isMyLike == 0){
            //未点赞
            val redHeartDrawable = ResourcesCompat.getDrawable(
                context.getResources(),
                R.drawable.ic_disgree_red_heart,
                null
            )
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set to
            // the intrinsic size first. Without this step the icon has empty bounds and does not
            // show.
            if (redHeartDrawable != null) {
                redHeartDrawable.setBounds(
                    0,
                    0,
                    redHeartDrawable.intrinsicWidth,
                    redHeartDrawable.intrinsicHeight
                )
            }
            tvLike.setCompoundDrawables(redHeartDrawable, null, null, null)
        }else{
            //已点赞
            val redHeartDrawable = ResourcesCompat.getDrawable(
                context.getResources(),
                R.drawable.ic_agree_red_heart,
                null
            )
            if (redHeartDrawable != null) {
                redHeartDrawable.setBounds(
                    0,
                    0,
                    redHeartDrawable.intrinsicWidth,
                    redHeartDrawable.intrinsicHeight
                )
            }
            tvLike.setCompoundDrawables(redHeartDrawable, null, null, null)
        }


        val rv_images = holder.getView<RecyclerView>(R.id.rv_images)
        val imagesStr = item.images
        // Null or empty images hides the grid, which also clears the grid from a recycled row that
        // showed images before.
        if (imagesStr.isNullOrEmpty()) {
            makeGone(rv_images)
        } else {
            makeVisible(rv_images)
            val split = imagesStr.split(",")
            val images = ArrayList<String>()
            images.addAll(split)
            // remove drops only the first empty entry. For example, "a,,b" gives [a, b], but
            // "a,,b," still keeps one empty string.
            images.remove("")
            rv_images.visibility = View.VISIBLE
            rv_images.layoutManager = GridLayoutManager(context, 3)
            val size = images.size
            // The grid gets at most three cells while totalCount keeps the full count. For
            // example, five images give three cells with totalCount 5 and showOverflow set.
            val newImages = images.take(3) as MutableList<String>
            val zoneImgAdapter = ZoneImgAdapter(newImages)
            zoneImgAdapter.showOverflow = true
            zoneImgAdapter.totalCount = size
            rv_images.adapter = zoneImgAdapter
            // The viewer gets the whole images list, not just the three shown cells. Its callback
            // looks up the grid cell at the new position and falls back to the tapped view when no
            // cell exists there, as for positions past the third.
            zoneImgAdapter.setOnItemClickListener { adapter, view, position ->
                val imageViewer = XPopup.Builder(context)
                    .asImageViewer(
                        view.findViewById(R.id.iv_img),
                        position,
                        images as List<Any>,
                        { popupView, position ->
                            popupView.updateSrcView((rv_images.layoutManager?.findViewByPosition(position) ?: view).findViewById(R.id.iv_img))
                        },
                        ImageLoader(AppFactory.glideRequestOptions())
                    )
                // The save button is turned off before show so that the setting applies to this
                // popup.
                imageViewer.isShowSaveButton(false)
                imageViewer.show()
            }
        }
    }

}
