package com.dravotor.smarteducation.login

import android.view.View
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.IS_LOGIN
import com.dravotor.smarteducation.base.ROLE_ID
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.ui.activity.login.AccountLoginActivity
import com.dravotor.smarteducation.ui.activity.login.AccountUnusualActivity
import android.widget.CheckBox
import android.widget.EditText
import com.dravotor.smarteducation.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 4: account + password, then the SMS code of the bound phone. */
@RunWith(RobolectricTestRunner::class)
class AccountLoginTest : LoginTestBase() {

    private fun submit(account: String, password: String): AccountLoginActivity {
        val a = launch(AccountLoginActivity::class.java)
        TestBackend.awaitUntil { a.mPresenter != null }
        a.view<EditText>(R.id.et_account).setText(account)
        a.view<EditText>(R.id.et_password).setText(password)
        a.view<CheckBox>(R.id.cb_icon).isChecked = true
        click(a.view(R.id.tv_login))
        return a
    }

    @Test
    fun passwordThenSmsCodeLogsIn() {
        val a = submit("teacher01", "Teach@123")
        TestBackend.awaitUntil { a.view<View>(R.id.code_container).visibility == View.VISIBLE }
        a.view<EditText>(R.id.input_code).setText(backend.lastSmsCode("13800000001"))
        awaitLogin()
        assertEquals("1001", prefs.getString(USER_ID))
        assertEquals("1", prefs.getString(ROLE_ID))
        assertTrue(prefs.getString(ACCESS_TOKEN).isNotEmpty())
    }

    @Test
    fun wrongPasswordIsRefused() {
        val a = submit("teacher01", "wrong")
        awaitToast("用户名或密码错误")
        assertEquals(View.GONE, a.view<View>(R.id.code_container).visibility)
        assertFalse(prefs.getBoolean(IS_LOGIN, false))
    }

    @Test
    fun accountWithoutPhoneIsAbnormal() {
        val a = submit("abnormal01", "Abnormal@123")
        next(a, AccountUnusualActivity::class.java)
        assertFalse(prefs.getBoolean(IS_LOGIN, false))
    }
}
