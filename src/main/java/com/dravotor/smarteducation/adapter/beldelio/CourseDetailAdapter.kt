/*
 * Renders a course's chapters as sections: headers show a title string and items wrap a
 * CourseDetailItem. convert picks a rounded or flat background from the item's isFirst and isEnd
 * flags, so consecutive items in a section look like one card. It then dispatches on the detail's
 * type code to the exam, live, quiz or file bind method. These bind methods share the views of one
 * cell layout, and each sets the icon and the visibility of the views it relies on, since a holder
 * may have been bound for another type. formatDuration builds the study-time text for the file,
 * live and quiz rows.
 */
package com.dravotor.smarteducation.adapter.beldelio

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.SectionModel
import com.dravotor.smarteducation.model.response.curriculum.CourseDetailItem
import com.dravotor.smarteducation.model.response.curriculum.CurriculumDetailData
import com.dravotor.smarteducation.util.getFileType
import com.dravotor.smarteducation.util.makeGone
import com.dravotor.smarteducation.util.makeVisible

import com.blankj.utilcode.util.ColorUtils

class CourseDetailAdapter(data: MutableList<SectionModel>):BaseSectionQuickAdapter<SectionModel, BaseViewHolder>(R.layout.course_detail_header, R.layout.course_detail_cell, data){
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: SectionModel) {
        val itemData = item.any as CourseDetailItem
        holder.setText(R.id.tv_item_name, itemData.curriculumDetailData.name)
        // 处理背景
        if (itemData.isEnd && itemData.isFirst){
            holder.setBackgroundResource(R.id.ll_item_root, R.drawable.bg_white_radius_9)
        } else if (itemData.isFirst){
            holder.setBackgroundResource(R.id.ll_item_root, R.drawable.bg_white_radius_top_9)
        } else if (itemData.isEnd){
            holder.setBackgroundResource(R.id.ll_item_root, R.drawable.bg_white_radius_bottom_9)
        } else {
            // Middle items get a plain colour instead of a drawable, which replaces any rounded
            // drawable left on a recycled holder.
            holder.setBackgroundColor(R.id.ll_item_root, ColorUtils.getColor(R.color.bg_white))
        }
        // 处理 item 类型
        val curriculumDetailData = itemData.curriculumDetailData
        // Types other than 5, 10, 15 and 20 bind only the name and background. Their icon, status
        // and time views stay as the recycled holder last had them.
        when (curriculumDetailData.type) {
            5 -> bindExamItem(holder, curriculumDetailData)
            10 -> bindLiveItem(holder, curriculumDetailData)
            15 -> bindQuizItem(holder, curriculumDetailData)
            20 -> bindFileItem(holder, curriculumDetailData)
        }
    }

    override fun convertHeader(helper: BaseViewHolder, item: SectionModel) {
        helper.setText(R.id.tv_header, item.any as String?)
    }

    fun bindFileItem(helper: BaseViewHolder, itemData: CurriculumDetailData.CourseChapterInfo.Children) {
        val ivScore = helper.getView<ImageView>(R.id.iv_score)
        val ivItemImg = helper.getView<ImageView>(R.id.iv_item_img)
        val tvStatus = helper.getView<TextView>(R.id.tv_status)
        val tvTime = helper.getView<TextView>(R.id.tv_study_time)
        val ivLive = helper.getView<ImageView>(R.id.iv_status)

        makeGone(ivLive)
        makeGone(ivScore)

        if (!itemData.url.isNullOrEmpty()) {
            val pattern = "."
            // The extension is taken after the first dot, so "a.b.pdf" yields "b.pdf" and misses
            // this check. A url with no dot gives index -1, so substring(0) returns the whole url.
            val index = itemData.url!!.indexOf(pattern)
            val extension = itemData.url!!.substring(index + 1)
            if ("pdf" == extension) {
                ivItemImg.setImageResource(R.drawable.icon_pdf)
            } else {
                ivItemImg.setImageResource(R.drawable.icon_doc)
                var iconRes = R.drawable.icon_doc
                // The result of getFileType is matched against common office extensions; any other
                // result gives the unknown icon.
                when (getFileType(itemData.url)) {
                    "doc", "docx" -> iconRes = R.drawable.icon_doc
                    "pdf" -> iconRes = R.drawable.icon_pdf
                    "ppt", "pptx" -> iconRes = R.drawable.icon_ppt
                    "xls", "xlsx" -> iconRes = R.drawable.icon_xls
                    else -> iconRes = R.drawable.icon_unknown
                }
                ivItemImg.setImageResource(iconRes)
            }
        } else {
            ivItemImg.setImageResource(R.drawable.icon_unknown)
        }

        // Status 0 shows a zero duration without calling formatDuration. Values outside 0 to 3
        // leave both texts as the recycled holder had them.
        val status = itemData.status
        makeVisible(tvStatus)
        if (0 == status) {
            tvTime.text = "学习时长:00:00"
            tvStatus.text = "未学习"
        } else if (1 == status) {
            // progressRate is appended exactly as the model holds it; no unit or formatting is
            // added here.
            tvStatus.text = "已学习" + itemData.progressRate
            tvTime.text = "学习时长:" + formatDuration(itemData.seconds)
        } else {
            when (status) {
                2 -> {
                    tvStatus.text = "已完成"
                    tvTime.text = "学习时长:" + formatDuration(itemData.seconds)
                }
                3 -> {
                    tvStatus.text = "未完成"
                    tvTime.text = "学习时长:" + formatDuration(itemData.seconds)
                }
            }
        }
    }

    /**
     * Exam rows write the exam state into the time view and hide the study status. An examStatus
     * outside 0 to 2 leaves the time text unchanged.
     */
    fun bindExamItem(helper: BaseViewHolder, itemData: CurriculumDetailData.CourseChapterInfo.Children) {
        val ivScore = helper.getView<ImageView>(R.id.iv_score)
        val ivItemImg = helper.getView<ImageView>(R.id.iv_item_img)
        val tvStatus = helper.getView<TextView>(R.id.tv_status)
        val tvTime = helper.getView<TextView>(R.id.tv_study_time)
        val ivLive = helper.getView<ImageView>(R.id.iv_status)

        makeGone(ivLive)
        ivItemImg.setImageResource(R.drawable.icon_unknown)
        makeGone(ivScore)

        val examStatus = itemData.examStatus
        makeVisible(tvTime)
        makeGone(tvStatus)
        if (0 == examStatus) {
            tvTime.text = "未开始"
        } else if (1 == examStatus) {
            tvTime.text = "进行中"
        } else if (2 == examStatus) {
            tvTime.text = "已结束"
        }

    }

    /**
     * Live rows show the iv_status indicator only while liveStatus is 1. The live state, e.g. "直播中
     * | ", is placed before the study-time text.
     */
    fun bindLiveItem(helper: BaseViewHolder, itemData: CurriculumDetailData.CourseChapterInfo.Children) {
        val ivScore = helper.getView<ImageView>(R.id.iv_score)
        val ivItemImg = helper.getView<ImageView>(R.id.iv_item_img)
        val tvStatus = helper.getView<TextView>(R.id.tv_status)
        val tvTime = helper.getView<TextView>(R.id.tv_study_time)
        val ivLive = helper.getView<ImageView>(R.id.iv_status)

        ivItemImg.setImageResource(R.drawable.icon_zb)
        makeGone(ivScore)
        makeVisible(tvStatus)

        // The prefix stays empty for an unknown liveStatus, so the time text then starts directly
        // with the study duration.
        var liveStatus = ""
        if (0 == itemData.liveStatus) {
            makeGone(ivLive)
            liveStatus = "未开始 | "
        } else if (1 == itemData.liveStatus) {
            makeVisible(ivLive)
            liveStatus = "直播中 | "
        } else if (2 == itemData.liveStatus) {
            makeGone(ivLive)
            liveStatus = "已结束 | "
        }

        val status = itemData.status
        makeVisible(tvStatus)
        if (0 == status) {
            tvTime.text = liveStatus + "学习时长:00:00"
            tvStatus.text = "未学习"
        } else if (1 == status) {
            tvStatus.text = "已学习" + itemData.progressRate
            tvTime.text = liveStatus + "学习时长:" + formatDuration(itemData.seconds)
        } else {
            when (status) {
                2 -> {
                    tvStatus.text = "已完成"
                    tvTime.text = liveStatus + "学习时长:" + formatDuration(itemData.seconds)
                }
                3 -> {
                    tvStatus.text = "未完成"
                    tvTime.text = liveStatus + "学习时长:" + formatDuration(itemData.seconds)
                }
            }
        }
    }

    /**
     * Quiz rows follow the same status rules as file rows, with a fixed quiz icon and no live
     * indicator.
     */
    fun bindQuizItem(helper: BaseViewHolder, itemData: CurriculumDetailData.CourseChapterInfo.Children) {
        val ivScore = helper.getView<ImageView>(R.id.iv_score)
        val ivItemImg = helper.getView<ImageView>(R.id.iv_item_img)
        val tvStatus = helper.getView<TextView>(R.id.tv_status)
        val tvTime = helper.getView<TextView>(R.id.tv_study_time)
        val ivLive = helper.getView<ImageView>(R.id.iv_status)

        makeGone(ivLive)
        ivItemImg.setImageResource(R.drawable.icon_quiz)
        makeGone(ivScore)

        val status = itemData.status
        makeVisible(tvStatus)
        if (0 == status) {
            tvTime.text = "学习时长:00:00"
            tvStatus.text = "未学习"
        } else if (1 == status) {
            tvStatus.text = "已学习" + itemData.progressRate
            tvTime.text = "学习时长:" + formatDuration(itemData.seconds)
        } else {
            when (status) {
                2 -> {
                    tvStatus.text = "已完成"
                    tvTime.text = "学习时长:" + formatDuration(itemData.seconds)
                }
                3 -> {
                    tvStatus.text = "未完成"
                    tvTime.text = "学习时长:" + formatDuration(itemData.seconds)
                }
            }
        }
    }

    /**
     * Zero returns early. Otherwise the seconds are split into hours, minutes and seconds, each
     * padded to two digits. For example, 3725 gives 1, 2 and 5, shown as "01:02:05", and 125 gives
     * "02:05".
     */
    fun formatDuration(seconds: Int): String {
        if (0 == seconds) {
            return "00:00"
        }
        val hour = seconds / 3600
        val minute = seconds % 3600 / 60
        // Taking % 3600 first does not change the result; it equals seconds % 60.
        val second = seconds % 3600 % 60
        var hourStr = hour.toString()
        var minuteStr = minute.toString()
        var secondStr = second.toString()

        // Padding only adds a leading zero, so hours of 100 or more keep all digits, e.g. 360000
        // gives "100:00:00".
        if (hour < 10) {
            hourStr = "0$hour"
        }
        if (minute < 10) {
            minuteStr = "0$minute"
        }
        if (second < 10) {
            secondStr = "0$second"
        }
        // The hour part is left out under one hour, so short durations use the mm:ss form.
        return if (hour > 0) {
            String.format("%s:%s:%s", hourStr, minuteStr, secondStr)
        } else {
            String.format("%s:%s", minuteStr, secondStr)
        }
    }

    fun updatePosition(position: Int) {}
}
