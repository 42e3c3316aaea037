/*
 * Tests comments on articles and their replies: posting, refusing empty text, liking, deleting
 * only one's own, listing likers, paging, and keeping spaces. write() opens a screen's
 * CommentReplyWindow through a tap and submits text; replies() follows a row's replies link into
 * CommentDetailActivity. Each action is then checked on the RecyclerView rows and in the backend
 * through comments(), whose path picks article comments or a comment's replies. A reply made in
 * the detail page reaches the article list over EventBus once the detail page stops.
 */
package com.dravotor.smarteducation.home

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.field
import com.dravotor.smarteducation.TestBackend.awaitUntil
import com.dravotor.smarteducation.ui.activity.home.CommentDetailActivity
import com.dravotor.smarteducation.ui.activity.home.HomeDataDetailActivity
import com.dravotor.smarteducation.ui.activity.home.PraiseUserListActivity
import com.dravotor.smarteducation.widget.CommentReplyWindow
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** The comments and their rules: comment, reply, like and delete, likers; empty text, author-only delete, paging. */
@RunWith(RobolectricTestRunner::class)
class CommentTest {
    @get:Rule
    val backend = Backend()

    /** The article at row pos of the home tab, its page loaded. */
    private fun open(pos: Int): HomeDataDetailActivity {
        val page = backend.article(pos)
        val web = page.findViewById<WebView>(R.id.webView)!!
        // Robolectric's WebView does not load pages, so the page-finished callback is called by
        // hand with the last loaded URL.
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        return page
    }

    /** Taps the view that opens the screen's comment box, then submits text in it. */
    private fun write(screen: Any, opener: View, field: String, text: String) {
        // Keeps the window already showing, if any, so the wait below goes on until a newly made
        // window is showing.
        val old = screen.field(field).takeIf { (it as? CommentReplyWindow)?.isShowing == true }
        opener.performClick()
        // The window field is read again on every poll, because the tap may replace the window
        // object.
        awaitUntil { (screen.field(field) as? CommentReplyWindow)?.isShowing == true && screen.field(field) !== old }
        val window = screen.field(field) as CommentReplyWindow
        window.contentView.findViewById<EditText>(R.id.et_content)!!.setText(text)
        window.contentView.findViewById<View>(R.id.tv_submit)!!.performClick()
    }

    /** Taps a comment row's replies and opens the comment detail page that starts. */
    private fun replies(page: HomeDataDetailActivity, row: View): ActivityController<CommentDetailActivity> {
        row.findViewById<View>(R.id.tv_comment_replies)!!.performClick()
        awaitUntil { shadowOf(page).peekNextStartedActivity() != null }
        // Builds the started comment detail page from the intent the tap started, and sets it up.
        return Robolectric.buildActivity(CommentDetailActivity::class.java, shadowOf(page).nextStartedActivity).setup()
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun commentReplyAndLikeOnTheArticle() {
        backend.signIn("teacher01", "Teach@123")
        val page = open(0)
        val list = page.findViewById<RecyclerView>(R.id.rv_data_comment)!!
        // The article starts with one seeded comment.
        awaitUntil { list.adapter?.itemCount == 1 }

        // An empty comment is not sent.
        write(page, page.findViewById(R.id.tv_comment)!!, "commentWindow", "   ")
        // Three spaces count as empty and give the empty-reply toast.
        awaitUntil { ShadowToast.getTextOfLatestToast() == page.getString(R.string.empty_reply_content) }
        // The backend still holds only the seeded comment.
        assertEquals(1, backend.comments("page?id=101").size)

        write(page, page.findViewById(R.id.tv_comment)!!, "commentWindow", "写得好")
        awaitUntil { list.adapter?.itemCount == 2 }
        // The new comment appears at row 0, ahead of the seeded one.
        assertEquals("写得好", text(list.row(0), R.id.tvComment))
        assertEquals("写得好", backend.comments("page?id=101")[0]["content"].asString)

        // A reply to a comment without replies goes through the reply box.
        write(page, list.row(0).findViewById(R.id.tv_comment_replies)!!, "commentWindow", "补充一句")
        awaitUntil { text(list.row(0), R.id.tvCommentReply) == "1回复" }
        // The reply is stored under the id of the new comment.
        assertEquals("补充一句", backend.comments("replys/page?commentId=${backend.comments("page?id=101")[0]["id"]}")[0]["content"].asString)

        // A like toggles: the seeded comment is liked by this user.
        val liked = list.row(1)
        // The seeded comment shows a like count of 1; when nobody likes it, the label text is
        // shown instead of 0.
        assertEquals("1", text(liked, R.id.tvLike))
        liked.findViewById<View>(R.id.iv_comment_like)!!.performClick()
        awaitUntil { text(list.row(1), R.id.tvLike) == "赞" }
        assertEquals(0, backend.comments("page?id=101")[1]["likeCount"].asInt)
        list.row(1).findViewById<View>(R.id.iv_comment_like)!!.performClick()
        awaitUntil { text(list.row(1), R.id.tvLike) == "1" }
        // Liking again marks the like as selected.
        assertTrue(list.row(1).findViewById<View>(R.id.tvLike)!!.isSelected)

        // A comment with replies opens its detail page.
        list.row(1).findViewById<View>(R.id.tv_comment_replies)!!.performClick()
        awaitUntil { shadowOf(page).peekNextStartedActivity() != null }
        val detail = shadowOf(page).nextStartedActivity
        assertEquals(CommentDetailActivity::class.java.name, detail.component!!.className)
        // The started intent carries the seeded comment, id 9001, as a parcelable extra.
        assertEquals(9001, detail.getParcelableExtra<com.dravotor.smarteducation.model.response.home.CommentEntity>("entity")!!.id)

        // The reader deletes their own comment.
        list.row(0).findViewById<View>(R.id.btnDel)!!.performClick()
        awaitUntil { list.adapter?.itemCount == 1 }
        // Only the seeded comment is left in the backend.
        assertEquals(listOf(9001), backend.comments("page?id=101").map { it["id"].asInt })
    }

    @Test
    fun repliesOnlyTheAuthorDeletesAndLikers() {
        val other = backend.token("parent01", "Parent@123", 2)
        // Adds a reply to comment 9001 as the other user before the teacher signs in.
        backend.call("POST", "plat/api/app/news/comment/reply?commentId=9001&content=%E5%A5%BD&access_token=$other")
        backend.signIn("teacher01", "Teach@123")
        val page = open(0)
        val list = page.findViewById<RecyclerView>(R.id.rv_data_comment)!!
        awaitUntil { list.adapter?.itemCount == 1 }
        val controller = replies(page, list.row(0))
        val detail = controller.get()
        val replies = detail.findViewById<RecyclerView>(R.id.rv_reply_list)!!
        // The page lists the teacher's own reply and the other user's reply.
        awaitUntil { replies.adapter?.itemCount == 2 }

        // Who liked the comment.
        val likers = detail.findViewById<TextView>(R.id.tv_likeCount)!!
        awaitUntil { likers.visibility == View.VISIBLE }
        // One user liked the comment; tapping the line opens the likers page.
        assertEquals("1 人点赞 >", likers.text.toString())
        likers.performClick()
        awaitUntil { shadowOf(detail).peekNextStartedActivity() != null }
        val likerPage = Robolectric.buildActivity(PraiseUserListActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        val users = likerPage.findViewById<RecyclerView>(R.id.recyclerView)!!
        awaitUntil { users.adapter?.itemCount == 1 }
        assertEquals("王老师", text(users.row(0), R.id.tvName))

        // Only the author may delete: the other user's reply has no delete button, and the stand-in refuses it.
        assertEquals("王老师", text(replies.row(0), R.id.tvName))
        // isShown checks the delete view and its parents, so a hidden row button counts as not
        // shown.
        assertTrue(replies.row(0).findViewById<View>(R.id.tv_delete)!!.isShown)
        assertFalse(replies.row(1).findViewById<View>(R.id.tv_delete)!!.isShown)
        replies.row(1).findViewById<View>(R.id.tv_delete)!!.performClick()
        awaitUntil { ShadowToast.getTextOfLatestToast() != null }
        // The refused delete removes nothing, either on screen or in the backend.
        assertEquals(2, replies.adapter!!.itemCount)
        assertEquals(2, backend.comments("replys/page?commentId=9001").size)

        replies.row(0).findViewById<View>(R.id.tv_delete)!!.performClick()
        awaitUntil { replies.adapter!!.itemCount == 1 }
        // Deleting the teacher's own reply leaves only the other user's reply.
        assertEquals(listOf("好"), backend.comments("replys/page?commentId=9001").map { it["content"].asString })

        write(detail, detail.findViewById(R.id.ll_reply)!!, "replyWindow", "再回复")
        awaitUntil { replies.adapter!!.itemCount == 2 }

        // The detail page hands the changed comment back to the article over EventBus when it stops.
        val praise = detail.findViewById<TextView>(R.id.tv_praise)!!
        praise.performClick()
        // Unliking the comment brings its count to 0.
        awaitUntil { praise.text == "0" }
        // Stopping the detail page posts the changed comment over EventBus, and the article row
        // then shows the unliked label.
        controller.pause().stop()
        assertEquals("赞", text(list.row(0), R.id.tvLike))
    }

    @Test
    fun commentPagingStopsAtTheLastPage() {
        val token = backend.signIn("teacher01", "Teach@123")
        // Twenty comments fill the first page, so loading more is still possible.
        repeat(20) { backend.call("POST", "plat/api/app/news/comment?id=102&content=c$it&access_token=$token") }
        val page = open(1)
        val list = page.findViewById<RecyclerView>(R.id.rv_data_comment)!!
        val refresh = page.findViewById<SmartRefreshLayout>(R.id.refresh_comment)!!
        awaitUntil { list.adapter?.itemCount == 20 }
        assertFalse(refresh.noMoreData())
        // A 21st comment is added after the first page has loaded, so the next page holds exactly
        // one row.
        backend.call("POST", "plat/api/app/news/comment?id=102&content=last&access_token=$token")
        (refresh.field("mLoadMoreListener") as OnLoadMoreListener).onLoadMore(refresh)
        awaitUntil { list.adapter?.itemCount == 21 }
        // A short page marks the end: noMoreData turns on and automatic loading turns off.
        assertTrue(refresh.noMoreData())
        assertFalse(refresh.autoLoadMore())

        // A delete past the first page leaves every other row once.
        list.row(0).findViewById<View>(R.id.btnDel)!!.performClick()
        // Waits for any change and then requires exactly 20 rows, so both a doubled row and a lost
        // row fail.
        awaitUntil { list.adapter?.itemCount != 21 }
        assertEquals(20, list.adapter?.itemCount)
        assertEquals(20, backend.comments("page?id=102").size)
    }

    @Test
    fun spacesInACommentAndAReplyArePosted() {
        backend.signIn("teacher01", "Teach@123")
        val page = open(0)
        val list = page.findViewById<RecyclerView>(R.id.rv_data_comment)!!
        awaitUntil { list.adapter?.itemCount == 1 }
        write(page, page.findViewById(R.id.tv_comment)!!, "commentWindow", "写得 好")
        awaitUntil { list.adapter?.itemCount == 2 }
        // The inner space is kept in the posted text.
        assertEquals("写得 好", backend.comments("page?id=101")[0]["content"].asString)

        // Row 1 is the seeded comment, because the new comment sits at row 0.
        val detail = replies(page, list.row(1)).get()
        val replies = detail.findViewById<RecyclerView>(R.id.rv_reply_list)!!
        awaitUntil { replies.adapter?.itemCount == 1 }
        write(detail, detail.findViewById(R.id.ll_reply)!!, "replyWindow", "再 回复")
        awaitUntil { replies.adapter!!.itemCount == 2 }
        // The reply with its space is found among comment 9001's replies.
        assertTrue(backend.comments("replys/page?commentId=9001").any { it["content"].asString == "再 回复" })
    }
}
