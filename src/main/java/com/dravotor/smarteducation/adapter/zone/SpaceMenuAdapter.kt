/*
 * Shows zone space menu entries as a name and a round icon. convert sets the name and then
 * delegates to setAppIcon. setAppIcon picks a drawable from the entry's appKey and, for one key,
 * from the row position.
 */
package com.dravotor.smarteducation.adapter.zone

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.Discuss
import com.dravotor.smarteducation.base.Info
import com.dravotor.smarteducation.base.Questionnaire
import com.dravotor.smarteducation.model.response.zone.SpaceMenu
import de.hdodenhof.circleimageview.CircleImageView

class SpaceMenuAdapter(dataList: MutableList<SpaceMenu>): BaseQuickAdapter<SpaceMenu, BaseViewHolder>(R.layout.item_space_menu_layout,dataList) {

    override fun convert(holder: BaseViewHolder, item: SpaceMenu) {
        holder.setText(R.id.tv_name,item.name)

        val icon = item.icon
        setAppIcon(holder,item)

    }

    /**
     * Info entries rotate through five drawables by layoutPosition % 5. For example, position 7
     * gives 2, which selects icon_info_2. Because of this, the same entry can get a different icon
     * if it moves to another row. Discuss and Questionnaire keys get fixed drawables, and any
     * other key falls back to icon_info_0.
     */
    fun setAppIcon(holder: BaseViewHolder, menu: SpaceMenu) {
        val ivIcon = holder.getView<CircleImageView>(R.id.iv_icon)
        if (menu.appKey == Info){
            val index = holder.layoutPosition % 5
            when(index){
                0->{
                    ivIcon.setImageResource(R.drawable.icon_info_0)
                }
                1->{
                    ivIcon.setImageResource(R.drawable.icon_info_1)
                }
                2->{
                    ivIcon.setImageResource(R.drawable.icon_info_2)
                }
                3->{
                    ivIcon.setImageResource(R.drawable.icon_info_3)
                }
                4->{
                    ivIcon.setImageResource(R.drawable.icon_info_4)
                }

             }
        }else if (menu.appKey == Discuss){
            ivIcon.setImageResource(R.drawable.icon_space_3)
        }else if (menu.appKey == Questionnaire){
            ivIcon.setImageResource(R.drawable.icon_space_5)
        }else{
            ivIcon.setImageResource(R.drawable.icon_info_0)
        }


    }

}
