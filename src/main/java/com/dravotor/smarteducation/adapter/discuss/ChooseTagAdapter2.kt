/*
 * Lists tag categories, where each row holds a nested flexbox list of that category's tags, with a
 * cap of four picks across all categories. Every nested ChooseTagAdapter is given this adapter's
 * selectedTags object itself. A pick in any row therefore lands in the one shared set, and the cap
 * counts picks from every row.
 */
package com.dravotor.smarteducation.adapter.discuss

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.discuss.ChooseItemTagEntity
import com.dravotor.smarteducation.model.response.discuss.TagEntity
import com.dravotor.smarteducation.util.showCenter

class ChooseTagAdapter2(
    data: MutableList<ChooseItemTagEntity>
) :
    BaseQuickAdapter<ChooseItemTagEntity, BaseViewHolder>(R.layout.adapter_choose_tag_2, data) {

    var selectedTags = HashSet<TagEntity>()

    override fun convert(holder: BaseViewHolder, item: ChooseItemTagEntity) {
        holder.setText(R.id.title, item.titleName)

        val rv = holder.getView<RecyclerView>(R.id.rv)


        // configured but not set; the list gets a default FlexboxLayoutManager below
        val layoutManager = FlexboxLayoutManager(context)
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.FLEX_START


        rv.layoutManager = FlexboxLayoutManager(context)
        // A new nested adapter is built on every bind, so selection survives recycling only
        // because the shared set holds it.
        val tagAdapter = ChooseTagAdapter(item.tagContents.toMutableList())
        // The set is shared by reference, so reassigning selectedTags here later leaves rows that
        // are already bound writing to the old set until they are bound again.
        tagAdapter.selectedTags = selectedTags
        tagAdapter.setOnItemClickListener { adapter, view, position ->
            val tagEntity = adapter.getItem(position) as TagEntity
            // Deselecting is always allowed. With four tags held, tapping a fifth only shows the
            // message, while tapping one of the four lowers the count to three.
            if (selectedTags.size>=4&&!selectedTags.contains(tagEntity)) {
                showCenter("你只能选择4个标签")
            }else{
                tagAdapter.toggleSelect(position, tagEntity)
            }
        }
        rv.adapter = tagAdapter
    }

    fun onItemChanged(position: Int) {
    }
}
