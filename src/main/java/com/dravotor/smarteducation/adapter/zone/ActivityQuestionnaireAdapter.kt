/*
 * Binds questionnaire rows with the title and publisher, then uses deliveryStatus to show either a
 * time text or a status view.
 */
package com.dravotor.smarteducation.adapter.zone

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.zone.ZoneQuestionnaire
import com.dravotor.smarteducation.util.makeGone
import com.dravotor.smarteducation.util.makeVisible

class ActivityQuestionnaireAdapter(data: MutableList<ZoneQuestionnaire>) :
    BaseQuickAdapter<ZoneQuestionnaire, BaseViewHolder>(
        R.layout.item_zone_activity_questionnaire, data
    ) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: ZoneQuestionnaire) {
        holder.setText(R.id.tv_item_questionnaire_title, item.title)
            .setText(R.id.tv_item_questionnaire_publisher, "发布人: " + item.name)
        // tvUnStart holds the time text for status 0 and status 2; tvStart is shown only for
        // status 1.
        val tvUnStart = holder.getView<TextView>(R.id.tv_item_questionnaire_time)
        val tvStart = holder.getView<TextView>(R.id.tv_item_questionnaire_status)
        val start = item.deliveryStart
        val end = item.deliveryEnd
        // Values other than 0, 1 and 2 set nothing, so both views keep what a recycled holder last
        // showed.
        when (item.deliveryStatus.toInt()) {
            // Status 0 shows deliveryStart followed by 开始, and status 2 shows deliveryEnd followed
            // by 已结束.
            0 -> {
                //未开始
                tvUnStart.text = start + "开始"
                tvStart.makeGone()
                tvUnStart.makeVisible()
            }

            1 -> {
                //进行中
                tvStart.makeVisible()
                tvUnStart.makeGone()
            }

            2 -> {
                //已结束
                tvStart.makeGone()
                tvUnStart.makeVisible()
                tvUnStart.text = end + "已结束"
            }
        }
    }
}
