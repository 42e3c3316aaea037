/*
 * Binds home feed items to rows: title, a meta line with organisation name, comment count and
 * publish time, a pinned tag, and a cover area. Covers arrive as one comma-separated string.
 * bindCover chooses between a single image view and a three-image row from the part count and the
 * imageMode given at construction, and loads each image with Glide.
 */
package com.dravotor.smarteducation.adapter.home

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.home.HomeDataList

class HomeDataAdapter(data: MutableList<HomeDataList>,imageMode:Int
    ) : BaseQuickAdapter<HomeDataList, BaseViewHolder>(R.layout.item_manage_information_layout,data) {
    /**
     * These values are compared against imageMode. Only TYPE_MULTI_IMAGE changes the behaviour,
     * and any other mode shows a single image.
     */
    companion object{
        val TYPE_SINGLE_IMAGE = 2 //单图
        val TYPE_MULTI_IMAGE = 1 //多图
    }

    private var imageMode = 1
    init {
        this.imageMode = imageMode
    }

    override fun convert(holder: BaseViewHolder, item: HomeDataList) {
        bindCover(holder,item)
        // Two trailing spaces separate the organisation from the count, e.g. "Org  12评  time".
        // Without orgName the line starts at the count.
        val partyOrgName = if (TextUtils.isEmpty(item.orgName)) {
            ""
        } else {
            "${item.orgName}  "
        }
        // The chain ends in getView, so the visibility is set on the pinned tag, which is hidden
        // only when hasTop is 0.
        holder
            .setText(R.id.tv_title, item.title)
            .setText(R.id.tv_publish_time, "$partyOrgName${item.commentCount}评  ${item.publishTime}")
            .getView<TextView>(R.id.tv_is_top).visibility = if (item.hasTop == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Every branch sets both views so a recycled holder never keeps the previous cover. Exactly
     * three parts shows all three in multi mode, or only the first otherwise. One part shows it
     * singly. Any other count hides both, e.g. "a,b", or "a,b,c," which splits into four parts.
     */
    fun bindCover(holder: BaseViewHolder,item: HomeDataList) {
         if (TextUtils.isEmpty(item.cover)){
            holder.getView<ImageView>(R.id.iv_data).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.iv_multi).visibility = View.GONE
        }else{
             val split = item.cover.split(",")
             when(split.size){
                 3 ->{
                     if (imageMode == TYPE_MULTI_IMAGE){
                         holder.getView<ImageView>(R.id.iv_data).visibility = View.GONE
                         holder.getView<LinearLayout>(R.id.iv_multi).visibility = View.VISIBLE
                         Glide.with(context).load(split[0]).into(holder.getView<ImageView>(R.id.iv_1))
                         Glide.with(context).load(split[1]).into(holder.getView<ImageView>(R.id.iv_2))
                         Glide.with(context).load(split[2]).into(holder.getView<ImageView>(R.id.iv_3))
                     }else{
                         holder.getView<ImageView>(R.id.iv_data).visibility = View.VISIBLE
                         holder.getView<LinearLayout>(R.id.iv_multi).visibility = View.GONE
                         Glide.with(context).load(split[0]).into(holder.getView<ImageView>(R.id.iv_data))
                     }
                 }
                 1 ->{
                     holder.getView<ImageView>(R.id.iv_data).visibility = View.VISIBLE
                     holder.getView<LinearLayout>(R.id.iv_multi).visibility = View.GONE
                     Glide.with(context).load(split[0]).into(holder.getView<ImageView>(R.id.iv_data))
                 }
                 else ->{
                     holder.getView<ImageView>(R.id.iv_data).visibility = View.GONE
                     holder.getView<LinearLayout>(R.id.iv_multi).visibility = View.GONE
                 }
             }
        }
    }

}
