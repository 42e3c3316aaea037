package statusbar.util

import android.app.Activity
import qiu.niorgai.StatusBarCompat

object StatusBarUtil {
    /** dark: dark status bar icons over a light page. */
    fun setStatusBar(activity: Activity, dark: Boolean) {
        if (dark) StatusBarCompat.changeToLightStatusBar(activity) else StatusBarCompat.cancelLightStatusBar(activity)
    }
}

fun Activity.changeStatusBarColor(color: Int) = StatusBarCompat.setStatusBarColor(this, color)
