/*
 * Shows the sign-in rounds of one zone activity, lets the user pick a round from a popup, and
 * posts a sign-in for it. The fragment arguments carry a space id and a JSON string, which is
 * parsed into ZoneActivity to get its activityId. firstLoadData asks the shared view model for
 * sign-in details. The details observer stores the list, fills the adapter and redraws the
 * selected round. The sign button posts a sign-in, and a success result calls firstLoadData again.
 * validSignIns and selectedRound are shared state read by the popup, the observers and showRound.
 */
package com.dravotor.smarteducation.ui.activity.zone.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextClock
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.zone.SignInRecordAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.LazyFragment
import com.dravotor.smarteducation.model.response.Status.ERROR
import com.dravotor.smarteducation.model.response.Status.LOADING
import com.dravotor.smarteducation.model.response.Status.SUCCESS
import com.dravotor.smarteducation.model.response.zone.ActivitySignInDetail.ValidSignIn
import com.dravotor.smarteducation.model.response.zone.ZoneActivity
import com.dravotor.smarteducation.util.convertNumber2Chinese
import com.dravotor.smarteducation.util.makeGone
import com.dravotor.smarteducation.util.makeVisible
import com.dravotor.smarteducation.widget.RoundPopupWindow
import com.teldetia.base.preference.PreferencesUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColorResource
import com.dravotor.smarteducation.util.showCenter

class SignInFragment : LazyFragment() {

    /**
     * Scoped to the host activity through activityViewModels, so fragments of the same activity
     * share this instance and its LiveData.
     */
    private val viewModel: ZoneActivityViewModel by activityViewModels()
    private lateinit var mRecordAdapter: SignInRecordAdapter
    private var popupView: BasePopupView? = null
    /**
     * Index into validSignIns of the round on screen. The popup sets it, and refreshSelectedRound
     * keeps it across reloads unless it falls out of range.
     */
    private var selectedRound: Int = 0
    private lateinit var mRecyclerView:RecyclerView
    private lateinit var mTvRound:TextView
    private lateinit var mTvDuration:TextView
    private lateinit var mTvSignIn:TextView
    private lateinit var mIvArrowDown:ImageView
    private lateinit var mTextClock:TextClock
    private lateinit var mLLSign:LinearLayout
    private lateinit var mLLRound:LinearLayout
    /**
     * Stays empty until the first SUCCESS. While it is empty, showRoundPopup does nothing and
     * showRound hides the round row.
     */
    private var validSignIns:List<ValidSignIn> = emptyList()

    companion object Factory {
        // Both values are stored as strings. dataString must be JSON that parses to ZoneActivity,
        // because firstLoadData and loadSignInDetail read its activityId.
        fun newInstance(spaceId: String?, dataString: String?): SignInFragment {
            val fragment = SignInFragment()
            val bundle = Bundle()
            bundle.putString("key_extra_space_id", spaceId)
            bundle.putString("key_extra_data_string", dataString)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun bindView(): Int = R.layout.fragment_sign_in


    override fun initData() {
        mRecordAdapter = SignInRecordAdapter(mutableListOf())
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.adapter = mRecordAdapter

        // Tied to viewLifecycleOwner, so updates stop once the fragment's view is destroyed.
        viewModel.getSignInDetails().observe(viewLifecycleOwner) {
            when (it.status) {
                SUCCESS -> it.data?.let { data ->
                    validSignIns = data as MutableList<ValidSignIn>
                    mRecordAdapter.setNewInstance(data)
                    refreshSelectedRound()
                }
                LOADING -> {
                    mRecordAdapter.setEmptyView(R.layout.layout_loading)
                }
                ERROR -> {
                    // 加载数据不成功，显示失败页面
                    mRecordAdapter.setEmptyView(R.layout.layout_emptyview_error)
                }
                else -> {
                }
            }

        }
        viewModel.getSignInResult().observe(viewLifecycleOwner){
            when(it.status){
                SUCCESS->it.data?.let { data->
                    if(data.statusCode==0){
                       showCenter("签到成功")
                        firstLoadData()
                    }else{
                        showCenter(data.errorMessage)
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Reads the arguments afresh on each call, including the reload after a successful sign-in. A
     * missing space id throws at spaceId!!.
     */
    override fun firstLoadData() {
        val spaceId = arguments?.getString("key_extra_space_id")
        val dataString = arguments?.getString("key_extra_data_string")

        val activityDetail = GsonUtils.fromJson(dataString, ZoneActivity::class.java)
        // The access token is read from preferences at call time, not cached in the fragment.
        viewModel.fetchSignInDetail(spaceId!!, activityDetail.activityId, PreferencesUtil.getInstance().getString(ACCESS_TOKEN))
    }

    override fun initView(view: View) {
        super.initView(view)
        mRecyclerView = view.findViewById(com.teldetia.base.R.id.recycler_view)
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView.isFocusableInTouchMode = false
        mTvRound = view.findViewById(R.id.tv_round)
        mTvDuration = view.findViewById(R.id.tv_sign_in_duration)
        mTvSignIn = view.findViewById(R.id.tv_sign_in)
        mIvArrowDown = view.findViewById(R.id.iv_arrow_down)
        mTextClock = view.findViewById(R.id.tv_text_clock)
        mLLSign = view.findViewById(R.id.ll_sign_bg)
        mLLRound = view.findViewById(R.id.ll_round)

        initViewListener()
    }

    private fun initViewListener() {
        // Passes the current list; an empty list opens nothing.
        mLLRound.onClick {
            showRoundPopup(validSignIns)
        }
        // Only fires while showRound has left mLLSign enabled, i.e. inside the round's time
        // window.
        mLLSign.onClick {
            loadSignInDetail()
        }
    }

    /**
     * Parses the same arguments as firstLoadData. The outcome comes back through the
     * getSignInResult observer, not as a return value.
     */
    private fun loadSignInDetail(){
        val spaceId = arguments?.getString("key_extra_space_id")
        val dataString = arguments?.getString("key_extra_data_string")
        val activityId = GsonUtils.fromJson(dataString, ZoneActivity::class.java).activityId
        val token = PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
        viewModel.postSignIn(spaceId!!,activityId,token)
    }


    private fun showRoundPopup(list: List<ValidSignIn>){
        if(list.isEmpty()){
            return
        }
        // The previous popup is dismissed first, so repeated taps leave at most one open.
        popupView?.dismiss()
        // Anchored to the arrow icon on its right side and shifted 10dp to the left, with no
        // dimmed background.
        popupView = XPopup.Builder(requireContext())
            .offsetX(-SizeUtils.dp2px(10f))
            .popupPosition(PopupPosition.Right)
            .atView(mIvArrowDown)
            .hasShadowBg(false)
            .asCustom(RoundPopupWindow(requireContext(), list).also {
                it.setOnSelectListener(object : RoundPopupWindow.OnSelectListener{
                    // position is an index into the list handed to the popup. It is stored so
                    // later reloads stay on the same round.
                    override fun onSelect(position: Int) {
                        selectedRound = position
                        showRound(position)
                    }
                })
            })
        popupView?.show()
    }


    private fun refreshSelectedRound(){
        // If the new list is shorter, fall back to the first round. Example: selectedRound 3 with
        // a new list of size 2 resets to 0.
        if(selectedRound >= validSignIns.size){
            selectedRound = 0
        }
        showRound(selectedRound)
    }

    @SuppressLint("SetTextI18n")
    private fun showRound(round:Int){
        if(validSignIns.isNotEmpty()){
            makeVisible(mLLRound)
            // The index is zero-based, so round 0 is shown as the first round in Chinese numerals.
            mTvRound.text = "第${convertNumber2Chinese(round + 1)}场"
            mTvDuration.text = "${validSignIns[round].signInStartTime} 至 ${validSignIns[round].signInEndTime}"
            val currentMillis = System.currentTimeMillis()
            val startMillis = TimeUtils.string2Millis(validSignIns[round].signInStartTime)
            val endMillis = TimeUtils.string2Millis(validSignIns[round].signInEndTime)
            // The window counts its start but not its end. With start 09:00:00 and end 09:30:00, a
            // time of 09:29:59 enables signing and 09:30:00 shows the ended state.
            when {
                currentMillis < startMillis -> {
                    // Greyed out and disabled so tapping cannot post a sign-in before the round
                    // opens.
                    mLLSign.backgroundResource = R.drawable.draw_sign_in_btn_unable_bg
                    mTvSignIn.text = "未开始"
                    mTvSignIn.setTextColor(ColorUtils.getColor(R.color.gray_d7d7d7))
                    mTextClock.setTextColor(ColorUtils.getColor(R.color.gray_d7d7d7))
                    mLLSign.isEnabled = false
                }
                // Checked only after the start case, so a time before the start never reaches this
                // branch.
                currentMillis >= endMillis -> {
                    mLLSign.backgroundResource = R.drawable.draw_sign_in_btn_unable_bg
                    mTvSignIn.text = "已结束"
                    mTvSignIn.setTextColor(ColorUtils.getColor(R.color.gray_d7d7d7))
                    mLLSign.isEnabled = false
                    mTextClock.setTextColor(ColorUtils.getColor(R.color.gray_d7d7d7))
                }
                else -> {
                    // Only this branch enables mLLSign, which makes the sign-in click live.
                    mLLSign.backgroundResource = R.drawable.draw_sign_in_start_bg
                    mTvSignIn.text = "签到"
                    mTvSignIn.textColorResource = R.color.white
                    mLLSign.isEnabled = true
                    mTextClock.textColorResource = R.color.white
                }
            }
            // Both formats are set to the same pattern, so the clock shows 24-hour time whatever
            // the device's 12/24-hour setting.
            mTextClock.format24Hour = "HH:mm:ss"
            mTextClock.format12Hour = "HH:mm:ss"

        }else{
            // With no rounds the whole round row is hidden, and the button's state is left
            // unchanged.
            makeGone(mLLRound)
        }
    }
}
