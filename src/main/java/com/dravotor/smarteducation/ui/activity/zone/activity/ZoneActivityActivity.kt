/*
 * Builds a screen for one class activity, with a horizontal strip of step tabs and one fragment
 * per tab. The intent's JSON entity is parsed, its comma-separated process steps are filtered to
 * ids 1 to 8, and an id 9 content step is put in front. The resulting id list and the fragment
 * list are kept index-aligned. The tab adapter reads that list, and a tab click both updates the
 * indicator helper and shows the fragment at the same index. Video playback is released when
 * leaving the screen and when switching to any tab that is not the video fragment.
 */
package com.dravotor.smarteducation.ui.activity.zone.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import cn.jzvd.Jzvd

import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.zone.ZoneActivity
import com.dravotor.smarteducation.util.loadFragments
import com.dravotor.smarteducation.util.showHideFragment
import com.dravotor.smarteducation.widget.CustomTitle

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils

import app.remote.AppFactory

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

import net.lucode.hackware.magicindicator.MagicIndicator

class ZoneActivityActivity : AppCompatActivity() {
    companion object {
        /**
         * Builds a new map on each call, keyed by step id 1 to 9. The tab builder only reads ids 1
         * to 8 from it, because id 9 gets fixed two-line text instead.
         */
        fun getTypeNames(): HashMap<Int, String> =
            HashMap<Int, String>(16).apply {
                put(1, "签到")
                put(2, "直播")
                put(3, "考试")
                put(4, "问卷")
                put(5, "总结")
                put(6, "视频")
                put(7, "文档")
                put(8, "课程")
                put(9, "活动内容")
            }
    }

    //导航栏
    private lateinit var magicIndicator: MagicIndicator
    private lateinit var customTitle: CustomTitle

    /**
     * Step ids stored as strings. Index 0 is always "9", and entry i corresponds to fragments[i].
     * It must be filled by initFragments before initView's adapter asks for getCount.
     */
    private lateinit var mDataList: MutableList<String>

    /**
     * Tracks which tab is selected and drives the title views' onSelected and onDeselected
     * callbacks, since no ViewPager is attached.
     */
    private val pageHelper = net.lucode.hackware.magicindicator.FragmentContainerHelper()

    /**
     * Filled in the same order as mDataList. Every id in that list is 1 to 9 and each id adds
     * exactly one fragment, so a tab index is also a fragment index.
     */
    private val fragments = mutableListOf<Fragment>()

    private fun initView() {
        magicIndicator = findViewById(R.id.magic_indicator)
        magicIndicator.setBackgroundColor(ColorUtils.getColor(R.color.white))

        val commonNavigation = net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(this)
        commonNavigation.isAdjustMode = false
        commonNavigation.adapter = object : net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            override fun getCount() = mDataList.size

            @SuppressLint("SetTextI18n")
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val pagerTitle = CommonPagerTitleView(context)
                // Inflated without a parent, then wrapped as the content of the pager title view.
                val navigatiView = LayoutInflater.from(context).inflate(R.layout.item_zone_activity_title, null)
                val tvTitle = navigatiView.findViewById<TextView>(R.id.tv_title)
                val tvSub = navigatiView.findViewById<TextView>(R.id.tv_sub)
                val llContainer = navigatiView.findViewById<LinearLayout>(R.id.ll_container)
                val typeId = mDataList[index].toInt()
                if (typeId == 9) {
                    tvTitle.text = "活动"
                    tvSub.text = "内容"
                } else {
                    tvSub.text = getTypeNames()[typeId]
                    // Step tabs are numbered by position with a leading zero. For example, index 2
                    // shows "02", and index 10 would show "010".
                    tvTitle.text = "0$index"
                }
                pagerTitle.setContentView(navigatiView)
                pagerTitle.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    // An unselected tab gets grey text and the unselected background.
                    override fun onDeselected(index: Int, totalCount: Int) {
                        //选中
                        tvTitle.setTextColor(ColorUtils.getColor(R.color.color_707070))
                        tvSub.setTextColor(ColorUtils.getColor(R.color.color_707070))
                        llContainer.background = ContextCompat.getDrawable(
                            this@ZoneActivityActivity,
                            R.drawable.bg_sign_in_unselected
                        )
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                    }

                    // The selected tab gets white text and the selected background. This swap is
                    // the only visual mark of selection, because getIndicator returns null.
                    override fun onSelected(index: Int, totalCount: Int) {
                        //非选中
                        tvTitle.setTextColor(Color.WHITE)
                        tvSub.setTextColor(Color.WHITE)
                        llContainer.background = ContextCompat.getDrawable(
                            this@ZoneActivityActivity,
                            R.drawable.bg_sign_in_selected
                        )
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                    }
                }
                // Both calls are needed. The helper updates the tab highlight, and showFragment
                // swaps the visible fragment.
                pagerTitle.setOnClickListener {
                    pageHelper.handlePageSelected(index)
                    showFragment(index)
                }

                return pagerTitle
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        }
        magicIndicator.navigator = commonNavigation
        val titleContainer = commonNavigation.titleContainer
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        // The divider is a ColorDrawable with no color, so it only adds 15dp of empty space
        // between tabs.
        titleContainer.dividerDrawable = object : ColorDrawable() {
            override fun getIntrinsicWidth(): Int {
                return net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(this@ZoneActivityActivity, 15.0)
            }
        }
        magicIndicator.navigator = commonNavigation
        pageHelper.attachMagicIndicator(magicIndicator)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //调给题目Fragment
        val clazzName = ActivityExamFragment.javaClass.name.substringBefore("$")
        val targetFragment = supportFragmentManager.findFragmentByTag(clazzName)
        if (targetFragment != null) {
            if (targetFragment is ActivityExamFragment)
                targetFragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // When the video player consumes the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_zone_activity)
        customTitle = findViewById(R.id.customTitle)
        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }
        })
        val viewModel = ViewModelProvider(
            this,
            AppFactory.zoneActivityViewModelFactory()
        ).get(ZoneActivityViewModel::class.java)
        // Order matters here. customTitle must already be bound for setTitle, initFragments fills
        // mDataList for the adapter, and the first tab is then both highlighted and shown.
        initFragments()
        initView()
        pageHelper.handlePageSelected(0)
        showFragment(0)
    }

    override fun onPause() {
        super.onPause()
        // Stops any playing video whenever the screen loses the foreground.
        Jzvd.releaseAllVideos()
    }

    private fun initFragments() {
        val activityString = intent.getStringExtra("entity")
        val spaceId = intent.getStringExtra("spaceId")
        // Parses the same JSON string that every fragment also receives unchanged.
        val classActivity = GsonUtils.fromJson(activityString, ZoneActivity::class.java)
        LogUtils.e(activityString)
        val processSteps = mutableListOf<String>()
        if (classActivity.processStep != null) {
            // Non-numeric or out-of-range entries are dropped, and duplicates and order are kept.
            // For example, "3,x,6,12" keeps ["3","6"], and mDataList then becomes ["9","3","6"]. A
            // null processStep leaves only the content tab.
            classActivity.processStep.split(",").forEach {
                val processId = it.toIntOrNull()
                if (processId != null && processId in 1..8) {//之前筛选出合法的id，忽略非法的id
                    processSteps.add(it)
                }
            }
        }
        customTitle.setTitle(classActivity.title)

        mDataList = processSteps.toMutableList()
        LogUtils.d(activityString)
        // Clears the list first so it cannot hold fragments from an earlier call alongside the new
        // ones.
        fragments.clear()
        mDataList.add(0, 9.toString())//确保第一个时活动内容
        mDataList.forEach {
            when (it.toInt()) {
                1 -> {//签到
                    fragments.add(SignInFragment.newInstance(spaceId, activityString))
                }
                2 -> {//直播
                    fragments.add(ActivityLiveFragment.newInstance(spaceId, activityString))
                }
                3 -> {//考试
                    fragments.add(
                        ActivityExamFragment.newInstance(spaceId, activityString)
                    )
                }
                4 -> {//问卷
                    fragments.add(
                        ActivityQuestionnaireFragment.newInstance(
                            spaceId,
                            activityString
                        )
                    )
                }
                5 -> {//总结
                    fragments.add(
                        ActivitySummaryFragment.newInstance(
                            spaceId,
                            activityString
                        )
                    )
                }
                6 -> {//视频
                    fragments.add(
                        ActivityVideoFragment.newInstance(
                            spaceId,
                            activityString
                        )
                    )
                }
                7 -> {//文档
                    fragments.add(
                        ActivityDocumentFragment.newInstance(
                            spaceId,
                            activityString
                        )
                    )
                }
                8 -> {//课程
                    fragments.add(
                        ActivityCourseFragment.newInstance(
                            spaceId,
                            activityString
                        )
                    )
                }
                9 -> {//活动内容
                    fragments.add(
                        ActivityContentFragment.newInstance(
                            spaceId,
                            activityString
                        )
                    )
                }
            }
        }
        if (fragments.isNotEmpty()) {
            // All fragments are handed over at once with index 0, matching the first tab selected
            // in onCreate.
            loadFragments(this, R.id.container, 0, *fragments.toTypedArray())
        }
    }

    private fun showFragment(index: Int) {
        if (fragments.isEmpty()) return
        // The index must be valid for fragments. Switching to any tab other than the video
        // fragment stops playback first.
        if (fragments[index] !is ActivityVideoFragment) {
            Jzvd.releaseAllVideos()
        }
        showHideFragment(this@ZoneActivityActivity, fragments[index])
    }
}
