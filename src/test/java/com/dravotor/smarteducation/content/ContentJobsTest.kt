/*
 * Exercises a signed-in teacher's work on a zone's notices, discussions, questionnaires, videos
 * and activity page under Robolectric. Each test signs in through TestBackend and reaches a screen
 * with ContentSupport's openItem, openMenu, openActivity or publisher helpers. It then drives that
 * screen with clicks, typed text and activity results delivered by hand. Finally it reads the
 * server back through zone, get and stored to confirm that likes, favourites, comments, uploads,
 * sign-ins and summaries were saved. Web-based screens are checked through the BridgeWebView
 * shadow: the URL loaded, the JavaScript sent to the page and the native handlers the page would
 * call.
 */
package com.dravotor.smarteducation.content

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.Screens.await
import com.dravotor.smarteducation.Screens.build
import com.dravotor.smarteducation.Screens.click
import com.dravotor.smarteducation.Screens.count
import com.dravotor.smarteducation.Screens.idle
import com.dravotor.smarteducation.Screens.items
import com.dravotor.smarteducation.Screens.lastToast
import com.dravotor.smarteducation.Screens.next
import com.dravotor.smarteducation.Screens.row
import com.dravotor.smarteducation.Screens.tap
import com.dravotor.smarteducation.Screens.tapChild
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.TestBackend.get
import com.dravotor.smarteducation.TestBackend.server
import com.dravotor.smarteducation.TestBackend.signIn
import com.dravotor.smarteducation.base.ThirdBackWebActivity
import com.dravotor.smarteducation.content.ContentSupport.dialog
import com.dravotor.smarteducation.content.ContentSupport.forResult
import com.dravotor.smarteducation.content.ContentSupport.openActivity
import com.dravotor.smarteducation.content.ContentSupport.openItem
import com.dravotor.smarteducation.content.ContentSupport.openMenu
import com.dravotor.smarteducation.content.ContentSupport.picked
import com.dravotor.smarteducation.content.ContentSupport.picture
import com.dravotor.smarteducation.content.ContentSupport.publisher
import com.dravotor.smarteducation.content.ContentSupport.started
import com.dravotor.smarteducation.content.ContentSupport.stored
import com.dravotor.smarteducation.content.ContentSupport.tab
import com.dravotor.smarteducation.content.ContentSupport.zone
import com.dravotor.smarteducation.content.v
import com.dravotor.smarteducation.imageviewer.ImageViewerActivity
import com.dravotor.smarteducation.model.response.discuss.DiscussCommentEntity
import com.dravotor.smarteducation.model.response.zone.ActivitySignInDetail
import com.dravotor.smarteducation.model.response.zone.ZoneExamBean
import com.dravotor.smarteducation.ui.activity.curriculum.FilePreActivity
import com.dravotor.smarteducation.ui.activity.zone.ZoneQuestionnaireDetailActivity
import com.dravotor.smarteducation.ui.activity.zone.ZoneVideoDetailActivity
import com.dravotor.smarteducation.ui.activity.zone.activity.ActivitySummaryFragment
import com.dravotor.smarteducation.ui.activity.zone.discuss.DiscussDetailActivity
import com.dravotor.smarteducation.ui.activity.zone.discuss.DiscussPublishActivity
import com.dravotor.smarteducation.ui.activity.zone.discuss.EmojiFragment
import com.dravotor.smarteducation.ui.activity.zone.discuss.InfoPublishActivity
import com.dravotor.smarteducation.ui.activity.zone.discuss.ReplyCommentActivity
import com.dravotor.smarteducation.ui.activity.zone.discuss.TagFragment
import com.dravotor.smarteducation.ui.activity.zone.info.InfoDetailActivity
import com.dravotor.smarteducation.videoeditor.activity.TrimVideoActivity
import com.dravotor.smarteducation.zone.ZoneTestSupport
import com.gensee.fastsdk.util.ConfigApp
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.google.gson.JsonParser
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Notices, discussions, questionnaires, videos and activities of a zone, signed in, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ContentJobsTest {
    @get:Rule
    val backend = TestBackend.Running()

    @Before
    fun setUp() {
        ContentSupport.start()
        // Storage and recording permissions are granted on the application before any screen
        // starts, for the picking, uploading and recording steps below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
    }

    /** Types into the comment dialog of the screen and sends it. */
    private fun comment(activity: FragmentActivity, text: String, opener: Int = R.id.ll_comment) {
        // The opener differs per screen; the dialog fragment is found by its tag, and its dialog
        // must already exist or the !! fails the test.
        click(activity.v(opener))
        val d = dialog(activity, "CommentDialogFragment").dialog!!
        type(d.v(R.id.et_dialog), text)
        click(d.v(R.id.send_button))
    }

    private fun type(field: EditText, text: String) {
        // setSelection moves the cursor to the end, so an emoji inserted afterwards lands after
        // the typed text, as in 下周一集体备课[微笑].
        field.setText(text)
        field.setSelection(text.length)
    }

    @Test
    fun readNoticeCommentCollectAndOpenAttachment() {
        val main = signIn(server, "teacher01", "Teach@123")
        val info = openItem(main, "Info", 0) as InfoDetailActivity
        val web = info.v<BridgeWebView>(R.id.webView)
        // The notice page is loaded from the server's infoDetal path, and that path serves the
        // notice's text.
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith(server.url() + "plat/api/news/infoDetal"))
        assertTrue(get("plat/api/news/infoDetal").contains("本周教研安排"))
        // The comment count label is the sign that the notice's data has loaded; it starts at zero
        // comments.
        await { info.v<TextView>(R.id.tv_commentNum).text == "全部评论(0)" }

        comment(info, "收到,准时参加")
        // The new comment appears as the only row, with the typed text unchanged.
        await { count(info.window.decorView, R.id.rv_data_comment) == 1 }
        assertEquals("收到,准时参加", items<DiscussCommentEntity>(info.window.decorView, R.id.rv_data_comment)[0].content)

        click(info.v(R.id.ll_collect))
        await { lastToast() == "收藏成功" }
        // The server's copy of notice 5001 now has the favourite flag set and one comment, so both
        // actions reached the server and were not only shown on screen.
        val post = zone("GET", "getMessagePostById?messagePostId=5001")["content"].asJsonObject
        assertEquals(1, post["isMyFavorites"].asInt)
        assertEquals(1, post["commentCount"].asInt)

        // the page's "closed" action ends the screen
        (shadowOf(web).getJavascriptInterface("BridgeNative") as BridgeWebView.BridgeInterface).callHandler("closed", "", "")
        // idle runs the work the handler posted, after which the screen must be finishing.
        idle()
        assertTrue(info.isFinishing)

        // a notice's attachment opens the file preview
        val withFile = openItem(main, "Info", 1) as InfoDetailActivity
        // The second notice carries one attachment row; tapping it starts FilePreActivity with the
        // file's server URL in fileUrl, and the built preview must finish downloading it.
        await { count(withFile.window.decorView, R.id.recycler_view) == 1 }
        tap(withFile.window.decorView, R.id.recycler_view, 0)
        val preview = started(withFile)
        assertEquals(FilePreActivity::class.java.name, preview.component!!.className)
        assertEquals(server.url() + "space-files/outline.pdf", preview.getStringExtra("fileUrl"))
        val file = build(preview) as FilePreActivity
        await { file.v<TextView>(R.id.btn_download).text.toString() == "下载完成" }
    }

    @Test
    fun likeCountReachesTheNoticePage() {
        val main = signIn(server, "teacher01", "Teach@123")
        val info = openItem(main, "Info", 0) as InfoDetailActivity
        val view = info.v<BridgeWebView>(R.id.webView)
        val web = shadowOf(view)
        await { info.v<TextView>(R.id.tv_commentNum).text == "全部评论(0)" }
        // the page has loaded, told by the screen's own client: the bridge goes in, then the calls made meanwhile
        web.webViewClient.onPageFinished(view, web.lastLoadedUrl)
        assertTrue(web.lastEvaluatedJavascript.startsWith("WebViewJavascriptBridge._handle("))
        // Example: the notice starts with one like, and the tap adds this teacher's, so the page
        // is sent updateLikesCount with 2 and the server sets isMyLike to 1.
        click(info.v(R.id.ll_like))
        await { web.lastEvaluatedJavascript.startsWith("WebViewJavascriptBridge._handle(\"updateLikesCount\",\"2\"") }
        assertEquals(1, zone("GET", "getMessagePostById?messagePostId=5001")["content"].asJsonObject["isMyLike"].asInt)
    }

    @Test
    fun likeFollowsTheLoadedNoticeNotTheListRow() {
        val main = signIn(server, "teacher01", "Teach@123")
        val sub = openMenu(main, "Info")
        // liked meanwhile elsewhere: the list row still says not liked, with one like
        zone("POST", "messageGetClickLike?messagePostId=5001&status=1")
        tap(sub.window.decorView, R.id.rv_info, 0)
        val info = next(sub) as InfoDetailActivity
        val view = info.v<BridgeWebView>(R.id.webView)
        val web = shadowOf(view)
        web.webViewClient.onPageFinished(view, web.lastLoadedUrl)
        // The page gets 2 although the row still held 1, so the count comes from the freshly
        // loaded notice.
        await { web.lastEvaluatedJavascript.startsWith("WebViewJavascriptBridge._handle(\"updateLikesCount\",\"2\"") }
        // a tap takes the like back
        click(info.v(R.id.ll_like))
        // Example: 2 likes less this teacher's gives 1, and the server's isMyLike drops back to 0.
        await { web.lastEvaluatedJavascript.startsWith("WebViewJavascriptBridge._handle(\"updateLikesCount\",\"1\"") }
        assertEquals(0, zone("GET", "getMessagePostById?messagePostId=5001")["content"].asJsonObject["isMyLike"].asInt)
    }

    @Test
    fun publishNoticeWithPictureAndTag() {
        val main = signIn(server, "teacher01", "Teach@123")
        val sub = openMenu(main, "Info")
        val publish = publisher(sub) as InfoPublishActivity
        publish.v<EditText>(R.id.et_info_title).setText("期末教研安排")
        val content = publish.v<EditText>(R.id.et_info_content)
        type(content, "下周一集体备课")
        // an emoji from the emoji panel, at the cursor of the content
        click(publish.v(R.id.iv_emoji))
        // Focus goes to the content field so the emoji panel inserts there and not into the title.
        content.requestFocus()
        val emoji = publish.supportFragmentManager.fragments.first { it is EmojiFragment }.requireView()
        // The first emoji of the panel is inserted as its bracketed text, [微笑].
        tap(emoji, R.id.layout_emoji, 0)
        assertEquals("下周一集体备课[微笑]", content.text.toString())

        // a picture, picked and uploaded to the object store
        click(publish.v(R.id.iv_pic))
        // The picture is delivered as the result for request code 22; the wait on tv_badge turning
        // visible holds the test until the screen has taken the picture.
        shadowOf(publish).callOnActivityResult(22, Activity.RESULT_OK, picked(picture("notice.png")))
        await { publish.v<View>(R.id.tv_badge).visibility == View.VISIBLE }

        // a tag, chosen in the tag screen
        click(publish.v(R.id.iv_tag))
        val tagPanel = publish.supportFragmentManager.fragments.first { it is TagFragment }.requireView()
        // The tag panel's footer opens the tag chooser for a result; the first tag of the first
        // group is picked, and ly_right confirms it, which must finish the chooser.
        click(ContentSupport.footer(tagPanel, R.id.fragment_recycler_view))
        val choose = forResult(publish)
        val tags = build(choose)
        await { count(tags.window.decorView, R.id.recycler_view) > 0 }
        val group = row(tags.window.decorView, R.id.recycler_view, 0)
        click(row(group, R.id.rv, 0))
        click(tags.v(R.id.ly_right))
        assertTrue(tags.isFinishing)
        // The chooser's result intent is passed back to the publish screen by hand, because
        // Robolectric does not route results between activities on its own.
        shadowOf(publish).receiveResult(choose, Activity.RESULT_OK, shadowOf(tags).resultIntent)

        // ly_right sends the notice, and the wait holds until the publish screen finishes.
        click(publish.v(R.id.ly_right))
        await { publish.isFinishing }
        // The notice is found by title in the first page of menu 21. It must keep the emoji text,
        // one picture under sz-plat/ whose stored bytes exist, and one tag.
        val posts = zone("GET", "getMessagePostPage?pageNo=1&pageSize=10&menuId=21")["content"].asJsonArray.map { it.asJsonObject }
        val made = posts.first { it["title"].asString == "期末教研安排" }
        assertEquals("下周一集体备课[微笑]", made["content"].asString)
        val url = made["attachmentUrl"].asJsonArray[0].asJsonObject["url"].asString
        assertTrue(url.startsWith(server.url() + "sz-plat/"))
        assertTrue(stored(url).isNotEmpty())
        assertEquals(1, made["tags"].asJsonArray.size())
    }

    @Test
    fun publishDiscussionWithPicturesAudioOrVideo() {
        val main = signIn(server, "teacher01", "Teach@123")
        val sub = openMenu(main, "Discuss")

        // pictures
        val withPics = publisher(sub) as DiscussPublishActivity
        withPics.v<EditText>(R.id.et_comment_content).setText("课堂照片")
        // 0x16 is 22, the same request code as the notice's picture pick; two pictures give two
        // rows in rv_choose_pic.
        shadowOf(withPics).callOnActivityResult(0x16, Activity.RESULT_OK, picked(picture("a.png"), picture("b.png")))
        await { count(withPics.window.decorView, R.id.rv_choose_pic) == 2 }
        click(withPics.v(R.id.ly_right))
        await { withPics.isFinishing }

        // recorded audio: record, stop, and the recording is uploaded
        val withAudio = publisher(sub) as DiscussPublishActivity
        withAudio.v<EditText>(R.id.et_comment_content).setText("一段录音")
        // ContentSupport.record makes the recording, and the server later holds a 64-byte audio
        // file from it.
        ContentSupport.record(withAudio)
        click(withAudio.v(R.id.ly_right))
        await { withAudio.isFinishing }

        // a video: picked, then cut and uploaded in the trimming screen
        val withVideo = publisher(sub) as DiscussPublishActivity
        withVideo.v<EditText>(R.id.et_comment_content).setText("公开课视频")
        // A 128-byte file with every byte set to 7 is written as the video and delivered with
        // request code 24, along with a 30 000 ms duration.
        val video = File(RuntimeEnvironment.getApplication().cacheDir, "lesson.mp4").apply { writeBytes(ByteArray(128) { 7 }) }
        shadowOf(withVideo).callOnActivityResult(24, Activity.RESULT_OK, picked(video.absolutePath, durations = arrayListOf(30_000L)))
        // Picking a video starts the trimming screen for a result; tv_done finishes it, and its
        // result intent is passed back so cl_video shows on the publish screen.
        val trimIntent = forResult(withVideo)
        val trim = build(trimIntent) as TrimVideoActivity
        click(trim.v(R.id.tv_done))
        await { trim.isFinishing }
        shadowOf(withVideo).receiveResult(trimIntent, Activity.RESULT_OK, shadowOf(trim).resultIntent)
        assertEquals(View.VISIBLE, withVideo.v<View>(R.id.cl_video).visibility)
        click(withVideo.v(R.id.ly_right))
        await { withVideo.isFinishing }

        // images is one comma-joined string of URLs, while audioUrl and videoUrl hold JSON text
        // that must be parsed again to reach url.
        val list = zone("POST", "getDiscussPage?pageNo=1&pageSize=20&menuId=22")["content"].asJsonArray.map { it.asJsonObject }
        val pics = list.first { it["content"].asString == "课堂照片" }["images"].asString.split(",")
        assertEquals(2, pics.size)
        assertTrue(stored(pics[0]).isNotEmpty())
        val audio = JsonParser.parseString(list.first { it["content"].asString == "一段录音" }["audioUrl"].asString).asJsonObject["url"].asString
        assertEquals(64, stored(audio).size)
        val clip = JsonParser.parseString(list.first { it["content"].asString == "公开课视频" }["videoUrl"].asString).asJsonObject["url"].asString
        // The stored clip keeps the 128 bytes written above, so the upload carried the file's
        // content whole.
        assertEquals(128, stored(clip).size)
    }

    @Test
    fun readDiscussionLikeCollectCommentReplyDelete() {
        val main = signIn(server, "teacher01", "Teach@123")
        val detail = openItem(main, "Discuss", 0) as DiscussDetailActivity
        val root = detail.window.decorView
        // The discussion starts with one comment by another teacher, which the reply step later
        // taps at row 1.
        await { count(root, R.id.rv_data_comment) == 1 }

        click(detail.v(R.id.ll_like))
        click(detail.v(R.id.ll_collect))
        await { lastToast() == "收藏成功" }

        // a comment with text, an emoji and a picture
        click(detail.v(R.id.ll_comment))
        val box = dialog(detail, "CommentDialogFragment")
        val d = box.dialog!!
        type(d.v(R.id.et_dialog), "赞同")
        click(d.v(R.id.emoji_button))
        // Row 0 of the emoji panel appends [微笑] after 赞同.
        tap(d.v(R.id.sub_panel_1), R.id.sub_panel_1, 0)
        // The picture result goes straight to the dialog fragment with request code 22, and
        // sub_panel_2 then shows it as one row.
        box.onActivityResult(22, Activity.RESULT_OK, picked(picture("c.png")))
        await { count(d.v(R.id.sub_panel_2), R.id.sub_panel_2) == 1 }
        click(d.v(R.id.send_button))
        await { count(root, R.id.rv_data_comment) == 2 }
        // The new comment is row 0, above the earlier one, and its picture URL points at the
        // server.
        val mine = items<DiscussCommentEntity>(root, R.id.rv_data_comment)[0]
        assertEquals("赞同[微笑]", mine.content)
        assertTrue(mine.images!!.startsWith(server.url()))

        // its picture opens in the image viewer
        val cell = row(root, R.id.rv_data_comment, 0).v<androidx.recyclerview.widget.RecyclerView>(R.id.rvImages)
        tap(cell, R.id.rvImages, 0)
        val viewer = build(started(detail)) as ImageViewerActivity
        // The viewer opens with the one picture of that comment.
        assertEquals(1, viewer.adapter.itemCount)

        // a reply to the other teacher's comment
        tap(root, R.id.rv_data_comment, 1)
        val reply = build(forResult(detail)) as ReplyCommentActivity
        await { count(reply.window.decorView, R.id.rv_reply_list) == 1 }
        comment(reply, "谢谢分享")
        await { count(reply.window.decorView, R.id.rv_reply_list) == 2 }

        // the own comment is deleted
        tapChild(root, R.id.rv_data_comment, 0, R.id.tv_child_name)
        await { count(root, R.id.rv_data_comment) == 1 }
        assertEquals(1, zone("POST", "getDiscussDetail?discussId=6001")["content"].asJsonObject["commentCount"].asInt)
        val discuss = zone("POST", "getDiscussDetail?discussId=6001")["content"].asJsonObject
        assertEquals(1, discuss["isMyLike"].asInt)
        assertEquals(1, discuss["isMyFavorites"].asInt)
    }

    @Test
    fun likeFollowsTheLoadedDiscussionNotTheListRow() {
        val main = signIn(server, "teacher01", "Teach@123")
        val sub = openMenu(main, "Discuss")
        // liked meanwhile elsewhere: the list row still says not liked, with one like
        zone("POST", "getDiscussLike?discussId=6001&status=1")
        tap(sub.window.decorView, R.id.rv_info, 0)
        val detail = next(sub) as DiscussDetailActivity
        val likes = detail.v<TextView>(R.id.tv_like_comment)
        // The label shows 2 although the row held 1, so it follows the loaded discussion;
        // un-liking brings it to 1 and isMyLike to 0.
        await { likes.text.toString() == "2人点赞" }
        // a tap takes the like back
        click(detail.v(R.id.ll_like))
        await { likes.text.toString() == "1人点赞" }
        assertEquals(0, zone("POST", "getDiscussDetail?discussId=6001")["content"].asJsonObject["isMyLike"].asInt)
    }

    @Test
    fun questionnairePage() {
        val main = signIn(server, "teacher01", "Teach@123")
        val q = openItem(main, "Questionnaire", 0) as ZoneQuestionnaireDetailActivity
        val web = q.v<BridgeWebView>(R.id.webView)
        // The questionnaire page is a fixed HTML path; which questionnaire it shows reaches the
        // page through the bridge.
        assertEquals(server.url() + "announcement/questionnaireDet/html/questionnaireDet.html", shadowOf(web).lastLoadedUrl)
        // the page is told which questionnaire to show, and with which tokens
        val pending = BridgeWebView::class.java.getDeclaredField("startupCalls").apply { isAccessible = true }.get(web) as List<*>
        assertTrue(pending.single().toString().contains("registerAction") && pending.single().toString().contains("4001"))
        // The same page, asked for id 4001, serves that questionnaire's title.
        assertTrue(get("announcement/questionnaireDet/html/questionnaireDet.html?id=4001").contains("教研活动满意度调查"))
        (shadowOf(web).getJavascriptInterface("BridgeNative") as BridgeWebView.BridgeInterface).callHandler("closed", "", "")
        idle()
        assertTrue(q.isFinishing)
    }

    @Test
    fun videoHighlights() {
        val main = signIn(server, "teacher01", "Teach@123")
        val video = openItem(main, "Video", 0) as ZoneVideoDetailActivity
        // One recommended video is listed; tapping it starts another video detail screen, which is
        // built and must show gushi.mp4 as its name.
        await { count(video.window.decorView, R.id.rv_recommend) == 1 }
        tap(video.window.decorView, R.id.rv_recommend, 0)
        val other = build(started(video)) as ZoneVideoDetailActivity
        assertEquals("gushi.mp4", other.v<TextView>(R.id.tv_videoName).text.toString())
    }

    /** The activity page of the zone's activity menu, and a way to pick its tabs. */
    @Test
    fun activityPageTabs() {
        val main = signIn(server, "teacher01", "Teach@123")
        val page = openActivity(main)
        // content, then the steps 1..8: sign-in, live, exam, questionnaire, summary, video, document, course
        assertEquals(9, (page.v<MagicIndicator>(R.id.magic_indicator).navigator as CommonNavigator).titleContainer.childCount)
        // The content tab loads first, and its text is the wait's sign that the activity's data
        // arrived.
        await { page.v<TextView>(R.id.tv_content)?.text?.contains("集体备课") == true }

        // Tabs are opened by their index in the map above; the course and document tabs each list
        // one row, and the document row starts FilePreActivity.
        val course = tab(page, 8)
        await { count(course, R.id.fragment_recycler_view) == 1 }
        val doc = tab(page, 7)
        await { count(doc, R.id.fragment_recycler_view) == 1 }
        tap(doc, R.id.fragment_recycler_view, 0)
        assertEquals(FilePreActivity::class.java.name, started(page).component!!.className)
        val exam = tab(page, 3)
        await { count(exam, R.id.fragment_recycler_view) == 1 }
        tap(exam, R.id.fragment_recycler_view, 0)
        // The exam row opens ThirdBackWebActivity for a result, with the exam-start URL of exam
        // 9901.
        val examPage = forResult(page)
        assertEquals(ThirdBackWebActivity::class.java.name, examPage.component!!.className)
        assertTrue(examPage.getStringExtra(ThirdBackWebActivity.URL)!!.startsWith(server.url() + "por/student/exam-start/9901"))
        // the exam taken in its page: back on the activity page, the tab shows the score
        TestBackend.post("por/student/exam-start/9901?access_token=${ZoneTestSupport.token()}&q0=4&q1=山")
        shadowOf(page).receiveResult(examPage, Activity.RESULT_OK, null)
        // Example: the same passing answers as the curriculum exam give pointGet 100.0, once the
        // result tells the page that the exam screen has come back.
        await { items<ZoneExamBean>(exam, R.id.fragment_recycler_view)[0].pointGet == 100.0 }
        val live = tab(page, 2)
        await { count(live, R.id.fragment_recycler_view) == 2 }
        // a room on air is joined through the live-video stand-in
        ConfigApp.getIns().initParam = null
        tap(live, R.id.fragment_recycler_view, 0)
        await { ConfigApp.getIns().initParam != null }
        assertEquals("10002", ConfigApp.getIns().initParam.number)
        assertEquals("王老师", ConfigApp.getIns().initParam.nickName)
        // The questionnaire row starts ZoneQuestionnaireDetailActivity, and the video tab lists
        // one row.
        val questionnaire = tab(page, 4)
        await { count(questionnaire, R.id.fragment_recycler_view) == 1 }
        tap(questionnaire, R.id.fragment_recycler_view, 0)
        assertEquals(ZoneQuestionnaireDetailActivity::class.java.name, started(page).component!!.className)
        val videos = tab(page, 6)
        await { count(videos, R.id.fragment_recycler_view) == 1 }
    }

    @Test
    fun signInToAnOpenRound() {
        val main = signIn(server, "teacher01", "Teach@123")
        val page = openActivity(main)
        val signInTab = tab(page, 1)
        // Two sign-in rounds are listed. ll_round opens the round chooser, which is added last to
        // the window's content view, and its row 1 picks the second round.
        await { count(signInTab, R.id.recycler_view) == 2 }
        // the second round is open
        click(signInTab.v(R.id.ll_round))
        val content = page.v<android.view.ViewGroup>(android.R.id.content)
        tap(content.getChildAt(content.childCount - 1), R.id.recycler_view, 1)
        // With the open round chosen the button reads 签到; pressing it gives the 签到成功 toast and
        // fills signTime on the second round's row.
        assertEquals("签到", signInTab.v<TextView>(R.id.tv_sign_in).text.toString())
        click(signInTab.v(R.id.ll_sign_bg))
        await { lastToast() == "签到成功" }
        await { items<ActivitySignInDetail.ValidSignIn>(signInTab, R.id.recycler_view)[1].signTime != null }
    }

    @Test
    fun submitPersonalAndOrganisationSummaries() {
        val main = signIn(server, "teacher01", "Teach@123")
        val page = openActivity(main)
        val view = tab(page, 5)
        // The summary fragment is found by type because picture results are delivered to it
        // directly, here with request code 31.
        val summary = page.supportFragmentManager.fragments.first { it is ActivitySummaryFragment }
        // The wait on the hint holds the test until the personal summary form shows its prompt.
        await { view.v<TextView>(R.id.et_text).hint == "请提交本次备课的心得体会" }
        view.v<EditText>(R.id.et_text).setText("本次备课收获很多")
        summary.onActivityResult(31, Activity.RESULT_OK, picked(picture("summary.png")))
        await { count(view, R.id.rv_choose_pic) == 1 }
        click(view.v(R.id.iv_post))
        // tv_content_personal turning visible marks the personal summary as submitted; the
        // organisation summary is checked the same way through tv_content_org.
        await { view.v<View>(R.id.tv_content_personal).visibility == View.VISIBLE }

        // the organisation's summary, on the second tab
        val tabs = view.v<com.flyco.tablayout.SegmentTabLayout>(R.id.segment_tab_layout).getChildAt(0) as android.view.ViewGroup
        click(tabs.getChildAt(1))
        view.v<EditText>(R.id.et_text_org).setText("教研组总结")
        click(view.v(R.id.iv_post))
        await { view.v<View>(R.id.tv_content_org).visibility == View.VISIBLE }

        // The saved summaries come back as one list: type 1 is the personal one with its text,
        // picture name and stored file, and type 2 holds the organisation's text.
        val saved = zone("POST", "NewgetSummaryDetail?activityId=7001")["content"].asJsonArray.map { it.asJsonObject }
        val personal = saved.first { it["type"].asInt == 1 }
        assertEquals("本次备课收获很多", personal["content"].asString)
        assertEquals("summary.png", personal["fileName"].asString)
        assertTrue(stored(personal["fileUrl"].asString).isNotEmpty())
        assertEquals("教研组总结", saved.first { it["type"].asInt == 2 }["content"].asString)
    }
}
