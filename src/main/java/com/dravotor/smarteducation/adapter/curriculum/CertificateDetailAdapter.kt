/*
 * Binds certificate records into rows of adapter_certificate_list, showing each one's title,
 * creation time and certificate image. The tvExample view is shown only when the record has no
 * image URL. Taps on the image go to the host's child-click listener rather than the row click.
 */
package com.dravotor.smarteducation.adapter.curriculum

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.curriculum.CertificateDetailData
import com.dravotor.smarteducation.util.makeGone
import com.dravotor.smarteducation.util.makeVisible
import com.makeramen.roundedimageview.RoundedImageView
import app.remote.AppFactory

// the list is handed to BaseQuickAdapter as its initial data
class CertificateDetailAdapter(data: MutableList<CertificateDetailData>) :
    BaseQuickAdapter<CertificateDetailData, BaseViewHolder>(R.layout.adapter_certificate_list, data) {

    /**
     * Registering the image id lets a child-click listener set by the host receive taps on that
     * view.
     */
    init {
        addChildClickViewIds(R.id.rivCertificate)
    }
    override fun convert(holder: BaseViewHolder, item: CertificateDetailData) {

        val ivIcon = holder.getView<RoundedImageView>(R.id.rivCertificate)
        val tvExample=holder.getView<TextView>(R.id.tvExample)
        if (item.certificateUrl.isNullOrEmpty()) {
            tvExample.makeVisible()
        } else {
            tvExample.makeGone()
        }

        // The load runs in both branches above, so a null or empty URL still reaches
        // AppFactory.loadImage.
        AppFactory.loadImage(context, item.certificateUrl, ivIcon, true)
        holder.setText(R.id.tvTitle, item.title).setText(R.id.tvTime, item.createTime)
    }
}
