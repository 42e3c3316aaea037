/*
 * Binds each Result into a class_list_cell row, using ClassSelectAdapter's shared helpers for the
 * status label and the cover. One text view then shows either a start time, a live viewer count,
 * or nothing, depending on the room status code. Each status branch sets that view's visibility
 * and the status label's visibility itself, because holders are recycled between rows with
 * different states.
 */
package com.dravotor.smarteducation.adapter.beldelio

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.beldelio.Result

import java.text.SimpleDateFormat
import java.util.Date

class ClassListAdapter(data: MutableList<Result>) :
    BaseQuickAdapter<Result, BaseViewHolder>(R.layout.class_list_cell, data) {

    override fun convert(holder: BaseViewHolder, item: Result) {


        holder.setText(R.id.tv_teacher_name, "主讲：${item.teacherName}")
            .setText(R.id.tv_school_name, item.schoolName.takeIf { it.isNotEmpty() } ?: "")
            .setText(R.id.tv_subject, item.subject)
            .setText(
                R.id.tv_class_status,
                ClassSelectAdapter.getStatusLabel(item.roomStatusCode)
            )
            .setText(R.id.tv_type, item.liveTypeName)
            .setVisible(R.id.tv_type, !item.liveTypeName.isNullOrEmpty())

        // courseCode is passed straight through with no empty check, so any code that has no match
        // falls to the default cover.
        ClassSelectAdapter.setCoverByStatus(
            item.courseCode,
            holder.getView(R.id.imgCurricular)
        )

        val tvDateOrPeopleNum = holder.getView<TextView>(R.id.tv_date)
        when (item.roomStatusCode) {
            0 -> {
                tvDateOrPeopleNum.visibility = View.VISIBLE
                // startDate is read as epoch milliseconds through Date(long) and formatted in the
                // device's default time zone and locale. For example, 0 gives "1970-01-01 00:00"
                // when the zone is UTC.
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                tvDateOrPeopleNum.text = sdf.format(Date(item.startDate))
                holder.setVisible(R.id.tv_class_status, true)


            }
            1 -> {
                tvDateOrPeopleNum.visibility = View.VISIBLE
                // clickNum is shown raw before the fixed suffix, e.g. 35 gives "35人正在观看".
                tvDateOrPeopleNum.text = "${item.clickNum}人正在观看"
                holder.setVisible(R.id.tv_class_status, true)
            }
            2 -> {
                // For ended rooms both the date view and the status label are hidden.
                tvDateOrPeopleNum.visibility = View.GONE
                holder.setVisible(R.id.tv_class_status, false)
            }
        }


    }
}
