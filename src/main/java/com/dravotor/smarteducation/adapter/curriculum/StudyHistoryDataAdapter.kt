/*
 * Shows study history rows of adapter_study_history: the course name, a marker for compulsory
 * courses, a cover image cached by Glide, and a status label with a progress bar. convert looks up
 * the views and passes the status code and schedule string to bindStatus. bindStatus then chooses
 * the label text, whether the bar is visible and the bar's value for that code.
 */
package com.dravotor.smarteducation.adapter.curriculum

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.curriculum.StudyHistoryData
import com.dravotor.smarteducation.util.makeGone
import com.dravotor.smarteducation.util.makeVisible
import com.blankj.utilcode.util.ConvertUtils
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class StudyHistoryDataAdapter(data: MutableList<StudyHistoryData>) :
    BaseQuickAdapter<StudyHistoryData, BaseViewHolder>(R.layout.adapter_study_history, data) {
    override fun convert(holder: BaseViewHolder, item: StudyHistoryData) {
        holder.setText(R.id.tvCourseName, item.courseName)
            .setVisible(R.id.tvRequire,item.isCompulsoryCourse==1)
        val ivIcon = holder.getView<ImageView>(R.id.ivIcon)
        val pb = holder.getView<ProgressBar>(com.gensee.fastsdk.R.id.pb)
        val tvStatus = holder.getView<TextView>(R.id.tvStatus)
        bindStatus(pb,tvStatus,item.status,item.schedule)
        // built but not applied to the request below
        val urlPlaceholder: RequestOptions =
            RequestOptions()
                .centerCrop()
                .transform(
                    RoundedCornersTransformation(
                        ConvertUtils.dp2px(10f),
                        0,
                        RoundedCornersTransformation.CornerType.ALL
                    )
                ) // 这里可以进行任意图片转换处理
        Glide.with(context)
            .load(item.coverImg)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
            .into(ivIcon)
    }

    /**
     * Codes 0 and 3 and any unknown code hide the bar and reset it to 0. Code 2 shows the bar full
     * at 100. Code 1 shows the bar and adds the schedule to the label text.
     */
    @SuppressLint("SetTextI18n")
    fun bindStatus(ProgressBar: ProgressBar, tvView: TextView, status: Int, schedule: String) {
        when (status) {
            0 -> {
                //未开始
                tvView.text="未开始"
                ProgressBar.makeGone()
                ProgressBar.progress=0
            }
            1 -> {
                //已经学习
                tvView.text="已学习$schedule"
                ProgressBar.makeVisible()
                if (schedule.contains("%")){
                    // A schedule like "45%" has its trailing percent sign stripped and parses to
                    // 45, which becomes the bar value.
                    ProgressBar.progress=schedule.removeSuffix("%").toInt()
                }

            }
            2 -> {
                //已完成
                tvView.text="已完成"
                ProgressBar.makeVisible()
                ProgressBar.progress=100
            }
            3 -> {
                //未完成
                tvView.text="未完成"
                ProgressBar.makeGone()
                ProgressBar.progress=0
            }
            else -> {
                tvView.text="未知"
                ProgressBar.makeGone()
                ProgressBar.progress=0
            }
        }
    }
}
