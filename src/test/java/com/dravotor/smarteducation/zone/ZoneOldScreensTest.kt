/*
 * Starts older zone screens by hand after a direct sign-in with TestBackend. The screens are
 * ZoneFragment hosted in a bare FragmentActivity, ZoneDetailActivity and ZoneMsgListActivity built
 * from intents with extras, and the transcript and message detail pages, whose URLs are checked. A
 * fourth test checks that an empty zone page shows its empty view again after a retry. Screens are
 * built with Screens.build and polled with await until their lists or load states settle. Message
 * rows pass their content to ZoneMsgDetailActivity2, which is read through the WebView shadow
 * after a page-finished event is fired.
 */
package com.dravotor.smarteducation.zone

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.Screens.await
import com.dravotor.smarteducation.Screens.build
import com.dravotor.smarteducation.Screens.count
import com.dravotor.smarteducation.Screens.items
import com.dravotor.smarteducation.Screens.next
import com.dravotor.smarteducation.Screens.tap
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.model.response.home.ZoneItemMulti
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.dravotor.smarteducation.model.response.zone.ZoneListMulti
import com.dravotor.smarteducation.model.response.zone.ZoneMemberApp
import com.dravotor.smarteducation.ui.activity.zone.TranscriptActivity
import com.dravotor.smarteducation.ui.activity.zone.ZoneDetailActivity
import com.dravotor.smarteducation.ui.activity.zone.ZoneMsgDetailActivity2
import com.dravotor.smarteducation.ui.activity.zone.ZoneMsgListActivity
import com.dravotor.smarteducation.ui.fragment.zone.ZoneFragment
import com.teldetia.base.loadsir.EmptyCallback
import com.teldetia.base.loadsir.LoadingCallback
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The older zone screens that nothing in MainActivity opens run when started. */
@RunWith(RobolectricTestRunner::class)
class ZoneOldScreensTest {

    @get:Rule
    val backend = TestBackend.Running()

    /**
     * Signs in on TestBackend.server directly, without the login screens the other zone tests go
     * through.
     */
    private fun signIn() = TestBackend.signIn(TestBackend.server, "teacher01", "Teach@123")

    private fun intent(cls: Class<*>) = Intent(RuntimeEnvironment.getApplication(), cls)

    @Test
    fun oldWorkspaceFragmentLoadsTasksAndZones() {
        signIn()
        // A plain FragmentActivity hosts the fragment, so none of MainActivity's tabs take part.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().visible().get()
        val zone = ZoneFragment()
        // commitNow adds the fragment at once rather than on a later pass of the looper.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, zone).commitNow()
        // The wait also covers the fragment's view not yet existing, since count needs
        // requireView.
        await { zone.view != null && count(zone.requireView(), R.id.recyclerView) == 1 }
        // the one zone of the teacher, under the list's header
        assertEquals("实验一小语文教研空间", ((zone.zoneListAdapter.data[0] as ZoneListMulti).entity as ZoneEntity).name)
    }

    @Test
    fun oldZonePageAndItsMessageList() {
        signIn()
        // Only the id and type are set on the entity extra; the name is left blank.
        val page = build(intent(ZoneDetailActivity::class.java).putExtra("entity", ZoneEntity(id = "2001", name = "", type = 1)))
        await { count(page.window.decorView, R.id.rv_msg) > 0 && count(page.window.decorView, R.id.rv_discuss) > 0 }
        // The message list gets the zone id and a ZoneMemberApp of type MESSAGE.
        val list = build(intent(ZoneMsgListActivity::class.java).putExtra("spaceId", "2001")
            .putExtra("item", ZoneMemberApp(R.drawable.icon_member_details, "信息", ZoneItemMulti.MESSAGE))) as ZoneMsgListActivity
        await { count(list.window.decorView, R.id.recyclerView) == 2 }
        // Every row of this list must be of the MESSAGE_LIST kind.
        assertTrue(items<ZoneItemMulti>(list.window.decorView, R.id.recyclerView).all { it.itemType == ZoneItemMulti.MESSAGE_LIST })

        // a notice row, tapped on either screen, reaches the detail page once that has loaded
        EventBus.getDefault().removeAllStickyEvents()
        // The sticky events cleared just above leave nothing from earlier on the bus when the rows
        // are tapped; position 1 is the list's second row.
        tap(list.window.decorView, R.id.recyclerView, 1)
        assertTrue(handed(next(list)).contains("期末复习资料"))
        tap(page.window.decorView, R.id.rv_msg, 0)
        assertTrue(handed(next(page)).contains("本周教研安排"))
    }

    /** What a detail page's script got last, once the page has loaded. */
    private fun handed(detail: Activity): String {
        // Fires onPageFinished on the WebView's client with the last loaded URL, then returns the
        // last script the page ran, which carries the tapped item.
        val web = (detail as ZoneMsgDetailActivity2).webView
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        return shadowOf(web).lastEvaluatedJavascript
    }

    @Test
    fun emptyOldZonePageShowsTheEmptyViewAgainAfterARetry() {
        // zone 2003 of manager01 has no messages, discussions or questionnaires
        TestBackend.signIn(TestBackend.server, "manager01", "Manager@123")
        // Type 3 on the entity extra, with zone 2003 read as this account.
        val page = build(intent(ZoneDetailActivity::class.java).putExtra("entity", ZoneEntity(id = "2003", name = "", type = 3))) as ZoneDetailActivity
        // Waits until the LoadSir service shows EmptyCallback.
        await { page.loadService.currentCallback == EmptyCallback::class.java }
        // the empty view, tapped, loads again
        page.loadService.loadLayout.let { it.getChildAt(it.childCount - 1) }.performClick()
        assertEquals(LoadingCallback::class.java, page.loadService.currentCallback)
        await { page.loadService.currentCallback == EmptyCallback::class.java }
    }

    @Test
    fun transcriptAndMessageDetailPagesLoadFromTheBackend() {
        signIn()
        val transcript = build(intent(TranscriptActivity::class.java)) as TranscriptActivity
        // The transcript page's url is built on the backend's base URL with a fixed id.
        assertEquals(TestBackend.server.url() + "jianbao?id=1001", transcript.url)
        val detail = build(intent(ZoneMsgDetailActivity2::class.java)) as ZoneMsgDetailActivity2
        // The detail page's url is also built on the backend's base URL.
        assertEquals(TestBackend.server.url() + "plat/api/news/infoDetal", detail.url)
    }
}
