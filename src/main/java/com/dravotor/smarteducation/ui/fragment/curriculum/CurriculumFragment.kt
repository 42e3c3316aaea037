/*
 * Loads the course types for the space named by the hosting activity's "spaceId" extra and shows
 * them as a row of tabs, each backed by a child fragment. The presenter answers through
 * showCourseTypes, which hands a non-empty list to setupTabs. setupTabs rebuilds the titles and
 * fragments lists in step, with a leading "全部" entry using id -1 ahead of one entry per course
 * type. initTabs then builds the MagicIndicator from titles and selects tab 0. Every tab switch
 * goes through indicatorHelper for the highlight and switchFragment for the content.
 */
package com.dravotor.smarteducation.ui.fragment.curriculum

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import f.j.a.c.curriculum.CourseTypeView
import app.curriculum.presenter.CourseTypePresenter
import app.ui.badge.TagView
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.model.response.curriculum.CourseTypeData
import com.teldetia.base.fragment.BaseMvpFragment
import com.teldetia.base.presenter.PresenterFactory
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import kotlinx.android.synthetic.main.fragment_curriculum.*
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * 课程
 */
class CurriculumFragment :
    BaseMvpFragment<CourseTypePresenter, CourseTypeView>(), CourseTypeView {
    /**
     * Sent as the page number, with a fixed page size of 50, on every course-type request.
     */
    var pageIndex = 1
    var spaceId = ""

    val indicatorHelper = FragmentContainerHelper()
    /**
     * Parallel lists: the title at index i labels the fragment at index i, and both are cleared
     * and refilled together in setupTabs.
     */
    private val fragments by lazy { ArrayList<Fragment>() }
    private val titles by lazy { ArrayList<String>() }


    override fun getLayoutRes(): Int {
        return R.layout.fragment_curriculum
    }

    override fun getPresenterFactory(): PresenterFactory<CourseTypePresenter> {
        return CurriculumPresenterFactory
    }

    object CurriculumPresenterFactory : PresenterFactory<CourseTypePresenter> {
        override fun create(): CourseTypePresenter {
            return CourseTypePresenter()
        }
    }

    /**
     * The spaceId is read before loadCourseTypes because the request sends it; a missing extra
     * becomes an empty string.
     */
    override fun initData() {
        super.initData()
        setLoadSir(ll_content)
        loadSuccess()
        spaceId = requireActivity().intent.getStringExtra("spaceId") ?: ""
        loadCourseTypes()
    }

    override fun reloadData() {
        loadCourseTypes()
    }

    private fun loadCourseTypes() {
        mPresenter.fetchCourseTypes(
            spaceId,
            pageIndex,
            50,
            preferencesUtil.getString(ACCESS_TOKEN)
        )
    }


    /**
     * setupIndicator must run after titles is filled because the adapter's count reads
     * titles.size. Tab 0 is then marked without animation and its fragment shown, so the "全部" list
     * appears first.
     */
    private fun initTabs() {
        setupIndicator()
        indicatorHelper.handlePageSelected(0, false)
        switchFragment(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupIndicator() {
        val magicIndicator = requireView().findViewById<View>(R.id.magicIndicator) as MagicIndicator
        val navigator = net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(requireContext())
        val commonNavigatorAdapter: net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter =
            object : net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return titles.size
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator =
                        net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context)
                    indicator.setMode(2)
                    indicator.setLineWidth(UIUtil.dip2px(context, 0.0))
                    indicator.setColors(ColorUtils.getColor(R.color.color_6C5FFF))
                    return indicator
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    var title = titles[index]
                    // Long names are cut to five characters plus an ellipsis, so an 11-character
                    // name shows as its first 5 characters then "...". Names of five characters or
                    // fewer show whole.
                    if (title.length > 5) {
                        title = title.substring(0, 5) + "..."
                    }
                    val tagView = TagView(context).apply {
                        setText(title)
                        setNormalColor(ColorUtils.getColor(R.color.text_color3))
                        setSelectedColor(ColorUtils.getColor(R.color.white))
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                        // Each tab captures its own index, so a click moves the indicator and
                        // swaps the content to that same position.
                        setOnClickListener {
                            indicatorHelper.handlePageSelected(index)
                            switchFragment(index)
                        }
                    }
                    return tagView
                }
            }
        navigator.setAdapter(commonNavigatorAdapter)
        magicIndicator.setNavigator(navigator)
        // The divider is a ColorDrawable with no color set, so it draws nothing; its only effect
        // is a 15dp gap between tabs through the overridden intrinsic width.
        navigator.titleContainer.showDividers =
            LinearLayout.SHOW_DIVIDER_MIDDLE
        navigator.titleContainer.dividerDrawable = object : ColorDrawable(){
            override fun getIntrinsicWidth(): Int {
                return UIUtil.dip2px(requireContext(), 15.0)
            }
        }
        magicIndicator.setNavigator(navigator)
        // Attaching lets handlePageSelected calls from initTabs and the tab clicks drive this
        // indicator.
        indicatorHelper.attachMagicIndicator(magicIndicator)
    }

    /**
     * Hides every other fragment already added and shows the target, adding it to
     * fl_fragment_container the first time. Fragments are never removed here, so each tab keeps
     * its state between switches. commitAllowingStateLoss lets the commit go through even after
     * the state has been saved.
     */
    private fun switchFragment(index: Int) {
        val new = fragments[index]
        childFragmentManager.beginTransaction().apply {
            fragments.forEachIndexed { i, fragment ->
                if (i != index && fragment.isAdded) {
                    hide(fragment)
                }
            }
            if (new.isAdded) {
                show(new)
            } else {
                add(R.id.fl_fragment_container, new)
            }
            commitAllowingStateLoss()
        }
    }

    /**
     * A null or empty list shows the empty state and builds no tabs.
     */
    override fun showCourseTypes(data: List<CourseTypeData>?) {
        if (data.isNullOrEmpty()) {
            showNoData()
        } else {
            setupTabs(data)
        }
    }


    /**
     * Example: types A (id 3) and B (id 7) give titles ["全部", "A", "B"] and fragments with ids -1,
     * 3, 7. Both lists are cleared first, so a reload does not duplicate entries.
     */
    private fun setupTabs(data: List<CourseTypeData>) {
        LogUtils.d(data)
        titles.clear()
        titles.add("全部")
        fragments.clear()
        val dataFragment = CurriculumDataFragment.newInstance(spaceId, "全部", -1)
        fragments.add(dataFragment)


        data.forEach { courseType ->
            val name = courseType.name
            titles.add(name)
            val dataFragment = CurriculumDataFragment.newInstance(
                spaceId,
                name,
                courseType.id
            )
            fragments.add(dataFragment)
        }

        initTabs()
    }

}
