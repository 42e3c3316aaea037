/*
 * Shows a zone's images in three equal-width cells. When overflow display is on, the third cell
 * gets a mask showing how many images are not shown. The caller sets showOverflow and totalCount
 * before binding, because convert reads both on every bind.
 */
package com.dravotor.smarteducation.adapter.zone

import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.util.makeGone
import com.dravotor.smarteducation.util.makeVisible
import com.makeramen.roundedimageview.RoundedImageView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ConvertUtils

class ZoneImgAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_zone_img_layout, data) {

    /**
     * When false, no cell ever shows the mask, whatever totalCount is.
     */
    var showOverflow: Boolean = false
    /**
     * The full image count, which may exceed the number of items in the adapter.
     */
    var totalCount = 0

    override fun convert(holder: BaseViewHolder, item: String) {
        val sivImg = holder.getView<RoundedImageView>(R.id.siv_img)
        //设置图片宽度
        val width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(54f) - ConvertUtils.dp2px(24f)) / 3
        val clRoot = holder.getView<ConstraintLayout>(R.id.cl_root)
        val layoutParams = clRoot.layoutParams
        layoutParams.width = width
        clRoot.layoutParams = layoutParams

        Glide.with(context).load(item).into(sivImg)

        val flMask = holder.getView<FrameLayout>(R.id.fl_mask)
        val tvCount = holder.getView<TextView>(R.id.tv_count)

        if(showOverflow){
            // Only position 2 can show the mask, and only when more than three images exist. For
            // example, totalCount 7 shows "+4", and totalCount 3 hides the mask.
            if(holder.adapterPosition==2 && totalCount>3){
                flMask.makeVisible()
                tvCount.text = "+${totalCount-3}"
            }else{
                flMask.makeGone()
            }
        }else{
            flMask.makeGone()
        }

    }

}
