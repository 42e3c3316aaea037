/*
 * Builds the timetable one row per lesson number. Each row holds a nested seven-column grid of
 * subject cells driven by a TimetableSubjectAdapter. A tap on a cell opens a
 * TimetableSubjectWindow for that cell's subject string. Every fourth row also reveals a divider
 * and an afternoon marker.
 */
package com.dravotor.smarteducation.adapter.zone

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.zone.TimetableAdapterData
import com.dravotor.smarteducation.widget.TimetableSubjectWindow

class TimetableAdapter(dataList: MutableList<TimetableAdapterData>): BaseQuickAdapter<TimetableAdapterData, BaseViewHolder>(R.layout.item_timetable_layout,dataList) {

    override fun convert(holder: BaseViewHolder, item: TimetableAdapterData) {
        val viewLine = holder.getView<View>(R.id.view_line)
        val viewAfternoon = holder.getView<View>(R.id.view_afternoon)
        // Only rows whose layoutPosition % 4 equals 3 show the divider and afternoon views. For
        // example, positions 3, 7 and 11 show them, and position 4 hides them. The else branch
        // resets recycled rows.
        if (holder.layoutPosition % 4==3){
            viewLine.visibility = View.VISIBLE
            viewAfternoon.visibility = View.VISIBLE
        }else{
            viewLine.visibility = View.GONE
            viewAfternoon.visibility = View.GONE
        }

        // The lesson number is converted to a String so setText uses it as text and not as a
        // resource id.
        holder.setText(R.id.tv_jie_ci,item.number.toString())

        val rvSubject = holder.getView<RecyclerView>(R.id.rv_subject)
        // A new seven-column GridLayoutManager and a new subject adapter are created on every
        // bind, so the nested grid always reflects the current item.
        rvSubject.layoutManager = GridLayoutManager(context,7)
        // The subject list is copied into a MutableList, because the adapter's constructor
        // requires one.
        val subjectAdapter = TimetableSubjectAdapter(item.subjectList.toMutableList())
        rvSubject.adapter = subjectAdapter

        // The window takes the subject string at the tapped position and is positioned against the
        // tapped cell through setPopupGravity and showPopupWindow.
        subjectAdapter.setOnItemClickListener { adapter, view, position ->
            val timetableSubjectWindow = TimetableSubjectWindow(context, subjectAdapter.data[position])
            timetableSubjectWindow.setPopupGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            timetableSubjectWindow.showPopupWindow(view)
        }

    }

}
