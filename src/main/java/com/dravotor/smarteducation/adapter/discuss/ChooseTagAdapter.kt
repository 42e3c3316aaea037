/*
 * Renders tags as chips whose colours show whether each tag is in selectedTags, a set the host may
 * replace with a shared one. toggleSelect moves an entity into or out of that set. It then
 * refreshes only the given row, so convert repaints just that row.
 */
package com.dravotor.smarteducation.adapter.discuss

import android.graphics.Color
import android.util.SparseBooleanArray
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.discuss.TagEntity

class ChooseTagAdapter(
    data: MutableList<TagEntity>,
    private val selectable: Boolean = false
) :
    BaseQuickAdapter<TagEntity, BaseViewHolder>(R.layout.adapter_choose_tag, data) {

    val selectedItems: SparseBooleanArray = SparseBooleanArray()

    public var selectedTags = HashSet<TagEntity>()

    init {
        addChildClickViewIds(R.id.tvTag)
    }

    override fun convert(holder: BaseViewHolder, item: TagEntity) {
        holder.setText(R.id.tvTag, item.tagName)
        // Membership is decided by TagEntity's equals and hashCode, so two equal entities taken
        // from different lists count as the same selected tag.
        if (selectedTags.contains(item)) {
            holder.setBackgroundColor(R.id.tvTag, Color.parseColor("#009EFF"))
                .setTextColor(R.id.tvTag, Color.WHITE)
        } else {
            holder.setBackgroundColor(R.id.tvTag, Color.parseColor("#0F535455"))
                .setTextColor(R.id.tvTag, Color.parseColor("#535D70"))
        }

        // selectable is fixed at construction and only decides whether the multipleStatusView
        // child shows in each row.
        if (selectable) {
            holder.setVisible(R.id.multipleStatusView, true)
        } else {
            holder.setGone(R.id.multipleStatusView, true)
        }
    }

    fun toggleSelect(position: Int, tagEntity: TagEntity) {
        if (selectedTags.contains(tagEntity)) {
            selectedTags.remove(tagEntity)
        } else {
            selectedTags.add(tagEntity)
        }

        notifyItemChanged(position)
    }

}
