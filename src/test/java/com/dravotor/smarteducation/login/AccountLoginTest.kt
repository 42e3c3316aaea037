/*
 * Runs account-and-password login end to end against the test backend. The auth page's option
 * leads to AccountLoginActivity, and a correct password shows the code field. The SMS code read
 * back from the server then completes login and stores the user id, role and token. A wrong
 * password must show the server's error toast and keep the code field hidden. An account without a
 * bound phone must land on AccountUnusualActivity without logging in.
 */
package com.dravotor.smarteducation.login

import android.view.View
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.TestBackend.authPage
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.IS_LOGIN
import com.dravotor.smarteducation.base.ROLE_ID
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.ui.activity.login.AccountLoginActivity
import com.dravotor.smarteducation.ui.activity.login.AccountUnusualActivity
import android.widget.EditText
import android.widget.TextView
import com.dravotor.smarteducation.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Account + password, then the SMS code of the bound phone. */
@RunWith(RobolectricTestRunner::class)
class AccountLoginTest : LoginTestBase() {

    /**
     * Returns the same activity, so callers keep a handle on the screen they submitted from.
     */
    private fun submit(a: AccountLoginActivity, account: String, password: String): AccountLoginActivity {
        TestBackend.submitAccount(a, account, password)
        return a
    }

    private fun submit(account: String, password: String) = submit(launch(AccountLoginActivity::class.java), account, password)

    @Test
    fun passwordThenSmsCodeLogsIn() {
        val (main, login) = fromLauncher()
        val page = authPage()
        // the option that opens the account login says so, and the options sit clear of the number line
        assertEquals("账号密码登录", page.findViewById<TextView>(R.id.tvSmsLog).text.toString())
        // The label has no id here, so it is found by its exact text anywhere in the auth page's
        // window.
        val number = all(page.window!!.decorView).first { it is TextView && it.text.toString() == "本机号码" }
        val options = page.findViewById<View>(R.id.tvSmsLog).parent.parent as View
        // height > 0 rules out a label that was never laid out, whose top and bottom would both be
        // 0 and let the comparison pass trivially.
        assertTrue(number.height > 0 && options.top >= number.bottom)
        page.tap(R.id.tvSmsLog)
        val a = submit(next(login, AccountLoginActivity::class.java), "teacher01", "Teach@123")
        TestBackend.awaitUntil { a.view<View>(R.id.code_container).visibility == View.VISIBLE }
        // The code is the last one the server sent to the account's bound phone, so it is read
        // only after the code field has appeared.
        a.view<EditText>(R.id.input_code).setText(backend.lastSmsCode("13800000001"))
        awaitLogin()
        assertEquals("1001", prefs.getString(USER_ID))
        assertEquals("1", prefs.getString(ROLE_ID))
        assertTrue(prefs.getString(ACCESS_TOKEN).isNotEmpty())
        assertTabsOpen(main)
    }

    @Test
    fun wrongPasswordIsRefused() {
        // Launched directly, without the launcher path, because only the refusal is checked.
        val a = submit("teacher01", "wrong")
        awaitToast("用户名或密码错误")
        assertEquals(View.GONE, a.view<View>(R.id.code_container).visibility)
        assertFalse(prefs.getBoolean(IS_LOGIN, false))
    }

    /** An account with no bound phone is sent to the account-abnormal notice. */
    @Test
    fun accountWithoutPhoneIsAbnormal() {
        val (_, login) = fromLauncher()
        authPage().tap(R.id.tvSmsLog)
        val a = submit(next(login, AccountLoginActivity::class.java), "abnormal01", "Abnormal@123")
        val notice = next(a, AccountUnusualActivity::class.java)
        // Only checks that the notice mentions the app name from resources, so the rest of its
        // text can change without breaking the test.
        assertTrue(notice.view<TextView>(R.id.tv_step4_bottom).text.contains(app.getString(R.string.app_name)))
        assertFalse(prefs.getBoolean(IS_LOGIN, false))
    }
}
