/*
 * Shows an attached popup with one row per sign-in round and reports the tapped row's index to a
 * listener. The adapter receives only indices, not the round objects, so callers map the reported
 * position back into data themselves.
 */
package com.dravotor.smarteducation.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravotor.smarteducation.adapter.RoundPopAdapter
import com.dravotor.smarteducation.model.response.zone.ActivitySignInDetail
import com.teldetia.base.R
import com.lxj.xpopup.core.AttachPopupView

class RoundPopupWindow(context: Context, val data: List<ActivitySignInDetail.ValidSignIn>) :
    AttachPopupView(context) {
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mRoundPopAdapter: RoundPopAdapter
    private var selectListener: OnSelectListener? = null

    fun setOnSelectListener(listener: OnSelectListener) {
        selectListener = listener
    }

    override fun onCreate() {
        super.onCreate()
        mRecyclerView = findViewById(R.id.recycler_view)
        // Indices run from 0 until data.size; for example, three rounds give [0, 1, 2].
        mRoundPopAdapter = RoundPopAdapter(data.mapIndexed { index, _ -> index }.toMutableList())
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mRoundPopAdapter
        mRoundPopAdapter.setOnItemClickListener { adapter, view, position ->
            selectListener?.let {
                it.onSelect(position)
                dismiss()
            }
        }
    }

    interface OnSelectListener {
        fun onSelect(position: Int)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_round_list
    }
}
