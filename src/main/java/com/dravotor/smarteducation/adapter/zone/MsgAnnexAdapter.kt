/*
 * Binds message attachments into a list, one TextView label per attachment. When an attachment has
 * a url, the label reads as a colored, clickable link. A tap on it hands the url to Anko's browse
 * on the adapter context.
 */
package com.dravotor.smarteducation.adapter.zone

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.zone.AttachmentUrl
import org.jetbrains.anko.browse

class MsgAnnexAdapter(dataList: MutableList<AttachmentUrl>): BaseQuickAdapter<AttachmentUrl, BaseViewHolder>(R.layout.item_msg_annex_layout,dataList) {

    override fun convert(holder: BaseViewHolder, item: AttachmentUrl) {
        val tvAnnex = holder.getView<TextView>(R.id.tv_annex)
        // Only items with a non-empty url get the clickable label. Otherwise the label is cleared.
        if (!item.url.isNullOrEmpty()){
            val annexString = "附件:"+item.name
            val spannableString = SpannableStringBuilder(annexString)
            // The span covers the whole label, "附件:" prefix included, so a tap anywhere on the
            // text passes item.url to context.browse.
            val clickSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    context.browse(item.url)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Only the underline is removed. The parent call still applies the link's
                    // other default paint settings.
                    ds.isUnderlineText=false
                }

            }
            val colorSpan = ForegroundColorSpan(Color.parseColor("#009eff"))
            spannableString.setSpan(clickSpan,0,annexString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The color span has the same range as the click span, so the whole label is colored.
            // Its inclusive start flag only matters if text is later inserted at index 0.
            spannableString.setSpan(colorSpan,0,annexString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            // Without LinkMovementMethod the TextView does not send touches to ClickableSpan, so
            // the label would be colored but not tappable.
            tvAnnex.movementMethod = LinkMovementMethod.getInstance()
            tvAnnex.text = spannableString
        } else {
            // Recycled holders may still carry an earlier item's link text, so the label is
            // explicitly cleared.
            tvAnnex.text = ""
        }


    }

}
