package com.dravotor.smarteducation.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dravotor.smarteducation.R
import razerdp.basepopup.BaseLazyPopupWindow

/**
 * Shows the full name of a timetable subject next to its cell.
 */
class TimetableSubjectWindow(context: Context, private val subject: String) : BaseLazyPopupWindow(context) {

    override fun onCreateContentView(): View {
        val view = createPopupById(R.layout.window_timetable_subject)
        view.findViewById<TextView>(R.id.tv_subject_name).text = subject
        return view
    }
}
