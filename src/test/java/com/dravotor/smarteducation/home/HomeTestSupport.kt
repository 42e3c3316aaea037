package com.dravotor.smarteducation.home

import android.view.View
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.Screens
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.TestBackend.awaitUntil
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.ui.activity.home.HomeDataDetailActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.teldetia.base.preference.PreferencesUtil
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The stand-in around each test, talked to directly to set up and check its state around the app's screens. */
class Backend : TestBackend.Running() {
    val url: String get() = TestBackend.server.url().trimEnd('/')

    fun call(method: String, path: String): JsonObject =
        JsonParser().parse(if (method == "POST") TestBackend.post(path) else TestBackend.get(path)).asJsonObject

    /** Signs in from the launcher through the app's login screens; returns the token the app stored. */
    fun signIn(account: String, password: String): String {
        TestBackend.signIn(TestBackend.server, account, password)
        return PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
    }

    /** Taps row pos of the home tab's first column on the main screen and opens the article it starts. */
    fun article(pos: Int): HomeDataDetailActivity {
        val main = TestBackend.main.get()
        // Looked up on each step: a login reload of the columns replaces the column fragments and their lists.
        var list: RecyclerView? = null
        awaitUntil { list = main.findViewById(R.id.rv_home_data); list?.adapter?.itemCount == 3 }
        list!!.row(pos).performClick()
        return Robolectric.buildActivity(HomeDataDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    fun token(account: String, password: String, role: Int): String {
        call("GET", "passport/cg/checkUserNameAndPassword?userName=$account&password=$password")
        return call("POST", "passport/oauth/token?username=$account&uroleId=$role")["access_token"].asString
    }

    /** The rows of a comment page (comments of a news item, or replies of a comment). */
    fun comments(query: String): List<JsonObject> =
        call("GET", "plat/api/app/news/comment/$query&offset=0&limit=100")["data"].asJsonObject["rows"].asJsonArray.map { it.asJsonObject }

    fun details(id: Int, token: String = ""): JsonObject =
        call("GET", "plat/api/app/news/details?id=$id&access_token=$token")["data"].asJsonObject
}

/** The view of row pos, after laying the list out again. */
fun RecyclerView.row(pos: Int): View = Screens.row(this, id, pos)


fun SmartRefreshLayout.noMoreData(): Boolean =
    SmartRefreshLayout::class.java.getDeclaredField("mFooterNoMoreData").apply { isAccessible = true }.getBoolean(this)
