/*
 * Drives the zone content screens under Robolectric against the running test backend, and checks
 * that empty, failed or unauthorised actions change nothing. Each test signs in, reaches a screen
 * through ContentSupport's menu, item, publisher and tab helpers, acts on its views, and then
 * checks two things: the toast or view state, and what the backend holds, read back through zone
 * calls. Where an action must be refused, a count or field read after it is compared with its
 * earlier value. setUp runs before every test, so each one starts with a fresh object store client
 * and granted storage permissions.
 */
package com.dravotor.smarteducation.content

import android.Manifest
import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.Screens.await
import com.dravotor.smarteducation.Screens.build
import com.dravotor.smarteducation.Screens.click
import com.dravotor.smarteducation.Screens.count
import com.dravotor.smarteducation.Screens.idle
import com.dravotor.smarteducation.Screens.lastToast
import com.dravotor.smarteducation.Screens.row
import com.dravotor.smarteducation.Screens.rv
import com.dravotor.smarteducation.Screens.tap
import com.dravotor.smarteducation.Screens.tapChild
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.TestBackend.server
import com.dravotor.smarteducation.TestBackend.signIn
import com.dravotor.smarteducation.content.ContentSupport.dialog
import com.dravotor.smarteducation.content.ContentSupport.forResult
import com.dravotor.smarteducation.content.ContentSupport.openActivity
import com.dravotor.smarteducation.content.ContentSupport.openItem
import com.dravotor.smarteducation.content.ContentSupport.openMenu
import com.dravotor.smarteducation.content.ContentSupport.picked
import com.dravotor.smarteducation.content.ContentSupport.picture
import com.dravotor.smarteducation.content.ContentSupport.publisher
import com.dravotor.smarteducation.content.ContentSupport.tab
import com.dravotor.smarteducation.content.ContentSupport.zone
import com.dravotor.smarteducation.content.v
import com.dravotor.smarteducation.model.response.Status
import com.dravotor.smarteducation.ui.activity.zone.activity.ActivitySummaryFragment
import com.dravotor.smarteducation.ui.activity.zone.activity.ZoneActivityViewModel
import com.dravotor.smarteducation.ui.activity.zone.discuss.ChoosePicFragment
import com.dravotor.smarteducation.ui.activity.zone.discuss.DiscussDetailActivity
import com.dravotor.smarteducation.ui.activity.zone.discuss.DiscussPublishActivity
import com.dravotor.smarteducation.ui.activity.zone.discuss.InfoPublishActivity
import com.dravotor.smarteducation.ui.activity.zone.discuss.ReplyCommentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.IOException

/** The rules of the content jobs: empty posts and comments, failed uploads, sign-in rounds, reply and delete rights. */
@RunWith(RobolectricTestRunner::class)
class ContentRulesTest {
    @get:Rule
    val backend = TestBackend.Running()

    @Before
    fun setUp() {
        // Builds the object store client again once the rule has started the backend, so that
        // uploads made later in the test go to it.
        ContentSupport.start()
        // Storage permissions are granted up front so that picking pictures does not stop at a
        // permission request; audio permission is granted only in the recording test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Counts the Discuss items of menu 22 held by the backend. Only one page of at most 50 is
     * read, so this count is used only to compare before and after.
     */
    private fun discussions() = zone("POST", "getDiscussPage?pageNo=1&pageSize=50&menuId=22")["content"].asJsonArray.size()

    @Test
    fun emptyPostsAreRefusedBeforeSending() {
        val main = signIn(server, "teacher01", "Teach@123")
        val discussMenu = openMenu(main, "Discuss")
        // Read before the publish screen opens, so an equal count at the end shows that the
        // refused tap posted nothing.
        val before = discussions()
        val discuss = publisher(discussMenu) as DiscussPublishActivity
        // The top-right button sends the post; with no text it must toast and keep the screen
        // open.
        click(discuss.v(R.id.ly_right))
        assertEquals("你还没有输入内容", lastToast())
        assertFalse(discuss.isFinishing)
        assertEquals(before, discussions())

        // The Info publisher checks in two steps, title first and then body, so a title alone
        // still gets a second refusal toast.
        val infoMenu = openMenu(main, "Info")
        val info = publisher(infoMenu) as InfoPublishActivity
        click(info.v(R.id.ly_right))
        assertEquals("你还没有输入标题", lastToast())
        info.v<EditText>(R.id.et_info_title).setText("只有标题")
        click(info.v(R.id.ly_right))
        assertEquals("发布内容为空", lastToast())
        assertFalse(info.isFinishing)
    }

    @Test
    fun emptyCommentCannotBeSentAndEmptySummaryIsRefused() {
        val main = signIn(server, "teacher01", "Teach@123")
        val detail = openItem(main, "Discuss", 0) as DiscussDetailActivity
        // Waits for the single seeded comment to load, so the commentCount check below starts from
        // 1.
        await { count(detail.window.decorView, R.id.rv_data_comment) == 1 }
        click(detail.v(R.id.ll_comment))
        // The comment box is a DialogFragment found by its tag; its Dialog holds the input and
        // send views.
        val d = dialog(detail, "CommentDialogFragment").dialog!!
        val send = d.v<TextView>(R.id.send_button)
        // The send button follows the text: off when empty, on after one character, off again once
        // cleared.
        assertFalse(send.isEnabled)
        d.v<EditText>(R.id.et_dialog).setText("x")
        assertTrue(send.isEnabled)
        d.v<EditText>(R.id.et_dialog).setText("")
        assertFalse(send.isEnabled)
        // an empty text that reaches the screen is not sent either
        detail.onItemsChanged("", mutableListOf())
        // Runs the pending main-looper work, so any request started by the empty text would have
        // finished before the count is read.
        idle()
        // Discussion 6001 still reports one comment, so the empty text was not posted.
        assertEquals(1, zone("POST", "getDiscussDetail?discussId=6001")["content"].asJsonObject["commentCount"].asInt)

        val page = openActivity(main)
        tab(page, 5)
        // The summary fragment is found by its type rather than taken from tab()'s returned view.
        val summary = page.supportFragmentManager.fragments.first { it is ActivitySummaryFragment }.requireView()
        click(summary.v(R.id.iv_post))
        assertEquals("你还没有填写内容", lastToast())
        // Activity 7001 still has no summary entries after the refused post.
        assertEquals(0, zone("POST", "NewgetSummaryDetail?activityId=7001")["content"].asJsonArray.size())
    }

    @Test
    fun personalSummarySavedWithoutTextCanStillBeSent() {
        val main = signIn(server, "teacher01", "Teach@123")
        // saved elsewhere with a file and no text yet
        zone("POST", "NewgetSummaryDetailAdd?activityId=7001&type=1&fileUrl=plan.png&fileName=plan.png")
        val page = openActivity(main)
        val view = tab(page, 5)
        // Waits until the view model has loaded the summaries, so the saved file-only entry is on
        // screen before the text is typed and sent.
        await { ViewModelProvider(page)[ZoneActivityViewModel::class.java].getSummaries().value?.status == Status.SUCCESS }
        view.v<EditText>(R.id.et_text).setText("补上心得")
        click(view.v(R.id.iv_post))
        // The personal content view appears once the sent summary is shown.
        await { view.v<View>(R.id.tv_content_personal).visibility == View.VISIBLE }
        // The entry at index 0 of activity 7001 now carries the typed text.
        assertEquals("补上心得", zone("POST", "NewgetSummaryDetail?activityId=7001")["content"].asJsonArray[0].asJsonObject["content"].asString)
    }

    @Test
    fun seekingARecordingThatCannotBeReadKeepsTheScreen() {
        // Granted only here, so the audio panel in record() can start recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val main = signIn(server, "teacher01", "Teach@123")
        val publish = publisher(openMenu(main, "Discuss")) as DiscussPublishActivity
        // Records past the shortest length, writes 64 bytes into the file, stops, and waits for
        // the audio bar to appear.
        ContentSupport.record(publish)
        // audioPath is private, so it is read by reflection; it is the source the player will be
        // given.
        val url = DiscussPublishActivity::class.java.getDeclaredField("audioPath").apply { isAccessible = true }.get(publish) as String
        // Any MediaPlayer given this data source throws the IOException, so the recording cannot
        // be read.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), IOException("unreachable"))
        // a player used out of order reports an error, as a device's does
        ShadowMediaPlayer.setCreateListener { _, shadow -> shadow.invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.EMULATE }
        // dragged before it was played
        val seek = publish.v<SeekBar>(R.id.seek_bar)
        // Calls the seek bar's listener directly with progress 500 and fromUser true, as a drag
        // would.
        shadowOf(seek).onSeekBarChangeListener.onProgressChanged(seek, 500, true)
        idle()
        // The unreadable file and the early seek must neither crash nor close the screen.
        assertFalse(publish.isFinishing)
    }

    /** The list's add button is shown after its rows. */
    private fun canAdd(root: View, id: Int) = (rv(root, id).adapter as BaseQuickAdapter<*, *>).hasFooterLayout()

    @Test
    fun failedUploadAddsNoPicture() {
        val main = signIn(server, "teacher01", "Teach@123")
        val sub = openMenu(main, "Discuss")
        val publish = publisher(sub) as DiscussPublishActivity
        val notice = publisher(openMenu(main, "Info")) as InfoPublishActivity
        // Tapping the picture button adds ChoosePicFragment, whose list holds the Info screen's
        // pictures.
        click(notice.v(R.id.iv_pic))
        val pictures = notice.supportFragmentManager.fragments.first { it is ChoosePicFragment }.requireView()
        // nine, the most a post takes: the add button goes while they upload, and comes back when none arrives
        val nine = Array(9) { picture("lost$it.png") }
        // With the server stopped, each of the nine uploads fails.
        server.stop()
        // 0x16 is 22 in decimal, the same request code that is given to the Info screen below.
        shadowOf(publish).callOnActivityResult(0x16, Activity.RESULT_OK, picked(*nine))
        // Waits for some toast other than the excluded url one, so the wait ends on the upload
        // failure report.
        await { ShadowToast.shownToastCount() > 0 && lastToast() != "url为null" }
        await { canAdd(publish.window.decorView, R.id.rv_choose_pic) }
        // No row was kept for any failed picture.
        assertEquals(0, count(publish.window.decorView, R.id.rv_choose_pic))
        shadowOf(notice).callOnActivityResult(22, Activity.RESULT_OK, picked(*nine))
        await { canAdd(pictures, R.id.fragment_recycler_view) }
        assertEquals(0, count(pictures, R.id.fragment_recycler_view))
    }

    @Test
    fun signInOnlyInsideAnOpenRound() {
        val main = signIn(server, "teacher01", "Teach@123")
        val signInTab = tab(openActivity(main), 1)
        // Both sign-in rounds must be loaded before the first row is checked.
        await { count(signInTab, R.id.recycler_view) == 2 }
        // the first round has ended: its button is off and a tap sends nothing
        val button = signInTab.v<View>(R.id.ll_sign_bg)
        // The first round's label shows its ended text.
        assertEquals("已结束", signInTab.v<TextView>(R.id.tv_sign_in).text.toString())
        val t = SystemClock.uptimeMillis()
        // A real down/up touch pair is sent instead of performClick, so any touch handling on the
        // button runs as well; the two events are 50 ms apart.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
        // The sleep gives any background request time to finish before the second idle runs its
        // callbacks.
        Thread.sleep(300)
        idle()
        // No valid sign-in of activity 7001 has a signTime, so the tap recorded nothing.
        assertNull(zone("POST", "NewgetSignDetail?activityId=7001")["content"].asJsonObject["validSignIn"].asJsonArray
            .firstOrNull { it.asJsonObject.has("signTime") })
    }

    @Test
    fun onlyOwnCommentsAndRepliesCanBeDeleted() {
        // This user wrote the comment on item 0 but not the reply to it.
        val main = signIn(server, "multi01", "Multi@123")
        val detail = openItem(main, "Discuss", 0) as DiscussDetailActivity
        val root = detail.window.decorView
        await { count(root, R.id.rv_data_comment) == 1 }
        // the colleague's own comment offers delete
        assertTrue(row(root, R.id.rv_data_comment, 0).v<View>(R.id.tvDel).visibility == View.VISIBLE)
        // the teacher's reply to it does not, and the server refuses it anyway
        tap(root, R.id.rv_data_comment, 0)
        // Tapping the row starts ReplyCommentActivity for a result; forResult takes that intent,
        // and build starts the screen from it.
        val reply = build(forResult(detail)) as ReplyCommentActivity
        val list = reply.window.decorView
        await { count(list, R.id.rv_reply_list) == 1 }
        assertFalse(row(list, R.id.rv_reply_list, 0).v<View>(R.id.btnDel).visibility == View.VISIBLE)
        // The delete view is tapped although it is hidden, to check that the backend refuses the
        // delete as well.
        tapChild(list, R.id.rv_reply_list, 0, R.id.tv_delete)
        await { lastToast() == "只能删除自己的评论" }
        // After the refusal, the reply is still listed.
        assertEquals(1, count(list, R.id.rv_reply_list))
    }
}
