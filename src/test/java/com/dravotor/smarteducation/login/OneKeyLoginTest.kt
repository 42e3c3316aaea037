package com.dravotor.smarteducation.login

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.base.ROLE_ID
import com.dravotor.smarteducation.base.USER_ID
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
import org.robolectric.shadows.ShadowDialog

/** Jobs 1, 2, 5 and 6: one-key login, WeChat/QQ login, binding a phone to an unbound QQ account. */
@RunWith(RobolectricTestRunner::class)
class OneKeyLoginTest : LoginTestBase() {

    private fun authPage(): Dialog {
        var page: Dialog? = null
        TestBackend.awaitUntil { page = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.tvSmsLog) != null }; page != null }
        return page!!
    }

    private inline fun <reified T : View> Dialog.first(): T = all(window!!.decorView).filterIsInstance<T>().first()

    private fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    /** Ticks the agreement and presses the page's one-key button. */
    private fun oneKey(page: Dialog) {
        click(page.first<CheckBox>())
        click(all(page.window!!.decorView).first { it is Button && it !is CheckBox })
    }

    private fun setSimNumber(number: String) {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_PHONE_NUMBERS)
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setLine1Number(number)
    }

    /** The platform app's answer to the sign-in, as it comes back to the screen. */
    private fun platformAnswers(a: Activity, vararg info: Pair<String, String>) {
        val data = Intent().apply { info.forEach { putExtra(it.first, it.second) } }
        Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }.invoke(a, 10103, Activity.RESULT_OK, data)
        TestBackend.awaitUntil { true }
    }

    private fun installed(pkg: String) = shadowOf(app.packageManager).installPackage(
        android.content.pm.PackageInfo().apply { packageName = pkg })

    @Test
    fun oneKeyLogsInAsTheSimsUser() {
        setSimNumber("13800000004")
        launch(LoginActivity::class.java)
        oneKey(authPage())
        awaitLogin()
        assertEquals("1004", prefs.getString(USER_ID))
        assertEquals("4", prefs.getString(ROLE_ID))
    }

    @Test
    fun noSimFallsBackToPhoneLogin() {
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setSimState(TelephonyManager.SIM_STATE_ABSENT)
        val a = launch(LoginActivity::class.java)
        assertEquals(PhoneLoginActivity::class.java.name, nextIntent(a).component?.className)
    }

    @Test
    fun unregisteredNumberChoosesIdentity() {
        setSimNumber("13900000008")
        val a = launch(LoginActivity::class.java)
        oneKey(authPage())
        val role = next(a, SelectRoleActivity::class.java)
        click(role.view(R.id.tv_parent))
        role.view<EditText>(R.id.et_name).setText("新家长")
        click(role.view(R.id.tv_complete))
        awaitLogin()
        assertEquals("2", prefs.getString(ROLE_ID))
    }

    @Test
    fun weChatBoundAccountLogsIn() {
        installed("com.tencent.mm")
        val a = launch(LoginActivity::class.java)
        val page = authPage()
        click(page.first<CheckBox>())
        click(page.findViewById<View>(R.id.logo1)!!)
        platformAnswers(a, "accessToken" to "wx-at", "openid" to "wx-openid-teacher01", "unionid" to "wx-union-teacher01")
        awaitLogin()
        assertEquals("1001", prefs.getString(USER_ID))
    }

    @Test
    fun unboundQqBindsTheSimsPhone() {
        installed("com.tencent.mobileqq")
        setSimNumber("13800000002")
        val a = launch(LoginActivity::class.java)
        val page = authPage()
        click(page.first<CheckBox>())
        click(page.findViewById<View>(R.id.logo4)!!)
        platformAnswers(a, "accessToken" to "qq-at", "openid" to "qq-openid-unbound", "unionid" to "qq-union-unbound")
        next(a, OneKeyBindActivity::class.java)
        oneKey(authPage())
        awaitLogin()
        assertEquals("1002", prefs.getString(USER_ID))
    }

    @Test
    fun unboundQqBindsAnotherPhoneBySmsCode() {
        val bind = launch(OneKeyBindActivity::class.java, Intent(app, OneKeyBindActivity::class.java)
            .putExtra("data", hashMapOf("sourceType" to "qq", "accessToken" to "qq-at", "openid" to "qq-openid-unbound", "unionid" to "qq-union-unbound")))
        click(authPage().findViewById<View>(R.id.tvSmsLog)!!)
        val a = next(bind, PhoneBindActivity::class.java)
        a.view<EditText>(R.id.et_phone).setText("13800000001")
        click(a.view(R.id.tv_get_verify))
        TestBackend.awaitUntil { backend.lastSmsCode("13800000001") != null }
        a.view<EditText>(R.id.et_phone_code).setText(backend.lastSmsCode("13800000001"))
        a.view<CheckBox>(R.id.cb_icon).isChecked = true
        click(a.view(R.id.tv_login))
        awaitLogin()
        assertEquals("1001", prefs.getString(USER_ID))
    }
}
