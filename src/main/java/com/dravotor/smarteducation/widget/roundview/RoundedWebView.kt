/*
 * Clips everything the bridge web view draws to a rounded rectangle whose radius is set by
 * setRadius; a radius of 0 leaves square corners.
 */
package com.dravotor.smarteducation.widget.roundview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.github.lzyzsd.jsbridge.BridgeWebView

/**
 * A bridge web view drawn with rounded corners of the given radius in px.
 */
class RoundedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BridgeWebView(context, attrs) {

    private var radius = 0f
    private val path = Path()

    fun setRadius(radius: Int) {
        this.radius = radius.toFloat()
        invalidate()
    }

    override fun draw(canvas: Canvas) {
        path.reset()
        // The canvas is already translated by the scroll offset, so the rect starts at scrollX and
        // scrollY to keep the clip on the visible area instead of scrolling away with the page.
        path.addRoundRect(RectF(scrollX.toFloat(), scrollY.toFloat(), (scrollX + width).toFloat(), (scrollY + height).toFloat()), radius, radius, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(path)
        super.draw(canvas)
        canvas.restore()
    }
}
