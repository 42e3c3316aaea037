package com.dravotor.smarteducation.login

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.base.IS_LOGIN
import com.teldetia.base.preference.PreferencesUtil
import org.junit.After
import android.app.Dialog
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.IS_ACCEPT
import com.dravotor.smarteducation.ui.activity.MainActivity
import com.dravotor.smarteducation.ui.activity.SplashActivity
import com.dravotor.smarteducation.ui.activity.login.LoginActivity
import com.teldetia.base.preference.BasicDataPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Backend stand-in per test, a logged-out app, and small helpers to drive the login screens. */
abstract class LoginTestBase {
    lateinit var backend: BackendServer
    val app: Application get() = RuntimeEnvironment.getApplication()
    val prefs: PreferencesUtil get() = PreferencesUtil.getInstance()

    @Before
    fun startBackend() {
        backend = TestBackend.start()
        com.hjq.toast.ToastUtils.init(app)
        prefs.setBoolean(IS_LOGIN, false)
    }

    @After
    fun stopBackend() = backend.stop()

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        (if (intent == null) Robolectric.buildActivity(cls) else Robolectric.buildActivity(cls, intent)).setup().get()

    /** The next screen the activity started, checked by class, then launched with the same intent. */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = nextIntent(from)
        assertEquals(cls.name, intent.component?.className)
        return launch(cls, intent)
    }

    fun nextIntent(from: Activity): Intent {
        var intent: Intent? = null
        TestBackend.awaitUntil { intent = shadowOf(from).nextStartedActivity; intent != null }
        return intent!!
    }

    fun click(v: View) {
        v.performClick()
        TestBackend.awaitUntil { true }
    }

    fun type(v: TextView, text: String) = v.setText(text)

    /** Waits for a toast showing text, whether set as its text or in its custom view. */
    fun awaitToast(text: String) = TestBackend.awaitUntil {
        ShadowToast.showedToast(text) || shadowOf(app).shownToasts.any { texts(it.view).contains(text) }
    }

    private fun texts(v: View?): String = when (v) {
        is TextView -> v.text.toString()
        is android.view.ViewGroup -> (0 until v.childCount).joinToString(" ") { texts(v.getChildAt(it)) }
        else -> ""
    }

    fun <V : View> Activity.view(id: Int): V = findViewById<V>(id)!!

    /** The launcher, the main screen, then the zone tab, which opens the login screen for a logged-out user. */
    fun fromLauncher(): Pair<MainActivity, LoginActivity> {
        BasicDataPreferenceUtil.getInstance().setBoolean(IS_ACCEPT, true)
        val main = next(launch(SplashActivity::class.java), MainActivity::class.java)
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

    /** The number-auth page the login screens configure. */
    fun authPage(): Dialog {
        var page: Dialog? = null
        TestBackend.awaitUntil { page = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.tvSmsLog) != null }; page != null }
        return page!!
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

/** GETs a page of the backend stand-in, as the web view would load it. */
fun httpGet(url: String): String = java.net.URL(url).openStream().use { String(it.readBytes(), Charsets.UTF_8) }

/** POSTs to the backend stand-in (a form or the app's own request), returning the answer's body. */
fun httpPost(url: String, form: String = ""): String {
    val c = java.net.URL(url).openConnection() as java.net.HttpURLConnection
    c.requestMethod = "POST"
    c.doOutput = true
    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
    c.outputStream.use { it.write(form.toByteArray()) }
    return (if (c.responseCode < 400) c.inputStream else c.errorStream).use { String(it.readBytes(), Charsets.UTF_8) }
}
