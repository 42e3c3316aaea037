/*
 * Supplies only the fragment_circle_square layout to BaseFragment, with no data loading or
 * listeners.
 */
package com.dravotor.smarteducation.ui.fragment

import com.dravotor.smarteducation.R
import com.teldetia.base.fragment.BaseFragment

/**
 * @Description: 圈子 "圈子广场" Fragment
 */
class CircleSquareFragment : BaseFragment() {

    override fun getLayoutRes(): Int = R.layout.fragment_circle_square
}
