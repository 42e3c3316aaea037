/*
 * Draws a row of vertical bars from one height list, in dp, split into a fixed header run, a
 * rotating body run and a fixed footer run. start posts a runnable that bumps step and redraws
 * every duration ms until stop or detachment. onDraw uses step to shift which body height each
 * body slot shows.
 */
package com.dravotor.smarteducation.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Recording level bars: header, body and footer bar heights (dp) drawn side by side, the body ones
 * moving one step every duration ms while started.
 */
class VoiceWaveView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Header heights sit below index headers, footer heights in the last footers indices, and body
     * heights in between.
     */
    private val bars = ArrayList<Int>()
    private var headers = 0
    private var footers = 0
    private var duration = 200L
    private var mode = WaveMode.LEFT_RIGHT
    private var step = 0
    private var running = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#4C64FC") }
    private val tick = object : Runnable {
        override fun run() {
            step++
            invalidate()
            if (running) postDelayed(this, duration)
        }
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun setWaveMode(mode: WaveMode) {
        this.mode = mode
    }

    fun addHeader(height: Int) {
        bars.add(headers++, height)
    }

    fun addBody(height: Int) {
        // Inserting before the footers keeps the footer run at the end whatever the call order.
        bars.add(bars.size - footers, height)
    }

    fun addFooter(height: Int) {
        bars.add(height)
        footers++
    }

    fun start() {
        if (running) return
        running = true
        post(tick)
    }

    fun stop() {
        running = false
        removeCallbacks(tick)
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        if (bars.isEmpty()) return
        val d = resources.displayMetrics.density
        val slot = width.toFloat() / bars.size
        val body = bars.size - headers - footers
        for (i in bars.indices) {
            // Body slots read a height shifted by step, wrapping within the body. With headers 1,
            // body 3 and step 1, slot 1 shows index 2 and slot 3 shows index 1. Headers, footers,
            // or a list with no body keep their own height.
            val k = if (i < headers || i >= bars.size - footers || body == 0) i else headers + (i - headers + step) % body
            val h = minOf(bars[k] * d, height.toFloat())
            // RIGHT_LEFT mirrors the slot order. Each bar fills the middle half of its slot and is
            // centred vertically, capped at the view height.
            val x = (if (mode == WaveMode.LEFT_RIGHT) i else bars.size - 1 - i) * slot
            canvas.drawRect(x + slot / 4, (height - h) / 2, x + slot * 3 / 4, (height + h) / 2, paint)
        }
    }
}
