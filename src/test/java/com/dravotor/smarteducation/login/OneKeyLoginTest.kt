/*
 * Checks the login routes that start from the auth page without a password. These are one-key
 * login with the SIM's number, the fallback when no SIM is present, choosing a role for an
 * unregistered number, signing in through an installed platform app, and binding a phone to a
 * platform account the server does not know. Platform sign-in is simulated by marking the app's
 * package installed and calling the login screen's onActivityResult with extras, as the returning
 * app would. SIM numbers are set on the shadow TelephonyManager before the launcher runs, so the
 * one-key page can read them.
 */
package com.dravotor.smarteducation.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.TestBackend.authPage
import com.dravotor.smarteducation.base.ROLE_ID
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.field
import com.dravotor.smarteducation.ui.activity.login.LoginActivity
import com.dravotor.smarteducation.ui.activity.login.OneKeyBindActivity
import com.dravotor.smarteducation.ui.activity.login.PhoneBindActivity
import com.dravotor.smarteducation.ui.activity.login.PhoneLoginActivity
import com.dravotor.smarteducation.ui.activity.login.SelectRoleActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** One-key login, WeChat/QQ login, binding a phone to an unbound QQ account. */
@RunWith(RobolectricTestRunner::class)
class OneKeyLoginTest : LoginTestBase() {

    private fun setSimNumber(number: String) {
        // Both phone permissions are granted before the number is set, so reading the line number
        // is not refused.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_PHONE_NUMBERS)
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setLine1Number(number)
    }

    /** The platform app's answer to the sign-in, as it comes back to the screen. */
    private fun platformAnswers(a: Activity, vararg info: Pair<String, String>) {
        val data = Intent().apply { info.forEach { putExtra(it.first, it.second) } }
        // onActivityResult is protected on Activity, so it is reached by reflection; each extra
        // passed in becomes a string extra on the result intent.
        Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }.invoke(a, 10103, Activity.RESULT_OK, data)
        TestBackend.awaitUntil { true }
    }

    private fun installed(pkg: String) = shadowOf(app.packageManager).installPackage(
        android.content.pm.PackageInfo().apply { packageName = pkg })

    @Test
    fun oneKeyLogsInAsTheSimsUser() {
        setSimNumber("13800000004")
        val (main, _) = fromLauncher()
        oneKey(authPage())
        awaitLogin()
        assertEquals("1004", prefs.getString(USER_ID))
        assertEquals("4", prefs.getString(ROLE_ID))
        assertTabsOpen(main)
    }

    @Test
    fun noSimFallsBackToPhoneLogin() {
        // Only the SIM state is changed; with no SIM, the launcher path must start
        // PhoneLoginActivity instead of offering one-key login.
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setSimState(TelephonyManager.SIM_STATE_ABSENT)
        val (_, login) = fromLauncher()
        assertEquals(PhoneLoginActivity::class.java.name, TestBackend.started(login).component?.className)
    }

    @Test
    fun unregisteredNumberChoosesIdentity() {
        setSimNumber("13900000008")
        val (main, login) = fromLauncher()
        oneKey(authPage())
        // The SIM's number is not registered, so one-key must open SelectRoleActivity instead of
        // logging in.
        val role = next(login, SelectRoleActivity::class.java)
        click(role.view(R.id.tv_parent))
        role.view<EditText>(R.id.et_name).setText("新家长")
        click(role.view(R.id.tv_complete))
        awaitLogin()
        // Role 2 follows from tapping tv_parent above.
        assertEquals("2", prefs.getString(ROLE_ID))
        assertTabsOpen(main)
    }

    @Test
    fun weChatBoundAccountLogsIn() {
        installed("com.tencent.mm")
        val (main, login) = fromLauncher()
        val page = authPage()
        agree(page)
        page.tap(R.id.logo1)
        // These ids belong to an account bound on the server, so login completes without another
        // screen.
        platformAnswers(login, "accessToken" to "wx-at", "openid" to "wx-openid-teacher01", "unionid" to "wx-union-teacher01")
        awaitLogin()
        assertEquals("1001", prefs.getString(USER_ID))
        assertTabsOpen(main)
    }

    /** QQ not bound yet: bind the SIM's phone with one key. */
    @Test
    fun unboundQqBindsTheSimsPhone() {
        installed("com.tencent.mobileqq")
        setSimNumber("13800000002")
        val (main, login) = fromLauncher()
        // The unbound platform answer opens OneKeyBindActivity, whose auth page then binds the
        // SIM's number with one key.
        unboundQq(login)
        oneKey(authPage())
        awaitLogin()
        assertEquals("1002", prefs.getString(USER_ID))
        assertTabsOpen(main)
    }

    /** QQ not bound yet: bind another phone with an SMS code. */
    @Test
    fun unboundQqBindsAnotherPhoneBySmsCode() {
        installed("com.tencent.mobileqq")
        val (main, login) = fromLauncher()
        val a = bindAskingCode(login, "13800000001")
        // The code is sent asynchronously, so it is read only after the server has recorded one
        // for this phone.
        TestBackend.awaitUntil { backend.lastSmsCode("13800000001") != null }
        a.view<EditText>(R.id.et_phone_code).setText(backend.lastSmsCode("13800000001"))
        // The agreement box must be ticked before the login button is pressed.
        a.view<CheckBox>(R.id.cb_icon).isChecked = true
        click(a.view(R.id.tv_login))
        awaitLogin()
        assertEquals("1001", prefs.getString(USER_ID))
        assertTabsOpen(main)
    }

    /** QQ not bound yet: a new phone passes the slider, then another new phone reopens it once. */
    @Test
    fun unboundQqSecondNewPhoneOpensTheReloadedSliderOnce() {
        installed("com.tencent.mobileqq")
        val (_, login) = fromLauncher()
        val a = bindAskingCode(login, "13900000007")
        passSlider(a)
        // The bind screen keeps its slider WebView in a field named testWebview, while
        // PhoneLoginActivity uses webView.
        assertReloadedSliderOpensOnce(a, a.field("testWebview") as WebView, "13900000006")
    }

    /** QQ not bound yet: the bind page's SMS form, a code asked for phone. */
    private fun bindAskingCode(login: LoginActivity, phone: String): PhoneBindActivity {
        val bind = unboundQq(login)
        // On the bind screen's auth page, the SMS option must lead to PhoneBindActivity.
        authPage().tap(R.id.tvSmsLog)
        val a = next(bind, PhoneBindActivity::class.java)
        a.view<EditText>(R.id.et_phone).setText(phone)
        click(a.view(R.id.tv_get_verify))
        return a
    }

    private fun unboundQq(login: LoginActivity): OneKeyBindActivity {
        val page = authPage()
        agree(page)
        page.tap(R.id.logo4)
        // These ids have no bound account on the server, so sign-in must continue to the bind
        // screen.
        platformAnswers(login, "accessToken" to "qq-at", "openid" to "qq-openid-unbound", "unionid" to "qq-union-unbound")
        return next(login, OneKeyBindActivity::class.java)
    }
}
