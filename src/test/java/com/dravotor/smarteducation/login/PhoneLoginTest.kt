/*
 * Drives SMS-code login on PhoneLoginActivity against the test backend, and holds the slider and
 * bridge helpers that OneKeyLoginTest also uses. askCode types a phone and asks for a code; login
 * types the code, ticks the agreement and submits. Each test reads the code the server recorded
 * for that phone. A new number first shows SliderAppFragment, and passSlider scrapes the session
 * and signature from the server's slider page and hands them to the app through the JS bridge.
 * assertReloadedSliderOpensOnce then checks that, after the resend countdown, a second new number
 * reloads the slider and repeated full-progress reports open it only once.
 */
package com.dravotor.smarteducation.login

import android.os.Looper
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.TestBackend.authPage
import com.dravotor.smarteducation.base.IS_LOGIN
import com.dravotor.smarteducation.base.ROLE_ID
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.field
import com.dravotor.smarteducation.ui.activity.login.PhoneLoginActivity
import com.dravotor.smarteducation.ui.activity.login.SelectRoleActivity
import com.dravotor.smarteducation.ui.activity.login.SliderAppFragment
import com.github.lzyzsd.jsbridge.BridgeWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Phone + SMS code, and a new number (code 2010: slider, code check, choose identity). */
@RunWith(RobolectricTestRunner::class)
class PhoneLoginTest : LoginTestBase() {

    /**
     * By default a fresh PhoneLoginActivity is launched, for tests that skip the launcher path.
     */
    private fun askCode(phone: String, a: PhoneLoginActivity = launch(PhoneLoginActivity::class.java)): PhoneLoginActivity {
        a.view<EditText>(R.id.et_phone).setText(phone)
        click(a.view(R.id.tv_get_verify))
        return a
    }

    private fun login(a: PhoneLoginActivity, code: String) {
        a.view<EditText>(R.id.et_phone_code).setText(code)
        a.view<CheckBox>(R.id.cb_icon).isChecked = true
        click(a.view(R.id.tv_login))
    }

    @Test
    fun smsCodeLogsIn() {
        val (main, login) = fromLauncher()
        authPage().tap(R.id.tvSmsLogin)
        val a = askCode("13800000002", next(login, PhoneLoginActivity::class.java))
        TestBackend.awaitUntil { backend.lastSmsCode("13800000002") != null }
        login(a, backend.lastSmsCode("13800000002"))
        awaitLogin()
        assertEquals("1002", prefs.getString(USER_ID))
        assertEquals("2", prefs.getString(ROLE_ID))
        assertTabsOpen(main)
    }

    @Test
    fun severalIdentitiesLogInAsTheFirstByPriority() {
        // This number has several identities on the server; the stored role 1 shows which one
        // login picks.
        val a = askCode("13800000005")
        TestBackend.awaitUntil { backend.lastSmsCode("13800000005") != null }
        login(a, backend.lastSmsCode("13800000005"))
        awaitLogin()
        assertEquals("1005", prefs.getString(USER_ID))
        assertEquals("1", prefs.getString(ROLE_ID))
    }

    @Test
    fun wrongSmsCodeIsRefused() {
        val a = askCode("13800000002")
        TestBackend.awaitUntil { backend.lastSmsCode("13800000002") != null }
        // Picks whichever of two fixed codes differs from the one the server sent, so the code
        // typed is always wrong.
        val wrong = if (backend.lastSmsCode("13800000002") == "000000") "111111" else "000000"
        login(a, wrong)
        awaitToast("验证码不正确")
        assertFalse(prefs.getBoolean(IS_LOGIN, false))
    }

    @Test
    fun newNumberPassesSliderThenChoosesIdentity() {
        val phone = "13900000009"
        val a = askCode(phone)
        // The slider is passed first; only then does the wait below look for a code sent to this
        // number.
        passSlider(a)
        TestBackend.awaitUntil { backend.lastSmsCode(phone) != null }
        login(a, backend.lastSmsCode(phone))
        val role = next(a, SelectRoleActivity::class.java)
        click(role.view(R.id.tv_teacher))
        role.view<EditText>(R.id.et_name).setText("新老师")
        click(role.view(R.id.tv_complete))
        awaitLogin()
        assertEquals("1", prefs.getString(ROLE_ID))
        // A new user's id is assigned by the server, so the test only checks that it is non-empty.
        assertNotEquals("", prefs.getString(USER_ID))
    }

    @Test
    fun secondNewNumberAfterASliderPassOpensTheReloadedSliderOnce() {
        val a = askCode("13900000009")
        passSlider(a)
        assertReloadedSliderOpensOnce(a, a.field("webView") as WebView, "13900000008")
    }
}

/** The slider dialog shown for a new number, once its page is in it. */
fun slider(a: FragmentActivity) = (a.supportFragmentManager.findFragmentByTag("SliderAppFragment") as SliderAppFragment?)?.takeIf { it.view != null }

/** What the slider page does once dragged to the end: hand its session to the app. */
fun passSlider(a: FragmentActivity) {
    // Waits until the slider's view exists, since the WebView that receives the message lives
    // inside it.
    TestBackend.awaitUntil { slider(a) != null }
    val page = TestBackend.get("slider")
    // The session id and signature are read from the slider page's script, the same values the
    // page itself would send.
    val sid = Regex("sessionId:'([^']+)'").find(page)!!.groupValues[1]
    val sig = Regex("sig:'([^']+)'").find(page)!!.groupValues[1]
    // The token field reuses the session id, and scene is set to register.
    sendFromPage(findWebView(slider(a)!!.requireView())!!, "send_data", "{\"sessionId\":\"$sid\",\"sig\":\"$sig\",\"token\":\"$sid\",\"scene\":\"register\"}")
}

/** After a slider pass and its resend countdown, another new number reloads the slider page: its first full load opens the slider, a later report adds none. */
fun assertReloadedSliderOpensOnce(a: FragmentActivity, web: WebView, phone: String) {
    val resend = a.findViewById<TextView>(R.id.tv_get_verify)
    // The countdown text shows that the resend button is locked after the slider pass.
    TestBackend.awaitUntil { resend.text.contains("s/") }
    // Advancing the main looper by 60 seconds runs the countdown out, so tv_get_verify can be
    // tapped again.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
    // The current WebChromeClient is kept so that a new client set on the WebView can mark the
    // reload.
    val pageClient = shadowOf(web).webChromeClient
    a.findViewById<EditText>(R.id.et_phone).setText(phone)
    resend.performClick()
    TestBackend.awaitUntil { shadowOf(web).webChromeClient !== pageClient }
    // Counts every SliderAppFragment in the fragment manager, whatever its tag.
    val sliders = { a.supportFragmentManager.fragments.count { it is SliderAppFragment } }
    // Full progress is reported by hand twice. The first report must add exactly one slider, and
    // the identical second report must add none.
    shadowOf(web).webChromeClient.onProgressChanged(web, 100)
    TestBackend.awaitUntil { true }
    assertEquals(1, sliders())
    shadowOf(web).webChromeClient.onProgressChanged(web, 100)
    TestBackend.awaitUntil { true }
    assertEquals(1, sliders())
}

/**
 * A depth-first search that returns the first BridgeWebView in the tree, or null when there is
 * none.
 */
fun findWebView(v: android.view.View): BridgeWebView? = when (v) {
    is BridgeWebView -> v
    is android.view.ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { findWebView(v.getChildAt(it)) }.firstOrNull()
    else -> null
}

/** What a page's WebViewJavascriptBridge.callHandler(name, data) hands to the app's handler. */
fun sendFromPage(web: WebView, handler: String, data: String) {
    // The bridge object the WebView registered under BridgeNative is fetched from the shadow, and
    // calling its callHandler delivers the message the way the page's script would.
    val bridge = shadowOf(web).getJavascriptInterface("BridgeNative") as BridgeWebView.BridgeInterface
    bridge.callHandler(handler, data, "")
    TestBackend.awaitUntil { true }
}
