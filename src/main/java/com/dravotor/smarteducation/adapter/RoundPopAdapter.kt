/*
 * Shows one label per round, where each Int item is a zero-based round index turned into the text
 * 第…场.
 */
package com.dravotor.smarteducation.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.util.convertNumber2Chinese

class RoundPopAdapter(data: MutableList<Int>) :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_round_pop_layout, data) {
    override fun convert(holder: BaseViewHolder, item: Int) {
        setRoundLabel(holder, item)
    }

    /**
     * The label is built by string concatenation, not from a string resource.
     */
    @SuppressLint("SetTextI18n")
    private fun setRoundLabel(holder: BaseViewHolder, item: Int) {
        val tv = holder.getView<TextView>(R.id.tv_round_name)
        // Adds 1 so that index 0 is labelled as round one; for example, item 2 passes 3 to
        // convertNumber2Chinese.
        val cnlabel = convertNumber2Chinese(item + 1)
        tv.text = "第$cnlabel" + "场"
    }
}
