/*
 * Binds exam rows: a time range that formatExamTime builds from the start and end strings, the
 * exam name, an optional score, and a status badge that setApprovalStatus styles from the approved
 * code.
 */
package com.dravotor.smarteducation.adapter.zone

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.zone.ZoneExamBean
import com.dravotor.smarteducation.util.makeGone
import com.dravotor.smarteducation.util.makeVisible

class ActivityExamAdapter(data: MutableList<ZoneExamBean>) :
    BaseQuickAdapter<ZoneExamBean, BaseViewHolder>(R.layout.item_zone_activity_exam, data) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: ZoneExamBean) {
        // Start and end are reformatted separately and joined with a hyphen into one line of text.
        val examTime = formatExamTime(item.startTime) + "-" + formatExamTime(item.endTime)
        holder.setText(R.id.tv_item_time, examTime)
            .setText(R.id.tv_item_exam_name, item.examinationName)
        val tvStatus = holder.getView<TextView>(R.id.tv_item_exam_status)
        val tvGrade = holder.getView<TextView>(R.id.tv_item_exam_grades)
        val approvalStatus = item.approved
        val grade = item.pointGet
        // A null pointGet hides the score view; any value is shown followed by 分, e.g. 85 becomes
        // "85分".
        if (grade != null) {
            tvGrade.makeVisible()
            tvGrade.text = grade.toString() + "分"
        } else {
            tvGrade.makeGone()
        }
        setApprovalStatus(approvalStatus, tvStatus)

    }

    /**
     * 格式化考试时间 09月04日 12:30
     */
    fun formatExamTime(time: String): String {
        // Parses the string to milliseconds with TimeUtils' default pattern, then prints month,
        // day, hour and minute in the pattern given here.
        return TimeUtils.millis2String(TimeUtils.string2Millis(time), "MM月dd日 HH:mm")
    }

    /**
     * Codes 1 to 3 get white text, with 2 and 3 sharing the ended background. -1 and every other
     * value get grey text on the unchecked background, so 0 or an unknown code reads 未开始.
     */
    fun setApprovalStatus(approved: Int, tv: TextView) {
        when (approved) {
            //进行中
            1 -> {
                tv.text = "进行中"
                tv.setTextColor(Color.WHITE)
                tv.setBackgroundResource(R.drawable.shape_status_start)
            }
            //已交卷
            2 -> {
                tv.text = "已交卷"
                tv.setTextColor(Color.WHITE)
                tv.setBackgroundResource(R.drawable.shape_status_end)
            }
            //已出分
            3 -> {
                tv.text = "已出分"
                tv.setTextColor(Color.WHITE)
                tv.setBackgroundResource(R.drawable.shape_status_end)
            }
            -1 -> {
                tv.text = "无权限"
                tv.setTextColor(Color.parseColor("#535455"))
                tv.setBackgroundResource(R.drawable.shape_status_unchecked)
            }
            //未开始
            else -> {
                tv.text = "未开始"
                tv.setTextColor(Color.parseColor("#535455"))
                tv.setBackgroundResource(R.drawable.shape_status_unchecked)
            }
        }
    }
}
