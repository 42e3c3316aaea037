/*
 * FlexboxLayoutManager for RecyclerView that turns any incoming layout params into
 * FlexboxLayoutManager.LayoutParams. The branch order, RecyclerView params first, then margin
 * params, then plain ViewGroup params, decides which constructor overload the smart cast selects.
 */
package com.dravotor.smarteducation.widget

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager

class MyFlexboxLayoutManager(context: Context) : FlexboxLayoutManager(context) {

    override fun generateLayoutParams(layoutParams: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        return if (layoutParams is RecyclerView.LayoutParams) {
            FlexboxLayoutManager.LayoutParams(layoutParams)
        } else if (layoutParams is ViewGroup.MarginLayoutParams) {
            FlexboxLayoutManager.LayoutParams(layoutParams)
        } else {
            FlexboxLayoutManager.LayoutParams(layoutParams)
        }
    }
}
