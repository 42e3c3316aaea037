/*
 * Draws a fixed grey label, centred at 400px text size, with a semi-transparent white bar over it
 * whose width sweeps from left to right as a loading indicator. onMeasure sizes the view to the
 * label's text bounds. onDraw paints the text first and the bar second. Each bar draw posts a 50
 * ms callback that advances progress by 0.05, wrapping back to 0 once it reaches 1, and asks for a
 * redraw, so drawing keeps itself going.
 */
package com.dravotor.smarteducation.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.util.AttributeSet
import android.view.View

class LoadingText : View {

    var mPaint = Paint()
    var loadPaint = Paint()
    private val label = "运教云"
    private var handler = Handler()
    private var progress = 0f

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initPaints()
    }

    private fun drawLoadingBar(canvas: Canvas) {

        canvas.save()
        // 测量文字宽高
        val rect = Rect()
        mPaint.getTextBounds(label, 0, label.length, rect)

        // 进度条宽度为文字宽度*进度
        val rect1 = Rect(
            0, 0,
            (rect.width() * progress).toInt(), rect.height()
        )
        // 设置进度条画笔区域
        canvas.clipRect(rect1)
        // 画进度条
        canvas.drawRect(rect1, loadPaint)
        canvas.restore()

        // 延迟50ms之后进度增加
        handler.postDelayed({
            // With steps of 0.05, a full sweep takes about twenty ticks, roughly one second at 50
            // ms each, and then restarts from empty.
            if (progress >= 1) {
                progress = 0f
            } else {
                progress += 0.05f
            }
            postInvalidate()
        }, 50)
    }

    private fun drawText(canvas: Canvas) {

        val fontMetrics = mPaint.fontMetricsInt
        // fontMetrics.top is negative, so subtracting half of (bottom + top) pushes the baseline
        // down to centre the glyphs; e.g. height 500, top -380, bottom 100 gives 250 + 140 = 390.
        val baseline =
            height / 2 - (fontMetrics.bottom + fontMetrics.top) / 2
        canvas.drawText(
            label,
            width / 2 - mPaint.measureText(label) / 2,
            baseline.toFloat(),
            mPaint
        )
    }

    private fun initPaints() {

        mPaint.color = Color.parseColor("#999999")
        mPaint.textSize = 400f
        loadPaint.style = Paint.Style.FILL
        loadPaint.color = 0x70ffffff
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制文字
        drawText(canvas)
        // 绘制进度条
        drawLoadingBar(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val rect = Rect()
        mPaint.getTextBounds(label, 0, label.length, rect)
        setMeasuredDimension(rect.width(), rect.height())

    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        if (visibility == View.VISIBLE) {
            // Advancing progress and invalidating when the window becomes visible again restarts
            // the self-posting draw loop.
            progress += 0.05f
            invalidate()
        }
    }
}
