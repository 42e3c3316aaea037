/*
 * Binds each emotion name in the list to the image view of a grid item, using the image
 * EmotionUtils returns for that name with type 1.
 */
package com.dravotor.smarteducation.adapter.discuss

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.util.EmotionUtils

class EmotionAdapter(data: MutableList<String>):
    BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_emotion_layout,data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setImageResource(R.id.emotionIv, EmotionUtils.getImgByName(1,item))
    }
}
