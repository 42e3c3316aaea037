/*
 * Binds a RecyclerView list that mixes empty-placeholder rows with zone rows, picking each row's
 * layout from the item type registered in the constructor. For a data row, convert casts the
 * wrapped entity to ZoneEntity, loads the logo with Glide, shows or hides the certification badge
 * and sets the name. It then writes the type line in one of two formats, chosen by the mode field.
 * Empty rows get their layout and nothing else.
 */
package com.dravotor.smarteducation.adapter.zone

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.dravotor.smarteducation.model.response.zone.ZoneListMulti
import com.dravotor.smarteducation.util.getZoneTypeName

class ZoneListAdapter2 : BaseMultiItemQuickAdapter<ZoneListMulti, BaseViewHolder> {


    /**
     * These flags choose the type-line format in convert: MODE_TYPE writes a bare label from the
     * local mapping, and MODE_ID writes getZoneTypeName's result plus the zone id.
     */
    companion object {
        //typeName:type
        val MODE_TYPE = 0x01
        //typeName:id
        val MODE_ID = 0x02
    }

    /**
     * Convert reads this on every bind, so if it changes, rows already on screen keep the old
     * format until they are rebound.
     */
    var mode: Int

    /**
     * Callers that pass no mode get MODE_TYPE.
     */
    constructor(data: MutableList<ZoneListMulti>) : this(data, MODE_TYPE)
    constructor(data: MutableList<ZoneListMulti>, mode: Int) : super(data) {
        this.mode = mode
        // Rows whose item type is EMPTY inflate the empty layout, and convert skips them.
        addItemType(ZoneListMulti.EMPTY, R.layout.item_list_empty)
        addItemType(ZoneListMulti.DATA, R.layout.item_zone_list)

    }


    override fun convert(holder: BaseViewHolder, item: ZoneListMulti) {
        if (holder.itemViewType != ZoneListMulti.EMPTY) {
            // Every non-empty row must wrap a ZoneEntity, or this cast throws ClassCastException.
            val entity = item.entity as ZoneEntity

            var tvZoneType = holder.getView<TextView>(R.id.tv_zone_type)
            var civZoneImg = holder.getView<ImageView>(R.id.civ_zone_img)
            var imgCert = holder.getView<ImageView>(R.id.img_cert)
            Glide.with(context).load(entity.logoUrl).placeholder(R.mipmap.ic_default_zone)
                .into(civZoneImg)
            // The badge is hidden only when certificationStatus is exactly 0, so null or any other
            // value, such as 1, shows it.
            imgCert.visibility =
                if (entity.certificationStatus != null && entity.certificationStatus == 0) View.GONE else View.VISIBLE
            holder.setText(R.id.tv_zone_name, entity.name)
            if (mode == MODE_TYPE) {
                //typeName:type
                if (entity.type == null) {
                    tvZoneType.text = "其他空间"
                } else {
                    when (entity.type) {
                        1 -> {
                            tvZoneType.text = "教研组空间"
                        }
                        2 -> {
                            tvZoneType.text = "科室空间"
                        }
                        3 -> {
                            tvZoneType.text = "名师工作室"
                        }
                        4 -> {
                            tvZoneType.text = "其他空间"
                        }
                        5 -> {
                            tvZoneType.text = "市教育局空间"
                        }
                        6 -> {
                            tvZoneType.text = "区县教科局空间"
                        }
                        7 -> {
                            tvZoneType.text = "校级空间"
                        }
                        8 -> {
                            tvZoneType.text = "年级空间"
                        }
                        9 -> {
                            tvZoneType.text = "班级空间"
                        }
                        else -> {
                            tvZoneType.text = "其他空间"
                        }
                    }
                }

            } else {
                //typeName:id
                tvZoneType.text =
                    "空间类型:${getZoneTypeName(entity.type)}  |  空间ID:${entity.id}"
            }

            // The divider is hidden only on the last row, and it is recomputed on each bind so
            // recycled rows get it back; with 5 items, only position 4 hides it.
            holder.setVisible(R.id.divider, holder.layoutPosition != data.size - 1)

        }
    }
}
