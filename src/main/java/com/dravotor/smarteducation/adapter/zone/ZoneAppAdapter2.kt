/*
 * Shows zone applications in a draggable list, each with a name, an icon, and overlay views that
 * depend on a mode. The mode is held in viewType and switched through setViewType, which redraws
 * every row. Icons load through Glide when an image string exists, and otherwise use a fixed
 * default drawable.
 */
package com.dravotor.smarteducation.adapter.zone

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.zone.ZoneApplication

/**
 * Implementing DraggableModule gives this adapter the library's drag support. viewType holds the
 * current mode for every row.
 */
class ZoneAppAdapter2(data: MutableList<ZoneApplication>,private var viewType: Int):BaseQuickAdapter<ZoneApplication, BaseViewHolder>(R.layout.item_zone_application2_layout,data),DraggableModule{

    // 0 普通模式
    // 1 移动模式
    // 2 删除模式
    companion object{

        /**
         * These mode values are compared against viewType in convert. No branch matches any other
         * value, so overlay visibility is then left as the recycled view had it.
         */
        val TYPE_NONE = 0
        val TYPE_ORDER = 1
        val TYPE_DELETE = 2

    }

    /**
     * Starts in the normal mode, where all overlays are hidden.
     */
    constructor(data: MutableList<ZoneApplication>) : this(data, TYPE_NONE)


    override fun convert(holder: BaseViewHolder, item: ZoneApplication) {
        holder.setText(R.id.tv_name,item.name)

        //替换图片
        val ivIcon = holder.getView<ImageView>(R.id.iv_icon)
        // With no image, any pending load is cleared and the icon shows the default one.
        if (!item.image.isNullOrEmpty()){
            // asBitmap makes Glide decode the image as a static Bitmap, not as an animated
            // drawable.
            val requestBuilder = Glide.with(context).asBitmap()
            requestBuilder.load(item.image)
            requestBuilder.into(ivIcon)
        } else {
            Glide.with(context).clear(ivIcon)
            ivIcon.setImageResource(R.drawable.icon_space_5)
        }

        val viewConceal = holder.getView<View>(R.id.view_conceal)
        val viewLine = holder.getView<View>(R.id.view_line)
        val viewShadow = holder.getView<View>(R.id.view_shadow)
        val ivMode = holder.getView<ImageView>(R.id.iv_mode)
        //普通模式
        if (viewType == TYPE_NONE) {
            viewConceal.visibility = View.GONE
            viewLine.visibility = View.GONE
            viewShadow.visibility = View.GONE
            ivMode.visibility = View.GONE
        }
        //移动模式
        else if (viewType == TYPE_ORDER) {
            viewConceal.visibility = View.VISIBLE
            // The divider is hidden at positions where layoutPosition rem 5 equals 4. For example,
            // positions 4 and 9 hide it, and position 5 shows it.
            viewLine.visibility = if (holder.layoutPosition.rem(5) == 4) View.GONE else View.VISIBLE
            viewShadow.visibility = View.GONE
            ivMode.visibility = View.VISIBLE
            ivMode.setImageResource(R.drawable.icon_order)
        }
        //删除模式
        else if (viewType == TYPE_DELETE) {
            viewConceal.visibility = View.VISIBLE
            viewLine.visibility = if (holder.layoutPosition.rem(5) == 4) View.GONE else View.VISIBLE
            viewShadow.visibility = View.GONE
            ivMode.visibility = View.VISIBLE
            ivMode.setImageResource(R.drawable.icon_delete)
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so each one re-runs convert with the new
     * mode.
     */
    fun setViewType(mode: Int) {
        viewType = mode
        notifyDataSetChanged()
    }

}
