/*
 * Checks the zone tab's rules against TestBackend: which profile and licence values let an app
 * open, how the zone token is refreshed and retried, and how join requests are answered. openApp
 * signs in, waits for the lists, writes PERFECT and LICENSE to preferences, then taps an app.
 * members() makes the zone token expire before the member screen loads, so the TokenRefreshHandler
 * behind the member service has to act. zonePage builds a ZoneDetailActivity2 directly, and
 * results are read from popups, started intents, toasts and the handler's retryCount.
 */
package com.dravotor.smarteducation.zone

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.auth.token.TokenRefreshHandler
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.Screens.await
import com.dravotor.smarteducation.Screens.build
import com.dravotor.smarteducation.Screens.click
import com.dravotor.smarteducation.Screens.count
import com.dravotor.smarteducation.Screens.find
import com.dravotor.smarteducation.Screens.items
import com.dravotor.smarteducation.Screens.lastToast
import com.dravotor.smarteducation.Screens.next
import com.dravotor.smarteducation.Screens.tap
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.LICENSE
import com.dravotor.smarteducation.base.PERFECT
import com.dravotor.smarteducation.base.ThirdBackWebActivity
import com.dravotor.smarteducation.base.ZONE_TOKEN
import com.dravotor.smarteducation.model.response.zone.ZoneApplication
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.dravotor.smarteducation.model.response.zone.ZoneMember
import com.dravotor.smarteducation.ui.activity.MainActivity
import com.dravotor.smarteducation.ui.activity.zone.ZoneDetailActivity2
import com.dravotor.smarteducation.ui.activity.zone.ZoneMemberActivity
import com.dravotor.smarteducation.zone.ZoneTestSupport.confirmPopup
import com.dravotor.smarteducation.zone.ZoneTestSupport.openSettings
import com.dravotor.smarteducation.zone.ZoneTestSupport.openZoneTab
import com.dravotor.smarteducation.zone.ZoneTestSupport.token
import com.lxj.xpopup.impl.ConfirmPopupView
import com.teldetia.base.preference.PreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** The rules of the zone tab: the app gate, the zone token refresh and its limit, and the join answers. */
@RunWith(RobolectricTestRunner::class)
class ZoneRulesTest {

    @get:Rule
    val backend = TestBackend.Running()

    /** Signs in, sets the gate's values, and taps the app with the code. */
    private fun openApp(code: String, perfect: String, license: String, account: String = "teacher01", password: String = "Teach@123", list: Int = R.id.rv_app): MainActivity {
        val (main, zone) = openZoneTab(account, password)
        val v = zone.requireView()
        // Both lists are awaited so the tapped app can be found in whichever list is passed.
        await { count(v, R.id.rv_app) == 5 && count(v, R.id.rv_recommendApp) > 0 }
        // The gate values are written after loading and before the tap, so the tap is what reads
        // them.
        PreferencesUtil.getInstance().apply { setString(PERFECT, perfect); setString(LICENSE, license) }
        tap(v, list, items<ZoneApplication>(v, list).indexOfFirst { it.code == code })
        return main
    }

    @Test
    fun appGate_incompleteProfileGetsTheCompleteInfoPrompt() {
        // perfect 0 with license 1 stops the app with a prompt and starts nothing.
        val main = openApp("9001", perfect = "0", license = "1")
        val prompt = confirmPopup(main)
        assertEquals("基础信息获取失败", prompt.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertNull(shadowOf(main).peekNextStartedActivity())
    }

    @Test
    fun appGate_certificationInProgressOpensTheApp() {
        // license 2 lets the app through even with perfect 0.
        val main = openApp("9001", perfect = "0", license = "2")
        await { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(ThirdBackWebActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun appGate_enrolmentIsOpenToAParentWithoutCompleteInfo() {
        // For a parent, the enrolment app 9010 sits in the recommended list and opens even with
        // both values at 0.
        val main = openApp("9010", perfect = "0", license = "0", account = "parent01", password = "Parent@123", list = R.id.rv_recommendApp)
        await { shadowOf(main).peekNextStartedActivity() != null }
        val web = shadowOf(main).nextStartedActivity
        assertTrue(web.getStringExtra(ThirdBackWebActivity.URL)!!.startsWith("http://enroll.portal.example/app-login?source=app&token="))
    }

    /** The member screen opened from the zone settings, with the tokens the test gives it. */
    private fun members(access: String?): ZoneMemberActivity {
        val settings = openSettings()
        // Zone-token answers of the screens before still on their way would overwrite the token set here.
        Thread.sleep(300)
        // The sleep lets those answers arrive, and idling the main looper runs their callbacks
        // before the tokens are written.
        shadowOf(Looper.getMainLooper()).idle()
        // A null access leaves the stored access token as it was; the zone token is set to an
        // expired value in every case.
        PreferencesUtil.getInstance().apply { access?.let { setString(ACCESS_TOKEN, it) }; setString(ZONE_TOKEN, "expired-zone-token") }
        click(settings.findViewById(R.id.ll_member))
        return next(settings) as ZoneMemberActivity
    }

    /**
     * memberService is a java.lang.reflect.Proxy, and its invocation handler is the
     * TokenRefreshHandler whose retryCount the tests read.
     */
    private fun handler(page: ZoneMemberActivity) = Proxy.getInvocationHandler(page.mPresenter.memberService) as TokenRefreshHandler

    @Test
    fun expiredZoneTokenIsRefreshedAndTheCallRetried() {
        val page = members(null)
        // With the access token left from sign-in, the refresh succeeds and the member list loads.
        await { count(page.window.decorView, R.id.recyclerView) == 3 }
        assertTrue(items<ZoneMember>(page.window.decorView, R.id.recyclerView).any { it.name == "王老师" })
        // The stored zone token must have been replaced by the refresh.
        assertNotEquals("expired-zone-token", PreferencesUtil.getInstance().getString(ZONE_TOKEN))
        // After the retried call succeeds, retryCount reads 0.
        assertEquals(0, handler(page).retryCount)
    }

    @Test
    fun zoneTokenRefreshStopsAfterFiveTries() {
        // With a revoked access token the refresh cannot succeed, so the handler keeps retrying.
        val page = members("revoked-access-token")
        val tokens = handler(page)
        await { tokens.retryCount == 5 }
        // The sleep and idle give any further retry time to run, so the count staying at 5 shows
        // the limit holds.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(5, tokens.retryCount)
        // No members show once the handler has given up.
        assertEquals(0, count(page.window.decorView, R.id.recyclerView))
    }

    /** The zone page as its callers open it: the app's search keeps users out of a zone that is not open. */
    private fun zonePage(id: String): ZoneDetailActivity2 = build(
        Intent(RuntimeEnvironment.getApplication(), ZoneDetailActivity2::class.java)
            .putExtra("from", ZoneDetailActivity2.FROM_ROOT)
            .putExtra("entity", ZoneEntity(id = id, name = "", type = 1))
    ) as ZoneDetailActivity2

    @Test
    fun joinAnswers() {
        // not a member of a closed zone: the request waits for a manager, and stays so
        TestBackend.signIn(TestBackend.server, "teacher01", "Teach@123")
        // Zone 2003 is closed, and this teacher is not a member of it.
        val closed = zonePage("2003")
        val join = closed.window.decorView.findViewById<View>(R.id.tv_right)!!
        await { join.isShown }
        click(join)
        assertEquals("申请已提交,请等待管理员审核", confirmPopup(closed).findViewById<TextView>(R.id.tv_content)!!.text.toString())
        // The popup is looked up again for its confirm button, then awaited until it is gone.
        click(confirmPopup(closed).findViewById(R.id.tv_confirm))
        await { find(closed.window.decorView, ConfirmPopupView::class.java) == null }
        // The join control stays visible while the request waits.
        assertTrue(join.isShown)
        // a member (the teacher, of 2001) asking to join
        closed.mPresenter.applyJoinSpace("2001", token())
        // The fallback to an empty string keeps the wait polling while no popup is present.
        await { (find(closed.window.decorView, ConfirmPopupView::class.java)?.findViewById<TextView>(R.id.tv_content)?.text?.toString() ?: "") == "您已是该空间成员" }
        // a zone that does not exist
        closed.mPresenter.applyJoinSpace("9999", token())
        // An unknown zone id is answered with a toast rather than a popup.
        await { lastToast() == "空间不存在" }
    }
}
