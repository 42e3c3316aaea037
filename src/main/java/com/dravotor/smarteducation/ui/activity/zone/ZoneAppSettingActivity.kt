/*
 * Shows a settings screen with a drag-reorderable list of four zone member apps. initData enables
 * the adapter's draggable module, attaches DragListener and adds the fixed entries. The title's
 * back button finishes the activity. DragListener only animates row backgrounds: a row fades to
 * light gray when a drag starts and back to white when it ends.
 */
package com.dravotor.smarteducation.ui.activity.zone

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.api.zone.ZoneAppSettingAdapter
import com.dravotor.smarteducation.model.response.home.ZoneItemMulti
import com.dravotor.smarteducation.model.response.zone.ZoneMemberApp
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_zone_setting.*

class ZoneAppSettingActivity : BaseActivity() {

    private var memberApps: MutableList<ZoneMemberApp> = mutableListOf()
    private val settingAdapter: ZoneAppSettingAdapter by lazy { ZoneAppSettingAdapter(memberApps) }
    // One stateless listener instance handles drag events for every row.
    private var dragListener: OnItemDragListener = DragListener()

    override fun getLayoutRes(): Int {
        return R.layout.activity_zone_setting
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // Turns on the adapter's drag support and routes its drag events to dragListener.
        settingAdapter.draggableModule.isDragEnabled = true
        settingAdapter.draggableModule.setOnItemDragListener(dragListener)
        recyclerView.adapter = settingAdapter

        // Each entry pairs an icon, a label and a ZoneItemMulti type, and rows appear in the order
        // they are added.
        settingAdapter.addData(ZoneMemberApp(R.drawable.icon_member_details, "信息", ZoneItemMulti.MESSAGE_LIST))
        settingAdapter.addData(ZoneMemberApp(R.drawable.icon_member_discuss, "讨论", ZoneItemMulti.DISCUSS_LIST))
        settingAdapter.addData(ZoneMemberApp(R.drawable.icon_member_problem, "问卷调查", ZoneItemMulti.QUESTIONNAIRE_LIST))
        settingAdapter.addData(ZoneMemberApp(R.drawable.icon_detail_member, "成员管理", ZoneItemMulti.MEMBER_LIST))


    }

    override fun initListener() {
        super.initListener()
        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }

        })

    }


    class DragListener : OnItemDragListener {
        override fun onItemDragMoving(
            source: RecyclerView.ViewHolder,
            from: Int,
            target: RecyclerView.ViewHolder,
            to: Int
        ) {
        }

        /**
         * Animates the dragged row's background from Color.WHITE (held in endColor) to RGB
         * 245,245,245 (held in startColor) over 300 ms.
         */
        override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
            // The cast expects the adapter's holders to be BaseViewHolder; any other holder type
            // throws ClassCastException.
            val holder: BaseViewHolder = viewHolder as BaseViewHolder
            val startColor = Color.rgb(245, 245, 245)
            val endColor = Color.WHITE
            // ValueAnimator.ofArgb exists only from API 21, so older devices skip the highlight
            // and the row keeps its color.
            if (Build.VERSION.SDK_INT >= 21) {
                val v = ValueAnimator.ofArgb(endColor, startColor)
                v.addUpdateListener { animation ->
                    holder.itemView
                        .setBackgroundColor(animation.animatedValue as Int)
                }
                v.duration = 300
                v.start()
            }

        }

        /**
         * Reverses the start animation, fading from light gray back to white over 300 ms so the
         * dropped row matches the others.
         */
        override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
            val holder: BaseViewHolder = viewHolder as BaseViewHolder
            val startColor = Color.rgb(245, 245, 245)
            val endColor = Color.WHITE
            if (Build.VERSION.SDK_INT >= 21) {
                val v = ValueAnimator.ofArgb(startColor, endColor)
                v.addUpdateListener { animation ->
                    holder.itemView
                        .setBackgroundColor(animation.animatedValue as Int)
                }
                v.duration = 300
                v.start()
            }
        }

    }

}
