package com.dravotor.smarteducation.login

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.IS_LOGIN
import com.dravotor.smarteducation.base.PERFECT
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.ui.activity.login.AccountLoginActivity
import com.dravotor.smarteducation.ui.activity.login.AccountUnusualActivity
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

/** Jobs 8 to 11: complete info, find account by ID number, reset password by SMS code, account-abnormal notice. */
@RunWith(RobolectricTestRunner::class)
class AccountRecoveryTest : LoginTestBase() {

    private fun <T : android.app.Activity> ready(a: T): T {
        TestBackend.awaitUntil { (a as? com.teldetia.base.activity.BaseMvpActivity<*, *>)?.mPresenter != null }
        return a
    }

    @Test
    fun findAccountByIdNumberBindsANewPhone() {
        val a = ready(launch(ConfirmPersonInfoActivity::class.java))
        a.view<EditText>(R.id.et_account).setText("teacher01")
        a.view<EditText>(R.id.et_name).setText("王老师")
        a.view<EditText>(R.id.et_documentNumber).setText("140802198501010021")
        click(a.view(R.id.tv_next))
        val input = ready(next(a, InputPhoneActivity::class.java))
        input.view<EditText>(R.id.et_phone).setText("13800000011")
        click(input.view(R.id.tv_next))
        val check = ready(next(input, CheckCodeActivity::class.java))
        check.view<EditText>(R.id.input_code).setText(backend.lastSmsCode("13800000011"))
        assertEquals(LoginActivity::class.java.name, nextIntent(check).component?.className)
        assertTrue(httpGet(backend.url() + "passport/cg/judgeUserIdentity?userName=13800000011&webFlag=0").contains("teacher01"))
    }

    @Test
    fun resetPasswordBySmsCodeThenLogIn() {
        val login = ready(launch(AccountLoginActivity::class.java))
        click(login.view(R.id.tv_resetPassword))
        val input = ready(next(login, InputPhoneActivity::class.java))
        input.view<EditText>(R.id.et_phone).setText("13800000002")
        click(input.view(R.id.tv_next))
        val check = ready(next(input, CheckCodeActivity::class.java))
        check.view<EditText>(R.id.input_code).setText(backend.lastSmsCode("13800000002"))
        val set = ready(next(check, SetNewPasswordActivity::class.java))
        set.view<EditText>(R.id.et_password).setText("NewPass123")
        click(set.view(R.id.tv_complete))
        assertEquals(LoginActivity::class.java.name, nextIntent(set).component?.className)

        val again = ready(launch(AccountLoginActivity::class.java))
        again.view<EditText>(R.id.et_account).setText("parent01")
        again.view<EditText>(R.id.et_password).setText("NewPass123")
        again.view<CheckBox>(R.id.cb_icon).isChecked = true
        click(again.view(R.id.tv_login))
        TestBackend.awaitUntil { again.view<View>(R.id.code_container).visibility == View.VISIBLE }
        again.view<EditText>(R.id.input_code).setText(backend.lastSmsCode("13800000002"))
        awaitLogin()
        assertEquals("1002", prefs.getString(USER_ID))
    }

    @Test
    fun accountUnusualNoticeNamesTheApp() {
        val a = launch(AccountUnusualActivity::class.java)
        assertTrue(a.view<TextView>(R.id.tv_step4_bottom).text.contains(app.getString(R.string.app_name)))
    }

    @Test
    fun completedInfoPageClosesAndLogsIn() {
        // a teacher whose info is not complete, signed in by password and role
        httpGet(backend.url() + "passport/cg/checkUserNameAndPassword?userName=abnormal01&password=Abnormal@123&webFlag=0")
        val token = Regex("\"access_token\":\"([^\"]+)\"").find(httpPost(backend.url() + "passport/oauth/token?username=abnormal01&uroleId=1&scope=read&grant_type=password&phone_code="))!!.groupValues[1]
        prefs.setString(ACCESS_TOKEN, token)
        val a = launch(CompleteInfoActivity::class.java, Intent(app, CompleteInfoActivity::class.java).putExtra("type", 1))
        val page = shadowOf(a.webView).lastLoadedUrl
        assertEquals(backend.url() + "TeacherPerfectInfo?access_token=$token", page)
        // the user fills the page's form; the saved page then tells the app it is closed
        httpPost(page, "access_token=$token&name=孙老师&orgId=" + Regex("<option value=\"([^\"]+)\"").find(httpGet(page))!!.groupValues[1])
        sendFromPage(a.webView, "closed", "")
        awaitLogin()
        assertEquals("1", prefs.getString(PERFECT))
        assertEquals("1006", prefs.getString(USER_ID))
        assertTrue(a.isFinishing)
    }
}
