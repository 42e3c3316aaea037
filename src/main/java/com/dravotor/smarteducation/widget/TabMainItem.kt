/*
 * Inflates a tab layout of icon, label and dot into this vertical layout, and fills the icon and
 * label from the android:src and android:text attributes of the XML tag. Selecting the tab passes
 * the state to the icon so a selector drawable can switch. The other setters change the label's
 * colour, the label's visibility and the dot.
 */
package com.dravotor.smarteducation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dravotor.smarteducation.R

/**
 * One tab of the main screen's bottom bar: its icon (android:src, a selector on the selected
 * state), its label (android:text) and the red dot of unread messages.
 */
class TabMainItem(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val icon: ImageView
    private val label: TextView
    private val dot: View

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        inflate(context, R.layout.item_tab_main, this)
        icon = findViewById(R.id.iv_tab_icon)
        label = findViewById(R.id.tv_tab_text)
        dot = findViewById(R.id.view_tab_dot)
        // Indexes 0 and 1 below follow the order of this array.
        val typedArray = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.src, android.R.attr.text))
        icon.setImageDrawable(typedArray.getDrawable(0))
        label.text = typedArray.getText(1)
        // The typed array must be recycled once it has been read.
        typedArray.recycle()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // The icon is a child view, so its selected state is set here explicitly; the label's
        // state is left unchanged.
        icon.isSelected = selected
    }

    fun setTextColor(color: Int) {
        label.setTextColor(color)
    }

    fun setTextVisible(visibility: Int) {
        label.visibility = visibility
    }

    fun setDotVisible(visible: Boolean) {
        // A hidden dot uses GONE, so it takes no space.
        dot.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
