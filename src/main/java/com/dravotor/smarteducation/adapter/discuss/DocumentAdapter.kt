/*
 * Shows a document list, giving each row its file name and an icon chosen from the extension of
 * docUrl. Video, image, Word, PDF, PowerPoint and Excel types each map to their own icon, and
 * every other extension gets the unknown icon.
 */
package com.dravotor.smarteducation.adapter.discuss

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.zone.ZoneDocument

class DocumentAdapter(data: MutableList<ZoneDocument>) :
    BaseQuickAdapter<ZoneDocument, BaseViewHolder>(R.layout.adapter_document, data) {

    override fun convert(holder: BaseViewHolder, item: ZoneDocument) {
        holder.setText(R.id.tvFileName, item.fileName)
        // substringAfterLast returns the whole string when there is no dot. So
        // "a/report.final.pdf" gives "pdf", while a URL with no dot yields its full text.
        val type = item.docUrl.substringAfterLast(".")

        val iv =  holder.getView<ImageView>(R.id.ivType)
        // Matching is exact and case-sensitive, so "x.PDF", "x.pdf?v=1" or an unlisted type such
        // as "jpeg" all fall to the unknown icon. A new type needs its own lower-case branch here.
        when (type) {
            "flv" -> iv.setImageResource(R.drawable.icon_zone_mp4)
            "rm" -> iv.setImageResource(R.drawable.icon_zone_mp4)
            "avi" -> iv.setImageResource(R.drawable.icon_zone_mp4)
            "bmp" -> iv.setImageResource(R.drawable.icon_zone_jpg)
            "doc" -> iv.setImageResource(R.drawable.icon_zone_word)
            "gif" -> iv.setImageResource(R.drawable.icon_zone_jpg)
            "jpg" -> iv.setImageResource(R.drawable.icon_zone_jpg)
            "mkv" -> iv.setImageResource(R.drawable.icon_zone_mp4)
            "mp4" -> iv.setImageResource(R.drawable.icon_zone_mp4)
            "mov" -> iv.setImageResource(R.drawable.icon_zone_mp4)
            "mpg" -> iv.setImageResource(R.drawable.icon_zone_mp4)
            "pdf" -> iv.setImageResource(R.drawable.icon_zone_pdf)
            "png" -> iv.setImageResource(R.drawable.icon_zone_jpg)
            "ppt" -> iv.setImageResource(R.drawable.icon_zone_ppt)
            "xls" -> iv.setImageResource(R.drawable.icon_zone_excel)
            "docx" -> iv.setImageResource(R.drawable.icon_zone_word)
            "pptx" -> iv.setImageResource(R.drawable.icon_zone_ppt)
            "rmvb" -> iv.setImageResource(R.drawable.icon_zone_mp4)
            "xlsx" -> iv.setImageResource(R.drawable.icon_zone_excel)
            else ->iv.setImageResource(R.drawable.icon_zone_unknown)
        }
    }
}
