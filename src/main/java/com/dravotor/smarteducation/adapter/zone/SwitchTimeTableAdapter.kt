/*
 * Lists work duties for switching timetables. Each row shows the duty's grade name and class name
 * joined with no separator.
 */
package com.dravotor.smarteducation.adapter.zone

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.login.WorkDuty

class SwitchTimeTableAdapter(dataList: MutableList<WorkDuty>): BaseQuickAdapter<WorkDuty, BaseViewHolder>(R.layout.item_switch_timetable_list_layout,dataList) {

    override fun convert(holder: BaseViewHolder, item: WorkDuty) {
        holder.setText(R.id.tv_name,item.gradeName+item.className)

    }

}
