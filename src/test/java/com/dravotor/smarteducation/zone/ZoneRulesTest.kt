package com.dravotor.smarteducation.zone

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.auth.token.TokenRefreshHandler
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.ThirdBackWebActivity
import com.dravotor.smarteducation.base.ZONE_TOKEN
import com.dravotor.smarteducation.model.response.zone.ZoneApplication
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.dravotor.smarteducation.model.response.zone.ZoneMember
import com.dravotor.smarteducation.ui.activity.zone.ZoneDetailActivity2
import com.dravotor.smarteducation.ui.activity.zone.ZoneMemberActivity
import com.dravotor.smarteducation.zone.ZoneTestSupport.await
import com.dravotor.smarteducation.zone.ZoneTestSupport.build
import com.dravotor.smarteducation.zone.ZoneTestSupport.click
import com.dravotor.smarteducation.zone.ZoneTestSupport.count
import com.dravotor.smarteducation.zone.ZoneTestSupport.items
import com.dravotor.smarteducation.zone.ZoneTestSupport.login
import com.dravotor.smarteducation.zone.ZoneTestSupport.openZoneTab
import com.dravotor.smarteducation.zone.ZoneTestSupport.tap
import com.lxj.xpopup.impl.ConfirmPopupView
import com.teldetia.base.preference.PreferencesUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** The rules of the zone tab: the app gate, the zone token refresh and its limit, and the join answers. */
@RunWith(RobolectricTestRunner::class)
class ZoneRulesTest {

    companion object {
        /** The confirm dialog the zone page shows with the server's answer to a join request. */
        fun joinAnswer(page: ZoneDetailActivity2): ConfirmPopupView {
            await { ZoneTestSupport.find(page, ConfirmPopupView::class.java) != null }
            return ZoneTestSupport.find(page, ConfirmPopupView::class.java)!!
        }
    }

    @Before
    fun setUp() = ZoneTestSupport.start()

    @After
    fun tearDown() = ZoneTestSupport.server.stop()

    private fun openApp(code: String, list: Int = R.id.rv_app): Pair<com.dravotor.smarteducation.ui.activity.MainActivity, View> {
        val (main, zone) = openZoneTab()
        val v = zone.requireView()
        await { count(v, R.id.rv_app) == 5 && count(v, R.id.rv_recommendApp) > 0 }
        tap(v, list, items<ZoneApplication>(v, list).indexOfFirst { it.code == code })
        return main to v
    }

    @Test
    fun appGate_incompleteProfileGetsTheCompleteInfoPrompt() {
        login(TEACHER, perfect = "0", license = "1")
        val (main, _) = openApp("9001")
        await { ZoneTestSupport.find(main, ConfirmPopupView::class.java) != null }
        val prompt = ZoneTestSupport.find(main, ConfirmPopupView::class.java)!!
        assertEquals("基础信息获取失败", prompt.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertNull(shadowOf(main).peekNextStartedActivity())
    }

    @Test
    fun appGate_certificationInProgressOpensTheApp() {
        login(TEACHER, perfect = "0", license = "2")
        val (main, _) = openApp("9001")
        await { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(ThirdBackWebActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun appGate_enrolmentIsOpenToAParentWithoutCompleteInfo() {
        login(Account("parent01", "Parent@123", "1002", 2, "5001"), perfect = "0", license = "0")
        val (main, _) = openApp("9010", R.id.rv_recommendApp)
        await { shadowOf(main).peekNextStartedActivity() != null }
        val web = shadowOf(main).nextStartedActivity
        assertTrue(web.getStringExtra(ThirdBackWebActivity.URL)!!.startsWith("http://enroll.portal.example/app-login?source=app&token="))
    }

    private fun members(): ZoneMemberActivity =
        build(Intent(RuntimeEnvironment.getApplication(), ZoneMemberActivity::class.java).putExtra("spaceId", "2001")) as ZoneMemberActivity

    private fun handler(page: ZoneMemberActivity) = Proxy.getInvocationHandler(page.mPresenter.memberService) as TokenRefreshHandler

    @Test
    fun expiredZoneTokenIsRefreshedAndTheCallRetried() {
        login(TEACHER)
        PreferencesUtil.getInstance().setString(ZONE_TOKEN, "expired-zone-token")
        val page = members()
        await { count(page.window.decorView, R.id.recyclerView) == 3 }
        assertTrue(items<ZoneMember>(page.window.decorView, R.id.recyclerView).any { it.name == "王老师" })
        assertNotEquals("expired-zone-token", PreferencesUtil.getInstance().getString(ZONE_TOKEN))
        assertEquals(1, handler(page).retryCount)
    }

    @Test
    fun zoneTokenRefreshStopsAfterFiveTries() {
        login(TEACHER)
        PreferencesUtil.getInstance().setString(ACCESS_TOKEN, "revoked-access-token")
        PreferencesUtil.getInstance().setString(ZONE_TOKEN, "expired-zone-token")
        val page = members()
        val tokens = handler(page)
        await { tokens.retryCount == 5 }
        Thread.sleep(300)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(5, tokens.retryCount)
        assertEquals(0, count(page.window.decorView, R.id.recyclerView))
    }

    private fun zonePage(id: String): ZoneDetailActivity2 = build(
        Intent(RuntimeEnvironment.getApplication(), ZoneDetailActivity2::class.java)
            .putExtra("from", ZoneDetailActivity2.FROM_ROOT)
            .putExtra("entity", ZoneEntity(id = id, name = "", type = 1))
    ) as ZoneDetailActivity2

    @Test
    fun joinAnswers() {
        // not a member of a closed zone: the request waits for a manager, and stays so
        login(STUDENT)
        val closed = zonePage("2003")
        val join = closed.window.decorView.findViewById<View>(R.id.tv_right)!!
        await { join.isShown }
        click(join)
        assertEquals("申请已提交,请等待管理员审核", joinAnswer(closed).findViewById<TextView>(R.id.tv_content)!!.text.toString())
        click(joinAnswer(closed).findViewById(R.id.tv_confirm))
        await { ZoneTestSupport.find(closed, ConfirmPopupView::class.java) == null }
        assertTrue(join.isShown)
        // not a member of an open zone: joined at once
        val open = zonePage("2001")
        await { open.window.decorView.findViewById<View>(R.id.tv_right)!!.isShown }
        click(open.window.decorView.findViewById<View>(R.id.tv_right)!!)
        assertEquals("已加入空间", joinAnswer(open).findViewById<TextView>(R.id.tv_content)!!.text.toString())
        click(joinAnswer(open).findViewById(R.id.tv_confirm))
        await { open.window.decorView.findViewById<View>(R.id.iv_right)!!.isShown }
        // a member asking again
        open.mPresenter.loadSpaceInfo("2001", PreferencesUtil.getInstance().getString(ACCESS_TOKEN))
        await { (ZoneTestSupport.find(open, ConfirmPopupView::class.java)?.findViewById<TextView>(R.id.tv_content)?.text?.toString() ?: "") == "您已是该空间成员" }
        // a zone that does not exist
        open.mPresenter.loadSpaceInfo("9999", PreferencesUtil.getInstance().getString(ACCESS_TOKEN))
        await { ZoneTestSupport.lastToast() == "空间不存在" }
    }
}
