/*
 * Fills rows of adapter_score_detail_list with each score entry's name, its time and the score
 * after a plus sign.
 */
package com.dravotor.smarteducation.adapter.curriculum

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.curriculum.ScoreDetailData

// the list is handed to BaseQuickAdapter as its initial data
class ScoreDetailAdapter(data: MutableList<ScoreDetailData>) :
    BaseQuickAdapter<ScoreDetailData, BaseViewHolder>(R.layout.adapter_score_detail_list, data) {

    override fun convert(holder: BaseViewHolder, item: ScoreDetailData) {
        // toInt truncates, so a score of 12.7 shows as +12; the concatenation also keeps setText
        // on its String overload.
        holder.setText(R.id.tvScoreName, item.name).setText(R.id.tvScoreTime, item.createTime)
            .setText(R.id.tvScore, "+" + item.score?.toInt())

    }
}
