/*
 * Top-level discover page with two tabs, circles and topics, shown in a ViewPager linked to a
 * scrolling indicator. initData adds the two lazily created child fragments to fragments in the
 * same order as titles and styles the indicator. It then hands both lists to
 * TitleStringFragmentAdapter through childFragmentManager. CircleFragment itself nests another tab
 * pager, so this page holds a two-level tab layout.
 */
package com.dravotor.smarteducation.ui.fragment

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dravotor.smarteducation.R
import com.teldetia.base.fragment.BaseFragment
import com.shizhefei.view.indicator.slidebar.TextWidthColorBar
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import kotlinx.android.synthetic.main.fragment_discover.*
import org.jetbrains.anko.dip

/**
 * @Description: 圈子父Fragment
 * 里面包含两个子Fragment
 */
class DiscoverFragment : BaseFragment() {

    private val fragments by lazy { arrayListOf<Fragment>() }

    private val titles by lazy { arrayOf("圈子","话题") }

    private val circleFragment by lazy { CircleFragment() }

    private val topicFragment by lazy { TopicFragment() }

    override fun getLayoutRes(): Int = R.layout.fragment_discover

    override fun initData() {
        super.initData()

        // The order must match titles: index 0 pairs the first title with CircleFragment, and
        // index 1 pairs the second with TopicFragment.
        fragments.add(circleFragment)
        fragments.add(topicFragment)


        indicator.setScrollBar(
                TextWidthColorBar(
                        mContext,
                        indicator,
                        ContextCompat.getColor(
                                mContext,
                                R.color.yellow
                        ),
                        requireActivity().dip(2.5f)
                )
        )
        indicator.setOnTransitionListener(
                OnTransitionTextListener().apply {
                    setColor(
                            ContextCompat.getColor(mContext, R.color.gray),
                            ContextCompat.getColor(
                                    mContext,
                                    R.color.gray_light
                            )
                    )
                }
        )
        // With only two pages, a limit of 2 keeps both pages alive when switching tabs instead of
        // destroying the one not shown.
        vp.offscreenPageLimit = 2
        com.shizhefei.view.indicator.IndicatorViewPager(indicator, vp).setAdapter(
                f.j.a.pager.TitleStringFragmentAdapter(
                        childFragmentManager,
                        context,
                        titles,
                        fragments
                )
        )

    }

}
