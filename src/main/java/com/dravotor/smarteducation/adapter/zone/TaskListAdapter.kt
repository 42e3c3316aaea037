/*
 * Lists task items with a Glide-loaded launcher avatar, a title, a business name and a state
 * label. setCurrentState styles the status view from item.state. The when block then builds a
 * sponsor-plus-time line whose time field depends on that same state.
 */
package com.dravotor.smarteducation.adapter.zone

import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.zone.Content
import com.dravotor.smarteducation.util.setCurrentState
import de.hdodenhof.circleimageview.CircleImageView

class TaskListAdapter(data: MutableList<Content>): BaseQuickAdapter<Content, BaseViewHolder>(R.layout.item_task_list_layout,data) {

    override fun convert(holder: BaseViewHolder, item: Content) {
        val avatar = holder.getView<CircleImageView>(R.id.iv_avatar)
        Glide.with(context).load(item.luncherHeadImg).into(avatar)
        holder.setText(R.id.tv_name,item.title)
            .setText(R.id.tv_role,item.businessName)

        val tvStatus = holder.getView<TextView>(R.id.tv_status)
        setCurrentState(context,tvStatus,item.state)

       // States 0 and 1 show startTime, 2 shows updateTime, 3 shows endTime, and 4 shows a fixed
       // revoked label. Any other state value sets no text on tv_release_consume here.
       when(item.state){
            0->{ holder.setText(R.id.tv_release_consume,item.sponsor+"  "+item.startTime+"开始") }
            1->{ holder.setText(R.id.tv_release_consume,item.sponsor+"  "+item.startTime+"开始") }
            2->{ holder.setText(R.id.tv_release_consume,item.sponsor+"  "+item.updateTime+"完成") }
            3->{ holder.setText(R.id.tv_release_consume,item.sponsor+"  "+item.endTime+"结束") }
            4->{ holder.setText(R.id.tv_release_consume,item.sponsor+"  "+"已撤销") }
        }

    }

}
