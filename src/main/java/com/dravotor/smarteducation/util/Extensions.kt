/*
 * Kotlin extensions for views, network state, fragment switching and task-state labels. Each has a
 * plain twin under its own JVM name, so Java code can call it on the Extensions class.
 * loadFragments adds a set of fragments once with all but one hidden, and showHideFragment then
 * switches between them.
 */
@file:JvmName("Extensions")

package com.dravotor.smarteducation.util

import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

fun View.makeGone() {
    visibility = View.GONE
}

fun View.makeVisible() {
    visibility = View.VISIBLE
}

/**
 * The extension and this function would both compile to makeGone(View), so this one needs a
 * different JVM name.
 */
@JvmName("makeGoneOf")
fun makeGone(view: View) = view.makeGone()

@JvmName("makeVisibleOf")
fun makeVisible(view: View) = view.makeVisible()

/** Whether the device has a connected network. */
fun Context.checkNetwork(): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // A missing active network counts as not connected.
    return manager.activeNetworkInfo?.isConnected == true
}

@JvmName("checkNetworkOf")
fun checkNetwork(context: Context) = context.checkNetwork()

/** Adds the fragments to the container, each tagged with its class name, and shows the one at showIndex. */
fun FragmentActivity.loadFragments(containerId: Int, showIndex: Int, vararg fragments: Fragment) {
    val transaction = supportFragmentManager.beginTransaction()
    fragments.forEachIndexed { index, fragment ->
        transaction.add(containerId, fragment, fragment.javaClass.name)
        // A showIndex outside the list leaves every fragment hidden.
        if (index != showIndex) transaction.hide(fragment)
    }
    // Commits even after the activity has saved its state; the change can then be lost on restore.
    transaction.commitAllowingStateLoss()
}

@JvmName("loadFragmentsOf")
fun loadFragments(activity: FragmentActivity, containerId: Int, showIndex: Int, vararg fragments: Fragment) =
    activity.loadFragments(containerId, showIndex, *fragments)

/** Shows the fragment and hides the activity's other fragments. */
fun FragmentActivity.showHideFragment(show: Fragment) {
    val transaction = supportFragmentManager.beginTransaction()
    // Hides every fragment the manager holds, not only those added by loadFragments.
    supportFragmentManager.fragments.forEach { if (it !== show) transaction.hide(it) }
    transaction.show(show).commitAllowingStateLoss()
}

@JvmName("showHideFragmentOf")
fun showHideFragment(activity: FragmentActivity, show: Fragment) = activity.showHideFragment(show)

/** The label of a task's state: 0 not started, 1 in progress, 2 done, 3 ended, 4 withdrawn. */
fun Context.setCurrentState(textView: TextView, state: Int?) {
    val (text, color) = when (state) {
        0 -> "未开始" to "#FF9500"
        1 -> "进行中" to "#1A78E1"
        2 -> "已完成" to "#34C759"
        3 -> "已结束" to "#8E8E93"
        4 -> "已撤销" to "#FF3B30"
        else -> "" to "#8E8E93"
    }
    textView.text = text
    textView.setTextColor(Color.parseColor(color))
}

@JvmName("setCurrentStateOf")
fun setCurrentState(context: Context, textView: TextView, state: Int?) = context.setCurrentState(textView, state)
