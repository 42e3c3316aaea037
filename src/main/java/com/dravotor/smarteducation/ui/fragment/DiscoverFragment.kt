package com.dravotor.smarteducation.ui.fragment

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dravotor.smarteducation.R
import com.teldetia.base.fragment.BaseFragment
import f.p.b.a.c.b
import f.p.b.a.d.a
import kotlinx.android.synthetic.main.fragment_discover.*
import o.c.a.d_2

/**
 * @Description: 圈子父Fragment
 * 里面包含两个子Fragment
 */
class DiscoverFragment : BaseFragment() {

    private val fragments by lazy { arrayListOf<Fragment>() }

    /**
     * titles[0] pairs with circleFragment and titles[1] with topicFragment.
     */
    private val titles by lazy { arrayOf("圈子","话题") }

    private val circleFragment by lazy { CircleFragment() }

    private val topicFragment by lazy { TopicFragment() }

    override fun getLayoutRes(): Int = R.layout.fragment_discover

    override fun initData() {
        super.initData()

        // Add order must match titles: index 0 is the circle page, index 1 the topic page.
        fragments.add(circleFragment)
        fragments.add(topicFragment)


        indicator.setScrollBar(
                b(
                        mContext,
                        indicator,
                        ContextCompat.getColor(
                                mContext,
                                R.color.yellow
                        ),
                        d_2.a(requireActivity(), 2.5f)
                )
        )
        indicator.setOnTransitionListener(
                a().apply {
                    c(
                            ContextCompat.getColor(mContext, R.color.gray),
                            ContextCompat.getColor(
                                    mContext,
                                    R.color.gray_light
                            )
                    )
                }
        )
        // With only two pages, a limit of 2 keeps both in memory once created, so switching tabs
        // does not recreate either.
        vp.offscreenPageLimit = 2
        // Bound after the page list is filled and the limit set; titles and pages pair by index.
        f.p.b.a.b(indicator, vp).d(
                f.j.a.a.b(
                        childFragmentManager,
                        context,
                        titles,
                        fragments
                )
        )

    }

}
