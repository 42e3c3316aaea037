/*
 * Lists sign-in sessions. Each row shows an icon, a time or a "not signed" label, and a numbered
 * heading. The row styling depends only on whether signTime is null; the heading number comes from
 * the item's position in the adapter data.
 */
package com.dravotor.smarteducation.adapter.zone

import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.zone.ActivitySignInDetail
import com.dravotor.smarteducation.util.convertNumber2Chinese
import com.blankj.utilcode.util.ColorUtils

class SignInRecordAdapter(data: MutableList<ActivitySignInDetail.ValidSignIn>): BaseQuickAdapter<ActivitySignInDetail.ValidSignIn, BaseViewHolder>(R.layout.item_sginin_list_layout,data) {

    override fun convert(holder: BaseViewHolder, item: ActivitySignInDetail.ValidSignIn) {
        val tvTime = holder.getView<TextView>(R.id.tv_time_1)
        // A non-null signTime gives the first icon and bold blue time text. Null gives the second
        // icon, fixed grey text and the normal typeface. Both branches set all three properties,
        // so recycled rows never keep the other branch's style.
        if (item.signTime!=null){
            holder.setImageResource(R.id.iv_icon,R.drawable.ic_signin_1)
            holder.setText(R.id.tv_time_1,item.signTime)
            holder.setTextColor(R.id.tv_time_1,ColorUtils.getColor(R.color.color_blue))
            tvTime.typeface =
                Typeface.DEFAULT_BOLD
        }else{
            holder.setImageResource(R.id.iv_icon,R.drawable.ic_signin_2)
            holder.setText(R.id.tv_time_1,"未签到")
            holder.setTextColor(R.id.tv_time_1,ColorUtils.getColor(R.color.color_grey))
            tvTime.typeface =
                Typeface.DEFAULT
        }
        // The position is looked up from the item and shifted to count from one. For example, the
        // item at position 0 gets 1, which convertNumber2Chinese turns into the heading number.
        holder.setText(R.id.tv_index,"第"+convertNumber2Chinese(getItemPosition(item).plus(1))+"场:")
    }

}
