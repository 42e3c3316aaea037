/*
 * Checks the message centre, the push-message list both as its own screen and as the message tab,
 * and how the message tab copes with the backend stopped. Each test signs in as teacher01 through
 * TestBackend, and list contents are awaited with Screens.await because rows arrive
 * asynchronously. assertDiscussMenu holds the shared expectation for the first push row: it opens
 * ZoneDetailActivity2 on discuss menu 22 of space 2001, as PushRoutingTest checks for links.
 */
package com.dravotor.smarteducation.rest

import android.content.Intent
import android.view.View
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.Screens
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.TestBackend.server
import com.dravotor.smarteducation.base.Discuss
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.dravotor.smarteducation.ui.activity.MessageActivity
import com.dravotor.smarteducation.ui.activity.message.MessageListActivity
import com.dravotor.smarteducation.ui.activity.message.PushMessageActivity
import com.dravotor.smarteducation.ui.activity.zone.ZoneDetailActivity2
import com.dravotor.smarteducation.ui.fragment.MessageFragment
import com.teldetia.base.preference.PreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The message centre, the push-message list (screen and tab) and a tapped notification. */
@RunWith(RobolectricTestRunner::class)
class MessageJobsTest {
    @get:Rule
    val backend = TestBackend.Running()

    @Test
    fun messageCentreByType() {
        val main = TestBackend.signIn(server, "teacher01", "Teach@123")
        Screens.click(main.view(R.id.tab_mine))
        Screens.click(main.view(R.id.iv_msg))
        val centre = Screens.next(main) as MessageActivity
        Screens.click(centre.view(R.id.item_comment))
        val list = Screens.next(centre) as MessageListActivity
        // The comment entry must open the list with the comment type, not just any message list.
        assertEquals(MessageListActivity.TAG_COMMENT, list.type)
        Screens.await { Screens.count(list.window.decorView, R.id.recyclerView) == 1 }
    }

    @Test
    fun pushListOpensItsTarget() {
        TestBackend.signIn(server, "teacher01", "Teach@123")
        // Built directly from an intent rather than navigated to, so it shares only the sign-in
        // state with the main screen.
        val screen = Screens.build(Intent(RuntimeEnvironment.getApplication(), PushMessageActivity::class.java))
        val rows = screen.window.decorView
        Screens.await { Screens.count(rows, R.id.recycler_view) == 3 }
        // The newest row first; the first page records its time for the message red dot.
        assertEquals("2026-12-16 10:00:00", PreferencesUtil.getInstance().getString(PreferencesUtil.getInstance().getString(USER_ID) + "key_last_time"))
        Screens.tap(rows, R.id.recycler_view, 0)
        // The row's tap starts the target from the push screen itself, so that screen's shadow
        // holds the intent.
        assertDiscussMenu(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun messageTabShowsThePushListAndClearsItsDot() {
        val main = TestBackend.signIn(server, "teacher01", "Teach@123")
        val dot = main.view<View>(R.id.tab_message).view<View>(R.id.view_tab_dot)
        // The dot must show before the tab is opened; otherwise the later GONE check would prove
        // nothing.
        Screens.await { dot.visibility == View.VISIBLE }
        Screens.click(main.view(R.id.tab_message))
        val rows = main.supportFragmentManager.fragments.first { it is MessageFragment }.requireView()
        Screens.await { Screens.count(rows, R.id.recycler_view) == 3 }
        // Read up to the newest message, the dot goes on the next return to the main screen.
        TestBackend.main.pause().resume()
        Screens.await { dot.visibility == View.GONE }
        Screens.tap(rows, R.id.recycler_view, 0)
        assertDiscussMenu(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun messageTabOpensWithTheBackendDown() {
        val main = TestBackend.signIn(server, "teacher01", "Teach@123")
        // on a device, an exception nothing catches on the main thread ends the app
        val crashes = mutableListOf<Throwable>()
        // Collects any exception that escapes on the test thread instead of letting it end the
        // test at once, so the assertion below can report all of them.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            // The backend is stopped only after sign-in, so the message tab's own requests are the
            // ones that fail.
            server.stop()
            Screens.click(main.view(R.id.tab_message))
            Screens.awaitToast("网络出错")
            // Gives late callbacks time to arrive before the looper is drained and the handler is
            // removed.
            Thread.sleep(500)
            Screens.idle()
        } finally {
            // Cleared even when a step throws, so later tests on this thread keep the default
            // handling.
            Thread.currentThread().uncaughtExceptionHandler = null
        }
        // Comparing with an empty list prints every caught exception in the failure message.
        assertEquals(emptyList<Throwable>(), crashes)
    }

    /**
     * The row's intent must name discuss menu 22 of space 2001, opened as a sub-menu rather than
     * at the zone root.
     */
    private fun assertDiscussMenu(target: Intent) {
        assertEquals(ZoneDetailActivity2::class.java.name, target.component!!.className)
        assertEquals(ZoneDetailActivity2.FROM_SUB, target.getStringExtra("from"))
        assertEquals(Discuss, target.getStringExtra("appKey"))
        assertEquals("22", target.getStringExtra("menuId"))
        assertEquals("2001", target.getParcelableExtra<ZoneEntity>("entity")!!.id)
    }
}
