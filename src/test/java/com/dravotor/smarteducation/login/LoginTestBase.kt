package com.dravotor.smarteducation.login

import android.app.Activity
import android.app.Application
import android.view.View
import backend.BackendServer
import com.dravotor.smarteducation.Screens
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.base.IS_LOGIN
import com.teldetia.base.preference.PreferencesUtil
import android.app.Dialog
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.ui.activity.MainActivity
import com.dravotor.smarteducation.ui.activity.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Backend stand-in per test, a logged-out app, and small helpers to drive the login screens. */
abstract class LoginTestBase {
    @get:Rule
    val running = TestBackend.Running()
    val backend: BackendServer get() = TestBackend.server
    val app: Application get() = RuntimeEnvironment.getApplication()
    val prefs: PreferencesUtil get() = PreferencesUtil.getInstance()

    @Before
    fun setUp() {
        com.hjq.toast.ToastUtils.init(app)
        prefs.setBoolean(IS_LOGIN, false)
    }

    fun <T : Activity> launch(cls: Class<T>): T = Robolectric.buildActivity(cls).setup().get()

    /** The next screen the activity started, checked by class, then launched with the same intent. */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = TestBackend.started(from)
        assertEquals(cls.name, intent.component?.className)
        return cls.cast(TestBackend.open(intent))!!
    }

    fun click(v: View) {
        v.performClick()
        TestBackend.awaitUntil { true }
    }

    /** Waits for a toast showing text, whether set as its text or in its custom view. */
    fun awaitToast(text: String) = TestBackend.awaitUntil { Screens.toastShown(text) }

    fun <V : View> Activity.view(id: Int): V = findViewById<V>(id)!!

    /** The launcher, the main screen, then the zone tab, which opens the login screen for a logged-out user. */
    fun fromLauncher(): Pair<MainActivity, LoginActivity> {
        val main = TestBackend.launch()
        click(main.view(R.id.tab_zone))
        return main to next(main, LoginActivity::class.java)
    }

    /** Logged in, the zone and message tabs open in place instead of the login screen. */
    fun assertTabsOpen(main: MainActivity) {
        for ((tab, tag) in listOf(R.id.tab_zone to "2", R.id.tab_message to "5")) {
            click(main.view(tab))
            TestBackend.awaitUntil { main.supportFragmentManager.findFragmentByTag(tag)?.isVisible == true }
        }
        assertNull(shadowOf(main).nextStartedActivity)
    }

    fun Dialog.tap(id: Int) = click(findViewById<View>(id)!!)

    fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    /** Ticks the page's agreement box. */
    fun agree(page: Dialog) = click(all(page.window!!.decorView).first { it is CheckBox })

    /** Ticks the agreement and presses the page's one-key button. */
    fun oneKey(page: Dialog) {
        agree(page)
        click(all(page.window!!.decorView).first { it is Button && it !is CheckBox })
    }

    fun awaitLogin() = TestBackend.awaitUntil { prefs.getBoolean(IS_LOGIN, false) }
}

