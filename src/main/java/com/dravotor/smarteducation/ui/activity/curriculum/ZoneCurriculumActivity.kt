/*
 * Hosts two pages in a ViewPager, a curriculum list and a study-history list, with a
 * MagicIndicator tab bar above them. initData builds the pager and a CommonNavigator whose tab
 * titles are looked up in titles by index, so titles and the fragment list must keep the same
 * order and length. Tapping a title moves the pager, and the pager's page-change callback feeds
 * FragmentContainerHelper, which animates the indicator. The space id from the intent is kept for
 * the achievements screen opened from the person icon.
 */
package com.dravotor.smarteducation.ui.activity.curriculum

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.zone.CurriculumPageAdapter
import com.dravotor.smarteducation.ui.fragment.curriculum.CurriculumFragment
import com.dravotor.smarteducation.ui.fragment.curriculum.StudyHistoryFragment
import com.teldetia.base.activity.BaseActivity

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class ZoneCurriculumActivity : BaseActivity() {
    /**
     * Readable from outside but set only from the intent; an absent extra becomes an empty string
     * rather than null.
     */
    var spaceId: String = ""
        private set
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        spaceId = intent.getStringExtra("spaceId") ?: ""
        val fragments = ArrayList<Fragment>()
        fragments.add(CurriculumFragment())
        fragments.add(StudyHistoryFragment())
        val viewPagerAdapter = CurriculumPageAdapter(supportFragmentManager, fragments)
        val pager = findViewById<ViewPager>(R.id.view_pager)
        pager.adapter = viewPagerAdapter
        val indicator = findViewById<MagicIndicator>(R.id.pager_indicator)
        val commonNavigator = CommonNavigator(this)

        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // The tab count follows titles, which has two entries and so matches the two fragments
            // added above.
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.normalColor = com.blankj.utilcode.util.ColorUtils.getColor(R.color.color_666666)
                colorTransitionPagerTitleView.selectedColor = com.blankj.utilcode.util.ColorUtils.getColor(R.color.color_1A78E1)
                colorTransitionPagerTitleView.text = titles[index]
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                colorTransitionPagerTitleView.setOnClickListener {
                    // A tap only changes currentItem; the page-change listener registered below
                    // then moves the indicator.
                    findViewById<ViewPager>(R.id.view_pager).currentItem = index
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth of 10dp instead of stretching
                // it to the title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = UIUtil.dip2px(context, 10.0).toFloat()
                indicator.setColors(com.blankj.utilcode.util.ColorUtils.getColor(R.color.color_1A78E1))
                return indicator
            }


        }
        indicator.navigator = commonNavigator
        val titleContainer = commonNavigator.titleContainer
        // Dividers appear only between titles. The uncoloured ColorDrawable's overridden intrinsic
        // width of 15dp turns each divider into plain spacing.
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerDrawable =
            object : ColorDrawable() {
                override fun getIntrinsicWidth(): Int {
                    return UIUtil.dip2px(this@ZoneCurriculumActivity, 15.0)
                }
            }
        val binder = FragmentContainerHelper(indicator)
        // Each page selection moves the indicator with a 300 ms overshoot animation.
        binder.setInterpolator(OvershootInterpolator(2.0f))
        binder.setDuration(300)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                binder.handlePageSelected(position)
            }
        })
    }

    override fun initListener() {
        super.initListener()
        val ivLeft = findViewById<ImageView>(R.id.iv_left)
        ivLeft.onClick { finish() }
        val ivPerson = findViewById<ImageView>(R.id.iv_person)
        ivPerson.onClick {
            // Passes on the current spaceId, which is empty if the launching intent had none.
            startActivity<MyAchievementActivity>("spaceId" to spaceId)
        }
    }

    /**
     * The order must match the fragments list: index 0 labels CurriculumFragment and index 1
     * labels StudyHistoryFragment. It is set when the instance is constructed, so it is ready
     * before initData reads it.
     */
    private val titles = listOf("课程", "学习记录")
    override fun getLayoutRes(): Int {
        return R.layout.activity_zone_curriculum
    }
}
