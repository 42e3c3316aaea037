/*
 * Binds each PageData record into one row of a class list. It fills the teacher, school, subject,
 * click time and live-type texts. The status label and the cover image come from the helpers in
 * ClassSelectAdapter's companion, so labels and covers match the other list adapters.
 */
package com.dravotor.smarteducation.adapter.beldelio

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.beldelio.PageData

class ClassAttendAdapter(data: MutableList<PageData>) :
    BaseQuickAdapter<PageData, BaseViewHolder>(R.layout.class_select_cell_layout, data) {


    override fun convert(holder: BaseViewHolder, item: PageData) {
        holder.setText(R.id.tv_teacher_name, "主讲：${item.teacherName}")
            .setText(R.id.tv_school_name, item.schoolName.takeIf { it.isNotEmpty() } ?: "")
            .setText(R.id.tv_item_name, item.subject)
            .setText(R.id.tv_subject_name, item.subjectName)
            .setVisible(R.id.tv_subject_name, item.subjectName.isNotEmpty())
            .setText(R.id.tv_last_click_time, item.lastClickTime)
            .setText(R.id.tv_type, item.liveTypeName)
            .setText(R.id.tv_class_status, ClassSelectAdapter.getStatusLabel(item.roomStatusCode))

        // The cover is set only when courseCode is non-null and non-empty. Otherwise the image
        // view is left untouched, so a recycled row keeps whatever cover it showed before.
        item.courseCode?.let { courseStatus ->
            if (courseStatus.isNotEmpty()) {
                ClassSelectAdapter.setCoverByStatus(
                    courseStatus,
                    holder.getView(R.id.imgCurricular)
                )
            }
        }

        // Codes 0 and 1 show the status label and 2 hides it. Any other code changes nothing here,
        // so the label keeps the visibility a recycled holder last had.
        when (item.roomStatusCode) {
            0 -> holder.setVisible(R.id.tv_class_status, true)
            1 -> holder.setVisible(R.id.tv_class_status, true)
            2 -> holder.setVisible(R.id.tv_class_status, false)
        }


    }
}
