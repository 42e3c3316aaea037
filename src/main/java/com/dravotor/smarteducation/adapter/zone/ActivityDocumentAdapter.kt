/*
 * Binds document rows with the file name, the creation time and an icon picked from the file
 * name's extension.
 */
package com.dravotor.smarteducation.adapter.zone

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.zone.ZoneDocument

class ActivityDocumentAdapter(data: MutableList<ZoneDocument>) :
    BaseQuickAdapter<ZoneDocument, BaseViewHolder>(R.layout.item_zone_activity_document, data) {
    override fun convert(holder: BaseViewHolder, item: ZoneDocument) {
        holder.setText(R.id.tv_item_document_title, item.fileName)
            .setText(R.id.tv_item_document_time, item.createTime)
        //获取文件后缀
        val fileType = item.fileName.substringAfterLast(".")
        val icon = holder.getView<ImageView>(R.id.iv_item_document_icon)
        // The extension is the text after the last dot and matching is case-sensitive, so
        // "Plan.DOCX", or a name without a dot such as "readme", gets the generic file icon.
        when (fileType) {
            "docx", "doc" -> {
                icon.setImageResource(R.drawable.ic_word)
            }

            "pptx", "ppt" -> {
                icon.setImageResource(R.drawable.ic_ppt)
            }

            "xlsx", "xls" -> {
                icon.setImageResource(R.drawable.ic_excel)
            }

            "pdf" -> {
                icon.setImageResource(R.drawable.ic_pdf)
            }

            else -> icon.setImageResource(R.drawable.ic_file)
        }

    }
}
