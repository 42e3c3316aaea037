package com.dravotor.smarteducation.content

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.oss.OssUploader
import backend.BackendServer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.Screens.await
import com.dravotor.smarteducation.Screens.click
import com.dravotor.smarteducation.Screens.count
import com.dravotor.smarteducation.Screens.items
import com.dravotor.smarteducation.Screens.next
import com.dravotor.smarteducation.Screens.rv
import com.dravotor.smarteducation.Screens.tap
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.model.response.zone.SpaceMenu
import com.dravotor.smarteducation.ui.activity.MainActivity
import com.dravotor.smarteducation.ui.activity.zone.ZoneDetailActivity2
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.teldetia.base.preference.PreferencesUtil
import com.zhihu.matisse.Matisse
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!

fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!

fun <T : View> android.app.Dialog.v(id: Int): T = findViewById<T>(id)!!

/** The backend stand-in, the way from the signed-in main screen to a zone's menus and items, and the pickers' answers. */
object ContentSupport {
    private val http = OkHttpClient()
    lateinit var server: BackendServer

    /** Starts the stand-in; the object store client, made at the app's start, is made again for its address. */
    fun start() {
        server = TestBackend.start()
        OssUploader.getInstance().initClient(RuntimeEnvironment.getApplication())
    }

    fun get(path: String): String = http.newCall(Request.Builder().url(server.url() + path).build()).execute().body()!!.string()

    /** A zone call of the stand-in, as the signed-in user, in space 2001; its content. */
    fun zone(method: String, path: String): JsonObject {
        val url = server.url() + "apis/space/v1.0/" + path + (if ('?' in path) "&" else "?") + "access_token=" + PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
        val body = if (method == "GET") null else RequestBody.create(null, ByteArray(0))
        val text = http.newCall(Request.Builder().url(url).header("space", "2001").method(method, body).build()).execute().body()!!.string()
        return JsonParser.parseString(text).asJsonObject
    }

    /** The signed-in main screen's zone tab, then the user's zone. */
    fun openZone(main: MainActivity): ZoneDetailActivity2 {
        click(main.v(R.id.tab_zone))
        await { main.supportFragmentManager.findFragmentByTag("2")?.view?.let { count(it, R.id.rv_zone) > 0 } == true }
        tap(main.supportFragmentManager.findFragmentByTag("2")!!.requireView(), R.id.rv_zone, 0)
        return next(main) as ZoneDetailActivity2
    }

    /** A zone's menu opened to its full list. */
    fun openMenu(main: MainActivity, appKey: String): ZoneDetailActivity2 {
        val page = openZone(main)
        val root = page.window.decorView
        await { count(root, R.id.rv_menu) > 0 }
        tap(root, R.id.rv_menu, items<SpaceMenu>(root, R.id.rv_menu).indexOfFirst { it.appKey == appKey })
        val sub = next(page) as ZoneDetailActivity2
        await { count(sub.window.decorView, R.id.rv_info) > 0 }
        return sub
    }

    /** A menu's item opened in its screen. */
    fun openItem(main: MainActivity, appKey: String, position: Int): Activity {
        val sub = openMenu(main, appKey)
        tap(sub.window.decorView, R.id.rv_info, position)
        return next(sub)
    }

    /** The activity started last (Robolectric keeps the newest first); the older ones are dropped. */
    fun started(from: Activity): Intent {
        val last = shadowOf(from).nextStartedActivity!!
        while (shadowOf(from).nextStartedActivity != null) continue
        return last
    }

    /** The activity started last, with or without a request for its result; the older ones are dropped. */
    fun forResult(from: Activity): Intent {
        val last = shadowOf(from).nextStartedActivityForResult!!.intent
        while (shadowOf(from).nextStartedActivityForResult != null) continue
        return last
    }

    /** The view a list shows after its rows (BaseQuickAdapter keeps footers in a layout of their own). */
    fun footer(root: View, id: Int): View = (rv(root, id).adapter as BaseQuickAdapter<*, *>).footerLayout!!.getChildAt(0)

    fun dialog(activity: FragmentActivity, tag: String) = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment

    /** A small picture on the device, as the picker would return it. */
    fun picture(name: String): String {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    /** The picker's answer: the picked files' paths (and durations for videos). */
    fun picked(vararg paths: String, durations: ArrayList<Long>? = null): Intent = Intent()
        .putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, ArrayList(paths.map { android.net.Uri.fromFile(File(it)) }))
        .putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, arrayListOf(*paths))
        .putExtra(Matisse.EXTRA_RESULT_SELECTION_DURATION, durations)

    /** The bytes the stand-in's object store holds at a url it handed out. */
    fun stored(url: String): ByteArray = http.newCall(Request.Builder().url(url).build()).execute().body()!!.bytes()
}
