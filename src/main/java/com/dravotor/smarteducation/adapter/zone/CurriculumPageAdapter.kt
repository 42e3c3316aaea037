/*
 * Serves a fixed list of fragments as ViewPager pages, one page per list entry.
 */
package com.dravotor.smarteducation.adapter.zone

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * By default only the visible page's fragment is resumed; the others stay at STARTED.
 */
class CurriculumPageAdapter(
    fm: FragmentManager,
    val fragmentList: List<Fragment>,
    @SuppressLint("WrongConstant") behavior: Int = BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) :
    FragmentPagerAdapter(fm, behavior) {

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }
}
