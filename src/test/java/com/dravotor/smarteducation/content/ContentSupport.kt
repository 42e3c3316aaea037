package com.dravotor.smarteducation.content

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.ACCOUNT
import com.dravotor.smarteducation.base.IS_ACCEPT
import com.dravotor.smarteducation.base.IS_LOGIN
import com.dravotor.smarteducation.base.LICENSE
import com.dravotor.smarteducation.base.NAME
import com.dravotor.smarteducation.base.PERFECT
import com.dravotor.smarteducation.base.ROLE_ID
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.model.response.zone.SpaceMenu
import com.dravotor.smarteducation.ui.activity.SplashActivity
import com.dravotor.smarteducation.ui.activity.zone.ZoneDetailActivity2
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.teldetia.base.preference.BasicDataPreferenceUtil
import com.teldetia.base.preference.PreferencesUtil
import com.zhihu.matisse.Matisse
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!

fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!

fun <T : View> android.app.Dialog.v(id: Int): T = findViewById<T>(id)!!

/** Signs in at the backend stand-in, walks from the launcher to a zone's menus, and drives lists and pickers. */
object ContentSupport {
    private val http = OkHttpClient()
    lateinit var server: BackendServer

    fun start() {
        server = TestBackend.start()
    }

    fun get(path: String): String = http.newCall(Request.Builder().url(server.url() + path).build()).execute().body()!!.string()

    fun post(path: String): String =
        http.newCall(Request.Builder().url(server.url() + path).post(RequestBody.create(null, ByteArray(0))).build()).execute().body()!!.string()

    /** A zone call of the stand-in, as the signed-in user, in space 2001; its content. */
    fun zone(method: String, path: String): JsonObject {
        val url = server.url() + "apis/space/v1.0/" + path + (if ('?' in path) "&" else "?") + "access_token=" + PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
        val body = if (method == "GET") null else RequestBody.create(null, ByteArray(0))
        val text = http.newCall(Request.Builder().url(url).header("space", "2001").method(method, body).build()).execute().body()!!.string()
        return JsonParser.parseString(text).asJsonObject
    }

    /** Signs in with the account's password and keeps what the app's login keeps. */
    fun login(account: String, password: String, userId: String, role: Int, name: String) {
        get("passport/cg/checkUserNameAndPassword?userName=$account&password=$password")
        val token = JsonParser.parseString(post("passport/oauth/token?username=$account&uroleId=$role&scope=read&grant_type=password"))
            .asJsonObject["access_token"].asString
        BasicDataPreferenceUtil.getInstance().setBoolean(IS_ACCEPT, true)
        PreferencesUtil.getInstance().apply {
            setString(ACCESS_TOKEN, token)
            setString(USER_ID, userId)
            setString(ACCOUNT, account)
            setString(NAME, name)
            setString(ROLE_ID, role.toString())
            setString(PERFECT, "1")
            setString(LICENSE, "1")
            setBoolean(IS_LOGIN, true)
        }
    }

    fun teacher() = login("teacher01", "Teach@123", "1001", 1, "王老师")

    fun colleague() = login("multi01", "Multi@123", "1005", 1, "陈老师")

    fun await(condition: () -> Boolean) = TestBackend.awaitUntil(condition = condition)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Launcher, main screen, zone tab, then the user's zone. */
    fun openZone(): ZoneDetailActivity2 {
        val main = next(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        click(main.v(R.id.tab_zone))
        await { (main as FragmentActivity).supportFragmentManager.findFragmentByTag("2")?.view?.let { count(it, R.id.rv_zone) > 0 } == true }
        tap((main as FragmentActivity).supportFragmentManager.findFragmentByTag("2")!!.requireView(), R.id.rv_zone, 0)
        return next(main) as ZoneDetailActivity2
    }

    /** A zone's menu opened to its full list. */
    fun openMenu(appKey: String): ZoneDetailActivity2 {
        val page = openZone()
        val root = page.window.decorView
        await { count(root, R.id.rv_menu) > 0 }
        tap(root, R.id.rv_menu, items<SpaceMenu>(root, R.id.rv_menu).indexOfFirst { it.appKey == appKey })
        val sub = next(page) as ZoneDetailActivity2
        await { count(sub.window.decorView, R.id.rv_info) > 0 }
        return sub
    }

    /** A menu's item opened in its screen. */
    fun openItem(appKey: String, position: Int): Activity {
        val sub = openMenu(appKey)
        tap(sub.window.decorView, R.id.rv_info, position)
        return next(sub)
    }

    fun next(from: Activity): Activity = build(shadowOf(from).nextStartedActivity!!)

    fun build(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(cls, intent).setup().visible().get()
    }

    fun rv(root: View, id: Int): RecyclerView = root.findViewById(id)!!

    /** The rows of a list's data (a list's header, footer or empty view is not counted). */
    fun count(root: View, id: Int): Int = rv(root, id).adapter.let { if (it is BaseQuickAdapter<*, *>) it.data.size else it?.itemCount ?: 0 }

    @Suppress("UNCHECKED_CAST")
    fun <T> items(root: View, id: Int): List<T> = (rv(root, id).adapter as BaseQuickAdapter<T, *>).data

    /** A list row as a view, laid out first when needed. */
    fun row(root: View, id: Int, position: Int): View {
        val list = rv(root, id)
        list.findViewHolderForAdapterPosition(position)?.let { return it.itemView }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun tap(root: View, id: Int, position: Int) = click(row(root, id, position))

    fun tapChild(root: View, listId: Int, position: Int, childId: Int) = click(row(root, listId, position).v(childId))

    fun click(v: View) {
        v.performClick()
        idle()
    }

    fun dialog(activity: FragmentActivity, tag: String) = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment

    /** A small picture on the device, as the picker would return it. */
    fun picture(name: String): String {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    /** The picker's answer: the picked files' paths (and durations for videos). */
    fun picked(vararg paths: String, durations: ArrayList<Long>? = null): Intent = Intent()
        .putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, arrayListOf(*paths))
        .putExtra(Matisse.EXTRA_RESULT_SELECTION_DURATION, durations)

    /** The bytes the stand-in's object store holds at a url it handed out. */
    fun stored(url: String): ByteArray = http.newCall(Request.Builder().url(url).build()).execute().body()!!.bytes()
}
