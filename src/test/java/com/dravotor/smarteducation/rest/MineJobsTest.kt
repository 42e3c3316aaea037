/*
 * Walks the Mine tab and its settings screens after signing in through TestBackend, checking shown
 * texts, the activities and intents each entry starts, and effects in preferences and on the
 * backend. mine() signs in and clicks the tab, and settings() goes on from there. changePassword()
 * and submit() build on settings(), so the password tests share one navigation path. Password
 * results are checked twice: by the toast the screen shows and by passwordOk, which asks the
 * backend's login check directly.
 */
package com.dravotor.smarteducation.rest

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.api.login.LoginApi
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.Screens
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.TestBackend.server
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.ROLE_ID
import com.dravotor.smarteducation.field
import com.dravotor.smarteducation.network.RetrofitApi
import com.dravotor.smarteducation.ui.activity.EmptyActivity
import com.dravotor.smarteducation.ui.activity.MainActivity
import com.dravotor.smarteducation.ui.activity.login.ProtocolActivity
import com.dravotor.smarteducation.ui.activity.mine.AppInfoActivity
import com.dravotor.smarteducation.ui.activity.mine.HelpActivity
import com.dravotor.smarteducation.ui.activity.mine.SwitchUserActivity
import com.dravotor.smarteducation.ui.fragment.mine.AccountSafeActivity
import com.dravotor.smarteducation.ui.fragment.mine.ChangePasswordActivity
import com.dravotor.smarteducation.ui.fragment.mine.MineFragment
import com.dravotor.smarteducation.ui.fragment.mine.PersonInfoActivity
import com.dravotor.smarteducation.ui.fragment.mine.SettingActivity
import com.dravotor.smarteducation.widget.ShareWindow
import com.teldetia.base.preference.PreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The Mine tab, its settings, account and share, and the password rules. */
@RunWith(RobolectricTestRunner::class)
class MineJobsTest {
    @get:Rule
    val backend = TestBackend.Running()
    /**
     * A getter, so getInstance is called on each use rather than once when the test object is
     * built.
     */
    private val prefs get() = PreferencesUtil.getInstance()

    /** Signs in from the launcher and opens the Mine tab. */
    private fun mine(account: String = "teacher01", password: String = "Teach@123"): MainActivity =
        TestBackend.signIn(server, account, password).also { Screens.click(it.view(R.id.tab_mine)) }

    private fun settings(main: MainActivity = mine()): SettingActivity {
        Screens.click(main.view(R.id.iv_setting))
        return Screens.next(main) as SettingActivity
    }

    /** Whether the stand-in takes the password, by the check the login screen makes first. */
    private fun passwordOk(password: String) = RetrofitApi.getInstance().createService(LoginApi::class.java)
        .checkUserNameAndPassword("teacher01", password, 1).blockingFirst().code == 0

    @Test
    fun profileOverview() {
        val main = mine()
        assertEquals("王老师", main.view<TextView>(R.id.tv_name).text.toString())
        assertEquals("教师", main.view<TextView>(R.id.tv_job).text.toString())
        // The not-logged-in panel is hidden while signed in; the log-out test checks that it turns
        // visible.
        assertEquals(View.GONE, main.view<View>(R.id.ll_unLogin).visibility)
        Screens.click(main.view(R.id.ll_activity))
        // The activity entry opens EmptyActivity with a title extra rather than a screen of its
        // own.
        val empty = shadowOf(main).nextStartedActivity
        assertEquals(EmptyActivity::class.java.name, empty.component!!.className)
        assertEquals("活动", empty.getStringExtra("title"))
    }

    @Test
    fun personalInfo() {
        val main = mine()
        Screens.click(main.view(R.id.info_entrance))
        val info = Screens.next(main) as PersonInfoActivity
        // The name field fills only once the profile request answers, so it is awaited.
        Screens.await { info.view<TextView>(R.id.tv_name).text.toString() == "teacher01" }
        assertEquals("用户名", info.view<TextView>(R.id.tv_account).text.toString())
    }

    @Test
    fun switchRole() {
        // A multi-role account, so the switch screen lists more than one role (three rows below).
        val main = mine("multi01", "Multi@123")
        val oldToken = prefs.getString(ACCESS_TOKEN)
        Screens.click(main.view(R.id.switch_entrance))
        // The switch screen is not started at once on the click, so the test waits until an
        // activity is queued before taking it.
        Screens.await { shadowOf(main).peekNextStartedActivity() != null }
        val switch = Screens.next(main) as SwitchUserActivity
        assertEquals(3, Screens.count(switch.window.decorView, R.id.recyclerView))
        Screens.tap(switch.window.decorView, R.id.recyclerView, 1)
        // Picking the second row must store role 2 and close the screen, and the stored access
        // token must differ from the one before the switch.
        Screens.await { prefs.getString(ROLE_ID) == "2" && switch.isFinishing }
        assertFalse(oldToken == prefs.getString(ACCESS_TOKEN))
    }

    @Test
    fun settingsClearCacheRateNotificationsAndLogOut() {
        val setting = settings()
        val alias = setting.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE)
        // The push alias set at sign-in must already be stored; the log-out below must remove it.
        assertEquals("1001_002", alias.getString("alias", null))
        Screens.click(setting.view(R.id.entrance_clearCache))
        // After clearing, the cache entry's right-hand text shows a size of zero.
        assertEquals("当前缓存0M", setting.view<View>(R.id.entrance_clearCache).view<TextView>(R.id.tv_right).text.toString())
        Screens.click(setting.view(R.id.entrance_score))
        // Rating starts a market: link for the app.
        assertTrue(shadowOf(setting).nextStartedActivity.data.toString().startsWith("market://details?id="))
        Screens.click(setting.view(R.id.entrance_message))
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(setting).nextStartedActivity.action)

        Screens.click(setting.view(R.id.entrance_exit))
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Screens.idle()
        assertFalse(prefs.getBoolean("isLogin", false))
        assertEquals("", prefs.getString(ACCESS_TOKEN, ""))
        assertNull(alias.getString("alias", null))
        // Back on the main screen already open, which now shows the logged-out Mine tab.
        val back = shadowOf(setting).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        // CLEAR_TOP returns to the existing main screen instead of stacking a new one, so the test
        // hands the intent to that same activity with newIntent.
        assertTrue(back.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        TestBackend.main.pause().newIntent(back).resume()
        Screens.idle()
        assertEquals(View.VISIBLE, TestBackend.main.get().view<View>(R.id.ll_unLogin).visibility)
    }

    /**
     * Goes through settings, account safety and change password, then fills both fields without
     * submitting, so tests can change the fields between submissions.
     */
    private fun changePassword(old: String, new: String): ChangePasswordActivity {
        val setting = settings()
        Screens.click(setting.view(R.id.entrance_account))
        val safe = Screens.next(setting) as AccountSafeActivity
        Screens.click(safe.view(R.id.entrance_password))
        val change = Screens.next(safe) as ChangePasswordActivity
        change.view<EditText>(R.id.et_oldPassword).setText(old)
        change.view<EditText>(R.id.et_password).setText(new)
        return change
    }

    private fun submit(change: ChangePasswordActivity) {
        // Toasts are counted before the click so the wait ends on the toast this submission
        // causes, not on an earlier one.
        val shown = ShadowToast.shownToastCount()
        Screens.click(change.view(R.id.tv_complete))
        Screens.await { ShadowToast.shownToastCount() > shown }
    }

    @Test
    fun changePasswordThenTheNewOneLogsIn() {
        val change = changePassword("Teach@123", "Newpass99")
        submit(change)
        assertEquals("修改成功", Screens.lastToast())
        assertTrue(change.isFinishing)
        // The backend must now accept the new password and refuse the old one.
        assertTrue(passwordOk("Newpass99"))
        assertFalse(passwordOk("Teach@123"))
    }

    @Test
    fun theNewPasswordIsCheckedAsTheCodeChecks() {
        val change = changePassword("Teach@123", "")
        // Eight or more characters with an upper case letter, a lower case letter and a digit.
        for (weak in listOf("abcdefg1", "ABCDEFG1", "Abcdefgh", "Abc1")) {
            change.view<EditText>(R.id.et_password).setText(weak)
            submit(change)
            assertEquals("请按提示要求输入密码", Screens.lastToast())
        }
        // Blank input is treated as empty and gets a different toast than a weak password.
        change.view<EditText>(R.id.et_password).setText("   ")
        submit(change)
        assertEquals("请输入密码", Screens.lastToast())
        // None of the rejected inputs closes the screen or changes the stored password.
        assertFalse(change.isFinishing)
        assertTrue(passwordOk("Teach@123"))
        // an old password that does not match changes nothing
        change.view<EditText>(R.id.et_oldPassword).setText("Wrong@123")
        change.view<EditText>(R.id.et_password).setText("Newpass99")
        submit(change)
        assertFalse(change.isFinishing)
        assertTrue(passwordOk("Teach@123"))
        assertFalse(passwordOk("Newpass99"))
    }

    @Test
    fun aboutTheAppAndItsAgreements() {
        val setting = settings()
        Screens.click(setting.view(R.id.entrance_appInfo))
        val about = Screens.next(setting) as AppInfoActivity
        val tips = about.view<TextView>(R.id.tv_tips)
        (tips.text as Spanned).getSpans(0, tips.text.length, ClickableSpan::class.java)[1].onClick(tips)
        // The second clickable span (index 1) in the tips text must open ProtocolActivity with
        // type 2.
        val protocol = Screens.next(about) as ProtocolActivity
        assertEquals(2, protocol.intent.getIntExtra("type", 0))
    }

    @Test
    fun help() {
        val main = mine()
        Screens.click(main.view(R.id.help_entrance))
        val help = Screens.next(main) as HelpActivity
        // The help page must load from the test server's base URL plus the hot-help path.
        assertEquals(server.url() + "plat/api/helpFeedback/hot", shadowOf(help.webView).lastLoadedUrl)
    }

    @Test
    fun shareTheAppFromMineAndSettings() {
        val main = mine()
        // Registers an installed package so the share code finds the app it sends to.
        shadowOf(main.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        Screens.click(main.view(R.id.download_entrance))
        val fromMine = shareWindow(main.supportFragmentManager.fragments.first { it is MineFragment })
        // The popup may show after the click returns, so its visibility is awaited.
        Screens.await { fromMine.isShowing }
        Screens.click(fromMine.contentView.view(R.id.tv_wx))
        val send = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("com.tencent.mm", send.`package`)
        // The shared text must carry this app's package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("pkgname=com.dravotor.smarteducation"))

        val setting = settings(main)
        Screens.click(setting.view(R.id.entrance_share))
        val fromSettings = shareWindow(setting)
        Screens.await { fromSettings.isShowing }
        Screens.click(fromSettings.contentView.view(R.id.tv_pyq))
        // The second share option, reached from settings, targets the same package.
        assertEquals("com.tencent.mm", shadowOf(setting).nextStartedActivity.`package`)
    }

    /**
     * Reads shareWindowLazy from the owner through the field helper; a value of any other type
     * fails the cast.
     */
    private fun shareWindow(owner: Any) = owner.field("shareWindowLazy") as ShareWindow
}
