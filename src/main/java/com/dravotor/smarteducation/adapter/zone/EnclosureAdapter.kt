/*
 * Binds attachment rows with the file name and an icon chosen from the extension of the file URL.
 */
package com.dravotor.smarteducation.adapter.zone

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.zone.SummaryEnclosure

class EnclosureAdapter(data: MutableList<SummaryEnclosure>) :
    BaseQuickAdapter<SummaryEnclosure, BaseViewHolder>(
        R.layout.item_zone_summary_enclosure, data
    ) {
    override fun convert(holder: BaseViewHolder, item: SummaryEnclosure) {
        //文件名称
        holder.setText(R.id.tv_enclosure_title, item.fileName)
        //设置文件类型图标
        val fileFormat = item.fileUrl.substringAfterLast(".")
        // The extension comes from fileUrl, not fileName, as the text after its last dot, e.g.
        // "x/report.pdf" gives "pdf". A URL ending in a query such as "a.pdf?v=1" gives "pdf?v=1"
        // and so the generic icon.
        val fileCategoryIcon = holder.getView<ImageView>(R.id.iv_enclosure_format)

        // Matching is case-sensitive. Documents, videos and images each have their own icon, and
        // anything else, including upper-case "JPG", falls to ic_file.
        when (fileFormat) {
            "docx", "doc" -> {
                fileCategoryIcon.setImageResource(R.drawable.ic_word)
            }

            "pptx", "ppt" -> {
                fileCategoryIcon.setImageResource(R.drawable.ic_ppt)
            }

            "xlsx", "xls" -> {
                fileCategoryIcon.setImageResource(R.drawable.ic_excel)
            }

            "pdf" -> {
                fileCategoryIcon.setImageResource(R.drawable.ic_pdf)
            }

            //视频
            "avi", "rmvb", "rm", "mpg", "mp4", "mkv", "mov", "flv" -> {
                fileCategoryIcon.setImageResource(R.drawable.ic_video)
            }

            //图片
            "bmp", "jpg", "png", "gif" -> {
                fileCategoryIcon.setImageResource(R.drawable.ic_picture)
            }

            else -> fileCategoryIcon.setImageResource(R.drawable.ic_file)
        }
    }
}
