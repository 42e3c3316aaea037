/*
 * Lists grades under section headers and marks the chosen grade by disabling its text view. The
 * choice is held in selectedGradeId, which starts as "1" and changes only through
 * setSelectedGrade; that call then rebinds every row.
 */
package com.dravotor.smarteducation.adapter.beldelio

import android.widget.TextView

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.SectionModel
import com.dravotor.smarteducation.model.response.beldelio.Grade

class SelectGradeAdapter(data: MutableList<SectionModel>): BaseSectionQuickAdapter<SectionModel, BaseViewHolder>(
    R.layout.grade_header, R.layout.grade_cell, data){
    private var selectedGradeId: String = "1"

    override fun convert(holder: BaseViewHolder, item: SectionModel) {
        val data = item.any as Grade
        val tv = holder.getView<TextView>(R.id.tv_grade)
        // The comparison is an exact string equality on gradeId. The selected grade's look
        // therefore depends on how the cell's style draws a disabled text view.
        tv.isEnabled = data.gradeId != selectedGradeId
        tv.text = data.gradeName
    }

    override fun convertHeader(helper: BaseViewHolder, item: SectionModel) {
        helper.setText(R.id.tv_header, item.any as String?)
    }

    fun setSelectedGrade(gradeId: String) {
        selectedGradeId = gradeId
        // A full refresh is used because both the previously selected row and the newly selected
        // row must be rebound.
        notifyDataSetChanged()
    }
}
