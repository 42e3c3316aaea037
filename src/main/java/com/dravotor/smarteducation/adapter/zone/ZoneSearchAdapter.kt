/*
 * Lists zone search results: a logo via Glide, the zone name with the current keyword highlighted
 * through TextHighLight, and a description line built from the zone_type_and_id string resource
 * using the type label and id.
 */
package com.dravotor.smarteducation.adapter.zone

import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.zone.ZoneSearchEntity
import com.dravotor.smarteducation.util.TextHighLight

class ZoneSearchAdapter : BaseQuickAdapter<ZoneSearchEntity, BaseViewHolder> {
    constructor(data: MutableList<ZoneSearchEntity>) : super(R.layout.item_zone_search, data)

    override fun convert(holder: BaseViewHolder, item: ZoneSearchEntity) {
        var tvZoneName = holder.getView<TextView>(R.id.tv_search_zone_name)
        var tvZoneDes = holder.getView<TextView>(R.id.tv_des)
        var cvZoneImg = holder.getView<ImageView>(R.id.cv_zone_img)
        Glide.with(context).load(item.logoUrl).into(cvZoneImg)
        // The keyword comes from the field below at bind time, and it may still be null.
        tvZoneName.text = TextHighLight.matcherSearchContent(item.name, keyword)

        // The id is turned into a string before it is passed into the formatted resource, next to
        // the label from getTypeName.
        tvZoneDes.text = StringUtils.getString(R.string.zone_type_and_id, getTypeName(item.type), item.id.toString())
    }

    /**
     * Codes 1, 2 and 3 map to their own labels, while null and every other code return the
     * unknown-type label.
     */
    fun getTypeName(type: Int?): String {
        if (type == null) {
            return "未知类型"
        }
        when (type) {
            1 -> {
                return "行政空间"
            }
            2 -> {
                return "专题空间"
            }
            3 -> {
                return "其他"
            }
            else -> {
                return "未知类型"
            }
        }
    }

    /**
     * The caller sets this before refreshing the list, and only rows bound after the change show
     * the new highlight.
     */
    var keyword: String? = null
}
