/*
 * Registers itself for layout passes of the root view and on each pass compares the full root
 * height with the visible window frame. A gap larger than a quarter of that height counts as an
 * open keyboard. The opened flag makes listeners hear only the change, not every layout pass.
 */
package com.dravotor.smarteducation.util

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Tells listeners when the soft keyboard opens (with its height) or closes, from the visible frame
 * of the activity's root view.
 */
class SoftKeyboardStateWatcher(private val rootView: View, private val activity: Activity) : ViewTreeObserver.OnGlobalLayoutListener {

    interface SoftKeyboardStateListener {
        fun onSoftKeyboardOpened(keyboardHeightInPx: Int)
        fun onSoftKeyboardClosed()
    }

    private val listeners = ArrayList<SoftKeyboardStateListener>()
    private var opened = false

    init {
        // Registration happens at construction, so listeners added later hear only later changes.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun addSoftKeyboardStateListener(listener: SoftKeyboardStateListener) {
        listeners.add(listener)
    }

    override fun onGlobalLayout() {
        val frame = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(frame)
        // Example: a root 2000 tall with a visible frame of 1200 gives 800, which is above 500, so
        // opened is reported with 800.
        val height = rootView.rootView.height - frame.height()
        if (!opened && height > rootView.rootView.height / 4) {
            opened = true
            listeners.forEach { it.onSoftKeyboardOpened(height) }
        } else if (opened && height <= rootView.rootView.height / 4) {
            opened = false
            listeners.forEach { it.onSoftKeyboardClosed() }
        }
    }
}
