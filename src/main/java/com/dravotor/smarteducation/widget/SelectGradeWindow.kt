/*
 * Shows a popup grid of school grades grouped under section headers and reports the gradeId of the
 * tapped grade. The list and mAdapter are both created in onViewCreated, so selectGrade and item
 * clicks depend on that having run. The listener may be set at any time before a tap.
 */
package com.dravotor.smarteducation.widget

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.beldelio.SelectGradeAdapter
import com.dravotor.smarteducation.model.SectionModel
import com.dravotor.smarteducation.model.response.beldelio.Grade
import razerdp.basepopup.BasePopupWindow

class SelectGradeWindow(context: Context) : BasePopupWindow(context) {
    private lateinit var mOnGradeClickListener: OnGradeSelectListener
    private lateinit var mAdapter: SelectGradeAdapter

    init {
        setContentView(onCreateContentView())
    }


    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)

        contentView.findViewById<RecyclerView>(R.id.rv_grade_list).layoutManager =
            GridLayoutManager(context, 3)

        // Headers and grades share one flat list, so adapter positions index straight into it.
        // Position 0 is a header, 1 to 6 carry gradeIds "1" to "6", 7 is a header, 8 carries "7",
        // and 12 carries "10".
        val list = ArrayList<SectionModel>()
        list.add(SectionModel("小学"))
        list.add(SectionModel(Grade("1", "一年级", "小")))
        list.add(SectionModel(Grade("2", "二年级", "小")))
        list.add(SectionModel(Grade("3", "三年级", "小")))
        list.add(SectionModel(Grade("4", "四年级", "小")))
        list.add(SectionModel(Grade("5", "五年级", "小")))
        list.add(SectionModel(Grade("6", "六年级", "小")))
        list.add(SectionModel("初中"))
        list.add(SectionModel(Grade("7", "七年级", "初")))
        list.add(SectionModel(Grade("8", "八年级", "初")))
        list.add(SectionModel(Grade("9", "九年级", "初")))
        list.add(SectionModel("高中"))
        list.add(SectionModel(Grade("10", "高一", "高")))
        list.add(SectionModel(Grade("11", "高二", "高")))
        list.add(SectionModel(Grade("12", "高三", "高")))
        mAdapter = SelectGradeAdapter(list)
        contentView.findViewById<RecyclerView>(R.id.rv_grade_list).adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (!list[position].isHeader && this@SelectGradeWindow::mOnGradeClickListener.isInitialized) {
                mOnGradeClickListener.onGradeClick((list[position].any as Grade).gradeId)
            }
        }
    }

    fun setOnGradeClickListener(onGradeClickListener: OnGradeSelectListener) {
        mOnGradeClickListener = onGradeClickListener
    }

    /**
     * Passes the id to the adapter to mark as selected and returns this so calls can be chained.
     * It relies on mAdapter having been assigned in onViewCreated.
     */
    fun selectGrade(gradeId: String): SelectGradeWindow {
        if (mAdapter != null) {
            mAdapter.setSelectedGrade(gradeId)
        }
        return this
    }

    interface OnGradeSelectListener {
        fun onGradeClick(gradeId: String)
    }

    fun onCreateContentView(): View {
        return createPopupById(R.layout.window_class_select_grade)
    }
}
