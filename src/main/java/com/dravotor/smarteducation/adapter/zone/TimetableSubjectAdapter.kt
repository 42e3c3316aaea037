/*
 * Renders a single timetable subject cell from a string. An empty string hides the cell's label.
 * Otherwise setSubjectBackground writes the text and picks a background drawable by keyword.
 */
package com.dravotor.smarteducation.adapter.zone

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R

class TimetableSubjectAdapter(dataList: MutableList<String>): BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_timetable_subject_layout,dataList) {

    override fun convert(holder: BaseViewHolder, item: String) {
        // Empty strings hide the label, and the else branch makes it visible again. This matters
        // because recycled holders may have been hidden by an earlier empty cell.
        if (item.isEmpty()){
            holder.setVisible(R.id.tv_subject_name,false)
        }else{
            holder.setVisible(R.id.tv_subject_name,true)
            setSubjectBackground(holder,item)
        }
    }

    /**
     * Keywords are checked with contains, in the written order, and the first match wins. For
     * example, a string holding both the math and physics keywords gets
     * ic_timetable_subject_bg_math, because that branch comes earlier. A string with no listed
     * keyword gets the plain ic_timetable_subject_bg background.
     */
    fun setSubjectBackground(holder: BaseViewHolder, item: String) {
        val tvSubject = holder.getView<TextView>(R.id.tv_subject_name)
        tvSubject.text = item
        when{
            item.contains("语文")->{ tvSubject.setBackgroundResource(R.drawable.ic_timetable_subject_bg_chinese) }
            item.contains("数学")->{ tvSubject.setBackgroundResource(R.drawable.ic_timetable_subject_bg_math) }
            item.contains("美术")->{ tvSubject.setBackgroundResource(R.drawable.ic_timetable_subject_bg_art) }
            item.contains("音乐")->{ tvSubject.setBackgroundResource(R.drawable.ic_timetable_subject_bg_music) }
            item.contains("英语")->{ tvSubject.setBackgroundResource(R.drawable.ic_timetable_subject_bg_english) }
            item.contains("生物")->{ tvSubject.setBackgroundResource(R.drawable.ic_timetable_subject_bg_biology) }
            item.contains("地理")->{ tvSubject.setBackgroundResource(R.drawable.ic_timetable_subject_bg_geography) }
            item.contains("历史")->{ tvSubject.setBackgroundResource(R.drawable.ic_timetable_subject_bg_history) }
            item.contains("化学")->{ tvSubject.setBackgroundResource(R.drawable.ic_timetable_subject_bg_chemistry) }
            item.contains("物理")->{ tvSubject.setBackgroundResource(R.drawable.ic_timetable_subject_bg_physics) }
            item.contains("思想")->{ tvSubject.setBackgroundResource(R.drawable.ic_timetable_subject_bg_ideology) }
            item.contains("体育")->{ tvSubject.setBackgroundResource(R.drawable.ic_timetable_subject_bg_sports) }
            else->{ tvSubject.setBackgroundResource(R.drawable.ic_timetable_subject_bg) }
        }

    }

}
