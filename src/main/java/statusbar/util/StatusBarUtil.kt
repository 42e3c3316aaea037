package statusbar.util

import android.app.Activity
import android.view.WindowManager
import qiu.niorgai.StatusBarCompat

/**
 * Status bar styling of a screen: light mode (dark icons), translucency, full screen and colour.
 */
object StatusBarUtil {
    fun setStatusBar(activity: Activity, dark: Boolean) {
        if (dark) StatusBarCompat.changeToLightStatusBar(activity) else StatusBarCompat.cancelLightStatusBar(activity)
    }

    fun setTranslucentStatus(activity: Activity, hideBackground: Boolean) {
        StatusBarCompat.translucentStatusBar(activity, hideBackground)
    }

    fun setFullScreen(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    fun setCompatTransparent(activity: Activity) {
        StatusBarCompat.translucentStatusBar(activity, true)
    }
}

fun Activity.changeStatusBarColor(color: Int) = StatusBarCompat.setStatusBarColor(this, color)

/** Lays the screen out under a see-through status bar. */
fun Activity.immersive(hideBackground: Boolean) = StatusBarCompat.translucentStatusBar(this, hideBackground)
