/*
 * Binds zone activity course rows: the course name, the item's createTime in the teacher text
 * view, and a rounded cover loaded by Glide.
 */
package com.dravotor.smarteducation.adapter.zone

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.zone.ZoneActivityCourse
import com.makeramen.roundedimageview.RoundedImageView

class ActivityCourseAdapter(data: MutableList<ZoneActivityCourse>) :
    BaseQuickAdapter<ZoneActivityCourse, BaseViewHolder>(
        R.layout.item_zone_activity_course,
        data
    ) {
    override fun convert(holder: BaseViewHolder, item: ZoneActivityCourse) {
        holder.setText(R.id.tv_item_course_name, item.courseName)
            .setText(R.id.tv_item_course_teacher, item.createTime)
        val ivCourseCover = holder.getView<RoundedImageView>(R.id.iv_item_course_cover)
        // The same default drawable serves all three Glide states: shown while loading, when
        // imgUrl is null, and when the load fails.
        val options = RequestOptions()
            .placeholder(R.drawable.bg_default)
            .fallback(R.drawable.bg_default)
            .error(R.drawable.bg_default)
        Glide.with(context)
            .load(item.imgUrl)
            .apply(options)
            .into(ivCourseCover)
    }
}
