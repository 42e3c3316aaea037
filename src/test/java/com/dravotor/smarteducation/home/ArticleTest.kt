/*
 * Tests the article detail page against the test backend: the read count, the web content URL, the
 * like and collect toggles, sharing to WeChat, and deep links into the main screen. Each action is
 * checked twice, on screen and in the backend through details(), call() or the started intent.
 * awaitUntil polls until the asynchronous requests land. Views are found by id, and the share
 * window is read from a private field.
 */
package com.dravotor.smarteducation.home

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.field
import com.dravotor.smarteducation.TestBackend.awaitUntil
import com.dravotor.smarteducation.ui.activity.MainActivity
import com.dravotor.smarteducation.ui.activity.home.HomeDataDetailActivity
import com.dravotor.smarteducation.ui.activity.login.LoginActivity
import com.dravotor.smarteducation.widget.ShareWindow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The article page, its read count, like, collect and share, and login-gated actions. */
@RunWith(RobolectricTestRunner::class)
class ArticleTest {
    @get:Rule
    val backend = Backend()

    /**
     * Starts the article page directly with an id and empty name, title and description extras;
     * nobody is signed in.
     */
    private fun open(id: Int): HomeDataDetailActivity = Robolectric.buildActivity(HomeDataDetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), HomeDataDetailActivity::class.java)
            .putExtra("id", id).putExtra("name", "").putExtra("title", "").putExtra("des", "")).setup().get()

    @Test
    fun readLikeCollectAndShare() {
        val token = backend.signIn("teacher01", "Teach@123")
        val page = backend.article(0)
        val praise = page.findViewById<TextView>(R.id.tv_praise)!!
        // The read count reaches 129 only after the page has opened, so loading the page counted a
        // read.
        awaitUntil { praise.text == "1" && backend.details(101)["readCount"].asInt == 129 }
        // The WebView loads newsContent with the article id and the signed-in user's id.
        assertEquals("${backend.url}/plat/api/news/newsContent?id=101&userId=1001",
            shadowOf(page.findViewById<WebView>(R.id.webView)!!).lastLoadedUrl)
        assertEquals("秋季学期开学典礼顺利举行", backend.details(101)["title"].asString)

        // A like toggles: on, then off again, on screen and in the stand-in.
        praise.performClick()
        // Also waits for the button to be enabled again, so the next tap is not made while it is
        // disabled.
        awaitUntil { praise.text == "2" && praise.isEnabled }
        assertTrue(praise.isSelected)
        // hasLike is read with the token because it differs from user to user.
        assertEquals(1, backend.details(101, token)["hasLike"].asInt)
        praise.performClick()
        awaitUntil { praise.text == "1" && praise.isEnabled }
        assertFalse(praise.isSelected)
        assertEquals(0, backend.details(101, token)["hasLike"].asInt)

        val collect = page.findViewById<ImageView>(R.id.iv_collect)!!
        collect.performClick()
        awaitUntil { collect.isSelected }
        // After collecting, article 101 is the first row of this user's collect list.
        assertEquals(101, backend.call("GET", "plat/api/app/news/collect/list?access_token=$token")["data"]
            .asJsonObject["rows"].asJsonArray[0].asJsonObject["id"].asInt)
        collect.performClick()
        awaitUntil { !collect.isSelected }

        // Share: WeChat missing, then installed; the share SDK sends the page and reports back.
        page.findViewById<ImageView>(R.id.iv_share)!!.performClick()
        awaitUntil { shareWindow(page).isShowing }
        shareWindow(page).contentView.findViewById<TextView>(R.id.tv_wx)!!.performClick()
        awaitUntil { ShadowToast.getTextOfLatestToast() == "没有安装该应用" }
        // Registers the WeChat package, so the second attempt finds the app installed.
        shadowOf(page.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        page.findViewById<ImageView>(R.id.iv_share)!!.performClick()
        awaitUntil { shareWindow(page).isShowing }
        shareWindow(page).contentView.findViewById<TextView>(R.id.tv_wx)!!.performClick()
        awaitUntil { shadowOf(page).peekNextStartedActivityForResult() != null }
        val sent = shadowOf(page).nextStartedActivityForResult
        assertEquals(Intent.ACTION_SEND, sent.intent.action)
        assertEquals("com.tencent.mm", sent.intent.`package`)
        // The share goes out as ACTION_SEND to that package, with text ending in article 101's
        // share link and the WeChat type.
        assertTrue(sent.intent.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("newsContentShare?id=101&type=${ShareWindow.TYPE_WX}"))
        // Sends back an OK result as the share app would.
        shadowOf(page).receiveResult(sent.intent, Activity.RESULT_OK, null)
    }

    @Test
    fun loggedOutActionsOpenLogin() {
        val page = open(102)
        val praise = page.findViewById<TextView>(R.id.tv_praise)!!
        // 57 is the read count once page 102 has been opened without a user.
        awaitUntil { backend.details(102)["readCount"].asInt == 57 }
        for (id in listOf(R.id.tv_praise, R.id.iv_collect, R.id.tv_comment)) {
            page.findViewById<android.view.View>(id)!!.performClick()
            // nextStartedActivity removes each login intent, so every pass of the loop waits for a
            // new one.
            awaitUntil { shadowOf(page).peekNextStartedActivity() != null }
            assertEquals(LoginActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        }
        // The like button stays enabled after the login redirect.
        assertTrue(praise.isEnabled)
    }

    @Test
    fun deepLinkIntoMainOpensTheArticle() {
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("https://gateway.example/news?id=103"))).setup().get()
        // An https link with a numeric id makes MainActivity start the article page.
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(HomeDataDetailActivity::class.java.name, opened.component!!.className)
        val page = Robolectric.buildActivity(HomeDataDetailActivity::class.java, opened).setup().get()
        awaitUntil { backend.details(103)["readCount"].asInt == 41 }
        // The userId is empty because nobody is signed in.
        assertEquals("${backend.url}/plat/api/news/newsContent?id=103&userId=", shadowOf(page.findViewById<WebView>(R.id.webView)!!).lastLoadedUrl)
    }

    @Test
    fun deepLinkWithANonNumericIdOpensOnlyTheMainScreen() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("smarteducation://article?id=abc"))
        val main = Robolectric.buildActivity(MainActivity::class.java, link).setup()
        // Delivers the same link again through newIntent, so the new-intent path is checked too.
        main.newIntent(link)
        assertNull(shadowOf(main.get()).nextStartedActivity)
        // A non-numeric id opens nothing and the home tab stays selected.
        assertEquals(MainActivity.getHomeTab(), main.get().currentIndex)
    }

    /**
     * shareWindow is a private field, read by reflection through the field helper.
     */
    private fun shareWindow(page: HomeDataDetailActivity) = page.field("shareWindow") as ShareWindow
}
