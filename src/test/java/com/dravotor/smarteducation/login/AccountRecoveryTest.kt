/*
 * Covers three recovery paths of login. The first, from the SMS step, finds an account by name and
 * ID number and binds a new phone. The second resets a password by SMS code and logs in with the
 * new one. The third completes a teacher's missing info in a web page. Each screen is reached by
 * launching the intent the previous one started, and most are passed through ready before typing.
 * The last test skips the login screens: it gets a token from the server, writes the login state
 * into preferences and starts from the main screen.
 */
package com.dravotor.smarteducation.login

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.TestBackend.authPage
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.IS_LOGIN
import com.dravotor.smarteducation.base.LICENSE
import com.dravotor.smarteducation.base.ROLE_ID
import com.dravotor.smarteducation.base.PERFECT
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.ui.activity.login.AccountLoginActivity
import com.dravotor.smarteducation.ui.activity.login.CheckCodeActivity
import com.dravotor.smarteducation.ui.activity.login.CompleteInfoActivity
import com.dravotor.smarteducation.ui.activity.login.ConfirmPersonInfoActivity
import com.dravotor.smarteducation.ui.activity.login.InputPhoneActivity
import com.dravotor.smarteducation.ui.activity.login.LoginActivity
import com.dravotor.smarteducation.ui.activity.login.SetNewPasswordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Complete info, find account by ID number, reset password by SMS code. */
@RunWith(RobolectricTestRunner::class)
class AccountRecoveryTest : LoginTestBase() {

    /**
     * Polls until the activity's presenter is set, so input and clicks happen after it is
     * attached; for an activity that is not a BaseMvpActivity the safe cast gives null and the
     * condition never becomes true.
     */
    private fun <T : android.app.Activity> ready(a: T): T {
        TestBackend.awaitUntil { (a as? com.teldetia.base.activity.BaseMvpActivity<*, *>)?.mPresenter != null }
        return a
    }

    /** From the SMS step of account login, "phone no longer used?" leads to finding the account by ID number. */
    @Test
    fun findAccountByIdNumberBindsANewPhone() {
        val (_, login) = fromLauncher()
        authPage().tap(R.id.tvSmsLog)
        val account = next(login, AccountLoginActivity::class.java)
        TestBackend.submitAccount(account, "teacher01", "Teach@123")
        TestBackend.awaitUntil { account.view<View>(R.id.code_container).visibility == View.VISIBLE }
        // The forgot-phone link is used only after the wait above has shown the SMS step.
        click(account.view(R.id.tv_forgetPhone))
        val a = ready(next(account, ConfirmPersonInfoActivity::class.java))
        a.view<EditText>(R.id.et_account).setText("teacher01")
        a.view<EditText>(R.id.et_name).setText("王老师")
        a.view<EditText>(R.id.et_documentNumber).setText("140802198501010021")
        click(a.view(R.id.tv_next))
        val input = ready(next(a, InputPhoneActivity::class.java))
        input.view<EditText>(R.id.et_phone).setText("13800000011")
        click(input.view(R.id.tv_next))
        val check = ready(next(input, CheckCodeActivity::class.java))
        // No button is pressed here: typing the code alone must lead on, and the next line expects
        // LoginActivity to have been started.
        check.view<EditText>(R.id.input_code).setText(backend.lastSmsCode("13800000011"))
        assertEquals(LoginActivity::class.java.name, TestBackend.started(check).component?.className)
        // Asks the server directly which accounts the new number now belongs to, which shows the
        // binding was stored there.
        assertTrue(TestBackend.get("passport/cg/judgeUserIdentity?userName=13800000011&webFlag=0").contains("teacher01"))
    }

    @Test
    fun resetPasswordBySmsCodeThenLogIn() {
        val (main, first) = fromLauncher()
        authPage().tap(R.id.tvSmsLog)
        val login = ready(next(first, AccountLoginActivity::class.java))
        click(login.view(R.id.tv_resetPassword))
        val input = ready(next(login, InputPhoneActivity::class.java))
        input.view<EditText>(R.id.et_phone).setText("13800000002")
        click(input.view(R.id.tv_next))
        val check = ready(next(input, CheckCodeActivity::class.java))
        check.view<EditText>(R.id.input_code).setText(backend.lastSmsCode("13800000002"))
        // Typing the correct code must open SetNewPasswordActivity on its own.
        val set = ready(next(check, SetNewPasswordActivity::class.java))
        set.view<EditText>(R.id.et_password).setText("NewPass123")
        click(set.view(R.id.tv_complete))
        val loginAgain = next(set, LoginActivity::class.java)

        authPage().tap(R.id.tvSmsLog)
        val again = next(loginAgain, AccountLoginActivity::class.java)
        // The new password is used with the account whose phone received the reset code, so a
        // successful login shows that the reset changed that account's password.
        TestBackend.submitAccount(again, "parent01", "NewPass123")
        TestBackend.awaitUntil { again.view<View>(R.id.code_container).visibility == View.VISIBLE }
        again.view<EditText>(R.id.input_code).setText(backend.lastSmsCode("13800000002"))
        awaitLogin()
        assertEquals("1002", prefs.getString(USER_ID))
        assertTabsOpen(main)
    }

    /** A teacher whose info is incomplete opens the page from the Mine tab; the saved page closes it. */
    @Test
    fun completedInfoPageClosesAndLogsIn() {
        TestBackend.get("passport/cg/checkUserNameAndPassword?userName=abnormal01&password=Abnormal@123&webFlag=0")
        // Gets a token straight from the server after the credential check above, and pulls
        // access_token out of the JSON text with a regex.
        val token = Regex("\"access_token\":\"([^\"]+)\"").find(TestBackend.post("passport/oauth/token?username=abnormal01&uroleId=1&scope=read&grant_type=password&phone_code="))!!.groupValues[1]
        prefs.apply {
            setString(ACCESS_TOKEN, token); setString(USER_ID, "1006"); setString(ROLE_ID, "1")
            // PERFECT is 0, marking the info incomplete, while IS_LOGIN is true, so the launch
            // below starts an already logged-in user.
            setString(PERFECT, "0"); setString(LICENSE, "1"); setBoolean(IS_LOGIN, true)
        }
        val main = TestBackend.launch()
        click(main.view(R.id.tab_mine))
        var link: View? = null
        // The link is looked up again on each poll, because the mine tab's content is created
        // after the click and may not be shown yet.
        TestBackend.awaitUntil { link = main.findViewById(R.id.tv_complete_info); link?.isShown == true }
        click(link!!)
        val a = next(main, CompleteInfoActivity::class.java)
        val page = shadowOf(a.webView).lastLoadedUrl
        assertEquals(backend.url() + "TeacherPerfectInfo?access_token=$token", page)
        // the user fills the page's form; the saved page then tells the app it is closed
        TestBackend.post(page, "access_token=$token&name=孙老师&orgId=" + Regex("<option value=\"([^\"]+)\"").find(TestBackend.get(page))!!.groupValues[1])
        // The closed message through the bridge must make the screen refresh the stored info,
        // turning PERFECT to 1, and finish itself.
        sendFromPage(a.webView, "closed", "")
        TestBackend.awaitUntil { prefs.getString(PERFECT) == "1" }
        assertEquals("1006", prefs.getString(USER_ID))
        assertTrue(a.isFinishing)
    }
}
