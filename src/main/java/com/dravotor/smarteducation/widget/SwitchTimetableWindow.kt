/*
 * Shows a lazily built popup listing work duties and hands the tapped WorkDuty to a listener. The
 * constructor list is loaded into the adapter when the view is created, and setWorkDuties can swap
 * the list afterwards. The click handler reads the adapter's current data, so it follows whichever
 * list was set last.
 */
package com.dravotor.smarteducation.widget

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.zone.SwitchTimeTableAdapter
import com.dravotor.smarteducation.model.response.login.WorkDuty
import razerdp.basepopup.BaseLazyPopupWindow

class SwitchTimetableWindow(context: Context, private var workDutyList: MutableList<WorkDuty>) :
    BaseLazyPopupWindow(context) {
    var selectListener: OnWorkDutySelectListener? = null
        private set

    /**
     * Starts empty. The adapter is created over it lazily on first use, whether that first use is
     * onViewCreated or setWorkDuties.
     */
    private val dataList: MutableList<WorkDuty> by lazy { mutableListOf<WorkDuty>() }

    private val mAdapter: SwitchTimeTableAdapter by lazy {
        SwitchTimeTableAdapter(
            dataList
        )
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)

        contentView.findViewById<RecyclerView>(R.id.rv_grade).layoutManager =
            LinearLayoutManager(context)
        contentView.findViewById<RecyclerView>(R.id.rv_grade).adapter = mAdapter
        mAdapter.setList(workDutyList)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            dismiss()
            selectListener?.onWorkDutySelect(mAdapter.data[position])
        }
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.window_switch_timetable)
    }

    fun setWorkDuties(setList: List<WorkDuty>) {
        mAdapter.setList(setList)
    }

    fun setOnWorkDutySelectListener(onGradeClickListener: OnWorkDutySelectListener) {
        selectListener = onGradeClickListener
    }

    interface OnWorkDutySelectListener {
        fun onWorkDutySelect(workDuty: WorkDuty)
    }
}
