/*
 * Hosts a tabbed pager of circle feeds: each title gets its own CircleInfoFragment page, and
 * IndicatorViewPager links the indicator with the ViewPager so tabs and swipes stay in step.
 * initData must fill fragments before the adapter is built, because titles and fragments are
 * passed together and matched by index. initListener makes two header views open the detail and
 * list activities.
 */
package com.dravotor.smarteducation.ui.fragment

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.ui.activity.CircleDetailActivity
import com.dravotor.smarteducation.ui.activity.CircleListActivity
import com.teldetia.base.fragment.BaseFragment
import com.shizhefei.view.indicator.slidebar.TextWidthColorBar
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import kotlinx.android.synthetic.main.fragment_circle.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk27.coroutines.onClick

class CircleFragment : BaseFragment() {

    private val titles = listOf("推荐", "热门", "关注","全部")
    /**
     * Index i holds the page shown under titles[i].
     */
    private val fragments = ArrayList<Fragment>()

    override fun getLayoutRes(): Int {
        return R.layout.fragment_circle
    }

    override fun initData() {
        super.initData()
        addInfoFragments(titles)

        indicator.setSplitAuto(false)
        // The underline height is 2.5 dp converted to whole pixels, for example 5 px at density 2.
        indicator.setScrollBar(
                TextWidthColorBar(
                        mContext,
                        indicator,
                        ContextCompat.getColor(
                                mContext,
                                R.color.color_4C64FC
                        ),
                        requireActivity().dip(2.5f)
                )
        )
        indicator.setOnTransitionListener(
                OnTransitionTextListener().apply {
                    // The first colour goes to the selected tab text, the second to the rest.
                    setColor(
                            ContextCompat.getColor(mContext, R.color.color_010101),
                            ContextCompat.getColor(
                                    mContext,
                                    R.color.color_999999
                            )
                    )
                }
        )
        // childFragmentManager makes the nested pages belong to this fragment rather than to the
        // activity.
        com.shizhefei.view.indicator.IndicatorViewPager(indicator, vp).setAdapter(
                f.j.a.pager.TitleFragmentAdapter(
                        childFragmentManager,
                        context,
                        titles,
                        fragments
                )
        )
        // 默认选中第一个标签
        indicator.setCurrentItem(0, true)
    }

    override fun initListener() {
        super.initListener()
        // Both handlers start their activity with no extras.
        iv_zone_2.onClick {
            // 打开圈子详情页
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(requireActivity(), CircleDetailActivity::class.java, arrayOf())
        }

        tv_more.onClick {
            // 打开圈子列表页
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(requireActivity(), CircleListActivity::class.java, arrayOf())
        }
    }

    private fun addInfoFragments(list: List<String>) {
        // Only the list size matters: four titles give four separate CircleInfoFragment instances.
        for (i in list) {
            fragments.add(CircleInfoFragment())
        }
    }
}
