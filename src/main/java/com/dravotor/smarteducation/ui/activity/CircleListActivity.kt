/*
 * Two-tab circle list screen. It builds a square fragment and a joined fragment, pairs them with
 * the two titles, and hosts them in the view pager vp, driven by the tab indicator. The indicator
 * draws a colored bar under the selected tab and moves the tab text between two colors as the
 * pages change. The back icon closes the screen.
 */
package com.dravotor.smarteducation.ui.activity

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dravotor.smarteducation.R
import f.j.a.pager.TitleStringFragmentAdapter
import com.dravotor.smarteducation.ui.fragment.CircleJoinedFragment
import com.dravotor.smarteducation.ui.fragment.CircleSquareFragment
import com.teldetia.base.activity.BaseActivity
import com.shizhefei.view.indicator.slidebar.TextWidthColorBar
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import kotlinx.android.synthetic.main.activity_circle_list.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk27.coroutines.onClick

class CircleListActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.activity_circle_list

    /**
     * Titles match fragments by index: index 0 is the square tab and index 1 is the joined tab, so
     * both lists must keep the same order and length.
     */
    private val titles = arrayOf("圈子广场", "我加入的")
    private val fragments = ArrayList<Fragment>()

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        fragments.add(CircleSquareFragment())
        fragments.add(CircleJoinedFragment())
        // dip(2.5f) converts 2.5 dp to pixels for the bar, drawn in color_4C64FC. mContext is
        // force-unwrapped here, so it must be non-null by the time initData runs.
        val scrollBar = TextWidthColorBar(
            mContext,
            indicator, ContextCompat.getColor(mContext!!, R.color.color_4C64FC),
            dip(2.5f)
        )
        indicator.setScrollBar(scrollBar)
        // color_010101 and color_999999 are given to the transition listener, so tab text shifts
        // between these two colors as the pager scrolls.
        indicator.setOnTransitionListener(
            OnTransitionTextListener().apply {
                setColor(
                    ContextCompat.getColor(
                        mContext!!,
                        R.color.color_010101
                    ), ContextCompat.getColor(mContext!!, R.color.color_999999)
                )
            }
        )
        // Links the indicator to vp and supplies pages through an adapter built from the titles
        // and fragments filled above. The IndicatorViewPager wrapper is not kept in a field.
        com.shizhefei.view.indicator.IndicatorViewPager(indicator, vp).setAdapter(TitleStringFragmentAdapter(supportFragmentManager, mContext, titles, fragments))
        // Opens on the first tab, the square fragment.
        indicator.setCurrentItem(0, true)
    }

    override fun initListener() {
        super.initListener()
        iv_back.onClick {
            finish()
        }
    }
}
