/*
 * Lays out like a ConstraintLayout while a badge delegate rounds its corners after each layout
 * and, when set to square, forces equal sides.
 */
package com.dravotor.smarteducation.widget.roundview

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.badge.delegate.BadgeDelegate

class RoundConstraintLayout @JvmOverloads constructor(context : Context, attrs : AttributeSet? = null, defStyle : Int = 0) : ConstraintLayout(context, attrs, defStyle) {

    // 徽章代理类
    val delegate = BadgeDelegate(this, context, attrs)

    /**
     * Radius is half the settled height, e.g. 40 for a height of 80.
     */
    override fun onLayout(changed : Boolean, left : Int, top : Int, right : Int, bottom : Int) {
        super.onLayout(changed, left, top, right, bottom)
        // 设置徽章圆角大小
        if (delegate.isCircle) delegate.setRadius(height / 2) else delegate.resetRadius()
    }

    override fun onMeasure(widthMeasureSpec : Int, heightMeasureSpec : Int) {
        // 如果当前设置了徽章正方形属性
        if (delegate.isSquare && width > 0 && height > 0) {
            // Takes the larger of the previous width and height, so a 120x80 view gets EXACTLY 120
            // on both axes; the first pass, while width is still 0, measures normally.
            val newMeasureSpec = MeasureSpec.makeMeasureSpec(width.coerceAtLeast(height), MeasureSpec.EXACTLY)
            super.onMeasure(newMeasureSpec, newMeasureSpec)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
