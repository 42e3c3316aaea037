/*
 * Shows courses grouped under section headers. Each header carries a status code as a string, and
 * each item wraps a SubjectCourse.ListBean. The companion holds two helpers that the other list
 * adapters also call: one maps a code string to a cover drawable, the other maps a room status
 * code to a label. Here every row's cover comes from the subject passed to the constructor, not
 * from the item, so all rows in one adapter share a single cover.
 */
package com.dravotor.smarteducation.adapter.beldelio

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.SectionModel
import com.dravotor.smarteducation.model.response.beldelio.SubjectCourse

/**
 * 课程列表适配器
 * 按直播状态分组展示课程，并显示状态标签
 */
class ClassSelectAdapter(
    data: MutableList<SectionModel>,
    private val subject: String
) : BaseSectionQuickAdapter<SectionModel, BaseViewHolder>(
    R.layout.live_select_header_layout,
    R.layout.class_list_cell,
    data
) {

    /**
     * These helpers need no adapter instance, which is why ClassAttendAdapter and ClassListAdapter
     * call them directly on the class name.
     */
    companion object {

        /**
         * 根据编码设置封面图片，未匹配时使用默认封面
         */
        fun setCoverByStatus(
            classStatusCode: String,
            ivCover: ImageView,
        ) {
            // Matching is an exact string comparison, so a value such as "09" or " 9" falls
            // through to the default cover. Several codes map to the same drawable.
            when (classStatusCode) {
                "9" -> ivCover.setImageResource(R.drawable.live_en)
                "11" -> ivCover.setImageResource(R.drawable.live_ma)
                "360" -> ivCover.setImageResource(R.drawable.live_cn)
                "24" -> ivCover.setImageResource(R.drawable.live_cn)
                "1" -> ivCover.setImageResource(R.drawable.live_bb)
                "13" -> ivCover.setImageResource(R.drawable.live_hzy)
                "12" -> ivCover.setImageResource(R.drawable.live_cq)
                "45" -> ivCover.setImageResource(R.drawable.live_cn)
                "59" -> ivCover.setImageResource(R.drawable.live_en)
                "30" -> ivCover.setImageResource(R.drawable.live_wi)
                "53" -> ivCover.setImageResource(R.drawable.live_ls)
                "58" -> ivCover.setImageResource(R.drawable.live_wi)
                "10" -> ivCover.setImageResource(R.drawable.live_cn)
                "52" -> ivCover.setImageResource(R.drawable.live_bb)
                "2" -> ivCover.setImageResource(R.drawable.live_ls)
                "3" -> ivCover.setImageResource(R.drawable.live_me)
                "14" -> ivCover.setImageResource(R.drawable.live_wi)
                else -> ivCover.setImageResource(R.drawable.live_de)  // 默认封面
            }
        }

        /**
         * 根据状态码获取标签文字
         *
         * @param statusCode 直播状态码
         * @return 状态标签文字
         */
        fun getStatusLabel(statusCode: Int): String {
            // Only 0 and 1 have their own labels. Status 2 and every other value, including
            // negative ones, get the replay label.
            return when (statusCode) {
                0 -> "即将开始"
                1 -> "正在直播"
                else -> "精彩回放"
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: SectionModel) {
        // This assumes every non-header SectionModel holds a ListBean; any other payload throws
        // ClassCastException while binding. roomStatusCode is also force-unwrapped below, so a
        // null status throws NullPointerException.
        val courseBean = item.any as SubjectCourse.ListBean

        // 设置课程基本信息
        holder.setText(R.id.tv_teacher_name, "主讲：${courseBean.teacherName}")
            .setText(R.id.tv_school_name, courseBean.schoolName)
            .setText(R.id.tv_subject, courseBean.subject)
            .setText(R.id.tv_type, courseBean.liveTypeName)
            .setText(
                R.id.tv_class_status,
                getStatusLabel(courseBean.roomStatusCode!!)
            )
            .setVisible(R.id.tv_type, !courseBean.liveTypeName.isNullOrEmpty())

        // 按科目设置封面图片
        setCoverByStatus(subject, holder.getView(R.id.imgCurricular))

        // 根据直播状态设置不同的显示
        val tvDateOrPeopleNum = holder.getView<TextView>(R.id.tv_date)
        when (courseBean.roomStatusCode) {
            0 -> {
                // 即将开始：显示开课时间
                tvDateOrPeopleNum.visibility = View.VISIBLE
                // startDate is a string on this model and is shown unformatted, unlike
                // ClassListAdapter, which formats a millisecond timestamp.
                tvDateOrPeopleNum.text = courseBean.startDate
                holder.setVisible(R.id.tv_class_status, true)
            }

            1 -> {
                // 正在直播：显示在线人数
                tvDateOrPeopleNum.visibility = View.VISIBLE
                tvDateOrPeopleNum.text = "${courseBean.clickNum}人正在观看"
                holder.setVisible(R.id.tv_class_status, true)
            }

            2 -> {
                // 直播结束：隐藏时间和状态
                tvDateOrPeopleNum.visibility = View.GONE
                holder.setVisible(R.id.tv_class_status, false)
            }
        }
    }

    override fun convertHeader(helper: BaseViewHolder, item: SectionModel) {
        // The header payload must be a non-null numeric string. A null throws NullPointerException
        // and non-digits throw NumberFormatException. For example, "1" becomes 1 and the header
        // shows "正在直播".
        helper.setText(R.id.tv_header, getStatusLabel((item.any as String?)!!.toInt()))
    }
}
