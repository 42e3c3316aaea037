package com.dravotor.smarteducation.rest

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import cn.jpush.android.api.JPushInterface
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.ROLE_ID
import com.dravotor.smarteducation.ui.activity.EmptyActivity
import com.dravotor.smarteducation.ui.activity.MainActivity
import com.dravotor.smarteducation.ui.activity.login.ProtocolActivity
import com.dravotor.smarteducation.ui.activity.mine.AppInfoActivity
import com.dravotor.smarteducation.ui.activity.mine.HelpActivity
import com.dravotor.smarteducation.ui.activity.mine.SwitchUserActivity
import com.dravotor.smarteducation.ui.fragment.mine.AccountSafeActivity
import com.dravotor.smarteducation.ui.fragment.mine.ChangePasswordActivity
import com.dravotor.smarteducation.ui.fragment.mine.PersonInfoActivity
import com.dravotor.smarteducation.ui.fragment.mine.SettingActivity
import com.dravotor.smarteducation.widget.MineQuickEntrance
import com.dravotor.smarteducation.widget.ShareWindow
import com.dravotor.smarteducation.ui.fragment.mine.MineFragment
import com.teldetia.base.preference.PreferencesUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 44-46 and 48-52: the Mine tab, its settings, account and share, and the password rules. */
@RunWith(RobolectricTestRunner::class)
class MineJobsTest {
    private lateinit var server: BackendServer
    private val prefs get() = PreferencesUtil.getInstance()

    @Before
    fun setUp() {
        server = TestBackend.start()
    }

    @After
    fun tearDown() = server.stop()

    private fun mine(): MainActivity {
        val main = Rest.launch(MainActivity::class.java)
        Rest.click(main.view(R.id.tab_mine))
        return main
    }

    private fun settings(): SettingActivity {
        Rest.click(mine().view(R.id.iv_setting))
        return Rest.follow() as SettingActivity
    }

    private fun rightText(entrance: View) = entrance.view<TextView>(R.id.tv_right).text.toString()

    @Test
    fun profileOverview() {
        Rest.login(server, "teacher01", "Teach@123")
        val main = mine()
        assertEquals("王老师", main.view<TextView>(R.id.tv_name).text.toString())
        assertEquals("教师", main.view<TextView>(R.id.tv_job).text.toString())
        assertEquals(View.GONE, main.view<View>(R.id.ll_unLogin).visibility)
        Rest.click(main.view(R.id.ll_activity))
        val empty = Rest.next()!!
        assertEquals(EmptyActivity::class.java.name, empty.component!!.className)
        assertEquals("活动", empty.getStringExtra("title"))
    }

    @Test
    fun personalInfo() {
        Rest.login(server, "teacher01", "Teach@123")
        Rest.click(mine().view<MineQuickEntrance>(R.id.info_entrance))
        val info = Rest.follow() as PersonInfoActivity
        Rest.await { info.view<TextView>(R.id.tv_name).text.toString() == "teacher01" }
        assertEquals("用户名", info.view<TextView>(R.id.tv_account).text.toString())
    }

    @Test
    fun switchRole() {
        Rest.login(server, "multi01", "Multi@123")
        val oldToken = prefs.getString(ACCESS_TOKEN)
        Rest.click(mine().view<MineQuickEntrance>(R.id.switch_entrance))
        var roles: Intent? = null
        Rest.await { Rest.next().also { roles = it } != null }
        val switch = Rest.launch(SwitchUserActivity::class.java, roles)
        val rows = switch.view<RecyclerView>(R.id.recyclerView)
        assertEquals(3, rows.adapter!!.itemCount)
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 2000)
        Rest.click(rows.findViewHolderForAdapterPosition(1)!!.itemView)
        Rest.await { prefs.getString(ROLE_ID) == "2" && switch.isFinishing }
        assertFalse(oldToken == prefs.getString(ACCESS_TOKEN))
    }

    @Test
    fun settingsClearCacheRateNotificationsAndLogOut() {
        Rest.login(server, "teacher01", "Teach@123")
        val app = RuntimeEnvironment.getApplication()
        JPushInterface.setAlias(app, 1001, "1001_002")
        val setting = settings()
        Rest.click(setting.view(R.id.entrance_clearCache))
        assertEquals("当前缓存0M", rightText(setting.view(R.id.entrance_clearCache)))
        Rest.click(setting.view(R.id.entrance_score))
        assertTrue(Rest.next()!!.data.toString().startsWith("market://details?id="))
        Rest.click(setting.view(R.id.entrance_message))
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", Rest.next()!!.action)

        Rest.click(setting.view(R.id.entrance_exit))
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Rest.idle()
        assertFalse(prefs.getBoolean("isLogin", false))
        assertEquals("", prefs.getString(ACCESS_TOKEN, ""))
        assertNull(app.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getString("alias", null))
        val back = Rest.next()!!
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        assertTrue(back.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        val main = Rest.launch(MainActivity::class.java, back)
        Rest.click(main.view(R.id.tab_mine))
        assertEquals(View.VISIBLE, main.view<View>(R.id.ll_unLogin).visibility)
    }

    private fun changePassword(old: String, new: String): ChangePasswordActivity {
        val setting = settings()
        Rest.click(setting.view(R.id.entrance_account))
        val safe = Rest.follow() as AccountSafeActivity
        Rest.click(safe.view(R.id.entrance_password))
        val change = Rest.follow() as ChangePasswordActivity
        change.view<EditText>(R.id.et_oldPassword).setText(old)
        change.view<EditText>(R.id.et_password).setText(new)
        Rest.click(change.view(R.id.tv_complete))
        return change
    }

    @Test
    fun changePasswordThenTheNewOneLogsIn() {
        Rest.login(server, "teacher01", "Teach@123")
        val change = changePassword("Teach@123", "Newpass99")
        Rest.await { change.isFinishing }
        assertNotNull(Rest.token(server, "teacher01", "Newpass99"))
        assertNull(Rest.token(server, "teacher01", "Teach@123"))
    }

    @Test
    fun anOldPasswordThatDoesNotMatchChangesNothing() {
        Rest.login(server, "teacher01", "Teach@123")
        val change = changePassword("Wrong@123", "Newpass99")
        Thread.sleep(500)
        Rest.idle()
        assertFalse(change.isFinishing)
        assertNotNull(Rest.token(server, "teacher01", "Teach@123"))
        assertNull(Rest.token(server, "teacher01", "Newpass99"))
    }

    @Test
    fun theNewPasswordIsCheckedAsTheCodeChecks() {
        Rest.login(server, "teacher01", "Teach@123")
        val change = changePassword("Teach@123", "abcdefg1")
        // Eight or more characters with an upper case letter, a lower case letter and a digit.
        for (weak in listOf("abcdefg1", "ABCDEFG1", "Abcdefgh", "Abc1")) {
            change.view<EditText>(R.id.et_password).setText(weak)
            Rest.click(change.view(R.id.tv_complete))
            assertFalse(change.isFinishing)
            assertEquals("请按提示要求输入密码", ShadowToast.getTextOfLatestToast())
        }
        change.view<EditText>(R.id.et_password).setText("   ")
        Rest.click(change.view(R.id.tv_complete))
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast())
        assertNotNull(Rest.token(server, "teacher01", "Teach@123"))
    }

    @Test
    fun aboutTheAppAndItsAgreements() {
        val setting = settings()
        Rest.click(setting.view(R.id.entrance_appInfo))
        val about = Rest.follow() as AppInfoActivity
        val tips = about.view<TextView>(R.id.tv_tips)
        val spans = (tips.text as android.text.Spanned).getSpans(0, tips.text.length, ClickableSpan::class.java)
        spans[1].onClick(tips)
        val protocol = Rest.next()!!
        assertEquals(ProtocolActivity::class.java.name, protocol.component!!.className)
        assertEquals(2, protocol.getIntExtra("type", 0))
        Rest.launch(ProtocolActivity::class.java, protocol)
    }

    @Test
    fun help() {
        Rest.click(mine().view<MineQuickEntrance>(R.id.help_entrance))
        val help = Rest.follow() as HelpActivity
        assertEquals(server.url() + "plat/api/helpFeedback/hot", shadowOf(help.webView).lastLoadedUrl)
    }

    @Test
    fun shareTheAppFromMineAndSettings() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val main = mine()
        Rest.click(main.view<MineQuickEntrance>(R.id.download_entrance))
        val fromMine = shareWindow(main.supportFragmentManager.fragments.first { it is MineFragment })
        Rest.await { fromMine.isShowing }
        Rest.click(fromMine.contentView.view(R.id.tv_wx))
        val send = Rest.next()!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("com.tencent.mm", send.`package`)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("pkgname=com.dravotor.smarteducation"))

        val setting = settings()
        Rest.click(setting.view(R.id.entrance_share))
        val fromSettings = shareWindow(setting)
        Rest.await { fromSettings.isShowing }
        Rest.click(fromSettings.contentView.view(R.id.tv_pyq))
        assertEquals("com.tencent.mm", Rest.next()!!.`package`)
    }

    private fun shareWindow(owner: Any) =
        (owner.javaClass.getDeclaredField("shareWindowLazy").apply { isAccessible = true }.get(owner) as Lazy<*>).value as ShareWindow
}
