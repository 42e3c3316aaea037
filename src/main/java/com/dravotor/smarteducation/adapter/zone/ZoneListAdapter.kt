/*
 * Shows zone entries with a Glide-loaded logo, a title, and a certification badge whose visibility
 * depends on certificationStatus.
 */
package com.dravotor.smarteducation.adapter.zone

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.zone.ZoneEntity

/**
 * Passes layout id 0 to the base adapter.
 */
class ZoneListAdapter protected constructor(): BaseQuickAdapter<ZoneEntity, BaseViewHolder>(0){

    override fun convert(holder: BaseViewHolder, item: ZoneEntity) {
       val ivLogo = holder.getView<ImageView>(R.id.iv_logo)
        val ivCert = holder.getView<ImageView>(R.id.iv_cert)

        Glide.with(context).load(item.logoUrl).into(ivLogo)
        // The badge is hidden only when certificationStatus equals 0. A null status, or any other
        // value, shows it.
        ivCert.visibility = if(item.certificationStatus!=null&&item.certificationStatus==0) View.GONE else View.VISIBLE
       holder.setText(R.id.tv_title,item.name)
    }

}
