/*
 * Draws a full light grey ring with a coloured arc over it that starts at the top and runs
 * clockwise. The arc's length comes from progress unless status is Finish, which draws it whole.
 * Both setters trigger a redraw.
 */
package com.dravotor.smarteducation.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A download ring: the arc follows progress (0..100) while Loading, and is full once Finish.
 */
class CircleProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    enum class Status { Waiting, Loading, Finish }

    var status = Status.Waiting
        private set
    var progress = 0
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // 4 dp, converted to pixels by the screen density.
        strokeWidth = 4 * resources.displayMetrics.density
    }
    private val oval = RectF()

    fun setStatus(status: Status) {
        this.status = status
        invalidate()
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val half = paint.strokeWidth / 2
        // Insetting by half the stroke keeps the ring inside the view's bounds.
        oval.set(half, half, width - half, height - half)
        paint.color = Color.LTGRAY
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = Color.parseColor("#6C5FFF")
        // Waiting and Loading both use progress: a progress of 25 gives a 90° arc.
        val sweep = if (status == Status.Finish) 360f else 360f * progress / 100
        canvas.drawArc(oval, -90f, sweep, false, paint)
    }
}
