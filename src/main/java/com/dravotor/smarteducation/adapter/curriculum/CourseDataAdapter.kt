/*
 * Binds course items to rows of adapter_course_list, filling in the name, the participant count
 * and a cover image that Glide fetches with default request options.
 */
package com.dravotor.smarteducation.adapter.curriculum

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.curriculum.CurriculumItem
import com.blankj.utilcode.util.ConvertUtils
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class CourseDataAdapter(data: MutableList<CurriculumItem>) :
    BaseQuickAdapter<CurriculumItem, BaseViewHolder>(R.layout.adapter_course_list, data) {
    override fun convert(holder: BaseViewHolder, item: CurriculumItem) {
        // The count is turned into a String first because BaseViewHolder.setText also has an Int
        // overload that reads its argument as a string resource id.
        holder.setText(R.id.tvName, item.name)
            .setText(R.id.tv_join_number, item.participantsCount.toString())
        val ivIcon = holder.getView<ImageView>(R.id.ivIcon)
        // built but not applied to the request below
        val urlPlaceholder: RequestOptions =
            RequestOptions()
                .transform(
                    RoundedCornersTransformation(
                        ConvertUtils.dp2px(10f),
                       0,
                        RoundedCornersTransformation.CornerType.TOP
                    )
                ) // 这里可以进行任意图片转换处理
        // Glide ties the request to ivIcon, so when a row is recycled the earlier load on that
        // view is replaced by this one.
        Glide.with(context)
            .load(item.coverImg)
            .into(ivIcon)
    }
}
