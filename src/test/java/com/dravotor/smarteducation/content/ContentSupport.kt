package com.dravotor.smarteducation.content

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.oss.OssUploader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.Screens.await
import com.dravotor.smarteducation.Screens.click
import com.dravotor.smarteducation.Screens.count
import com.dravotor.smarteducation.Screens.idle
import com.dravotor.smarteducation.Screens.next
import com.dravotor.smarteducation.Screens.rv
import com.dravotor.smarteducation.Screens.tap
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.TestBackend.get
import com.dravotor.smarteducation.TestBackend.post
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.ui.activity.MainActivity
import com.dravotor.smarteducation.ui.activity.zone.ZoneDetailActivity2
import com.dravotor.smarteducation.ui.activity.zone.activity.ZoneActivityActivity
import com.dravotor.smarteducation.ui.activity.zone.discuss.AudioFragment
import com.dravotor.smarteducation.ui.activity.zone.discuss.DiscussPublishActivity
import com.dravotor.smarteducation.zone.ZoneTestSupport
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.teldetia.base.preference.PreferencesUtil
import com.zhihu.matisse.Matisse
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!

fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!

fun <T : View> android.app.Dialog.v(id: Int): T = findViewById<T>(id)!!

/** The backend stand-in, the way from the signed-in main screen to a zone's menus and items, and the pickers' answers. */
object ContentSupport {
    /** The object store client, made at the app's start, made again for the running stand-in's address. */
    fun start() = OssUploader.getInstance().initClient(RuntimeEnvironment.getApplication())

    /** A zone call of the stand-in, as the signed-in user, in space 2001; its content. */
    fun zone(method: String, path: String): JsonObject {
        val url = "apis/space/v1.0/" + path + (if ('?' in path) "&" else "?") + "access_token=" + PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
        return JsonParser.parseString(if (method == "GET") get(url, "space", "2001") else post(url, "", "space", "2001")).asJsonObject
    }

    /** A zone's menu opened to its full list. */
    fun openMenu(main: MainActivity, appKey: String): ZoneDetailActivity2 {
        val sub = ZoneTestSupport.openMenu(ZoneTestSupport.openZone(main), appKey) as ZoneDetailActivity2
        await { count(sub.window.decorView, R.id.rv_info) > 0 }
        return sub
    }

    /** A menu's item opened in its screen. */
    fun openItem(main: MainActivity, appKey: String, position: Int): Activity {
        val sub = openMenu(main, appKey)
        tap(sub.window.decorView, R.id.rv_info, position)
        return next(sub)
    }

    /** A menu's publish screen, opened from its top-right button. */
    fun publisher(sub: ZoneDetailActivity2): Activity {
        click(sub.v(R.id.ly_right))
        return next(sub)
    }

    fun openActivity(main: MainActivity): ZoneActivityActivity = openItem(main, "Activity", 0) as ZoneActivityActivity

    /** A tab of the activity page tapped; the view of the fragment it shows. */
    fun tab(page: ZoneActivityActivity, index: Int): View {
        val nav = page.v<MagicIndicator>(R.id.magic_indicator).navigator as CommonNavigator
        click(nav.titleContainer.getChildAt(index))
        return page.supportFragmentManager.fragments.first { it.isVisible && it.view != null }.requireView()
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

    /** A recording made in the publish screen's audio panel: recorded past the shortest length, stopped, and uploaded. */
    fun record(publish: DiscussPublishActivity) {
        click(publish.v(R.id.iv_audio))
        val recorder = publish.supportFragmentManager.fragments.first { it is AudioFragment } as AudioFragment
        click(recorder.requireView().v(R.id.iv_audio_record))
        Thread.sleep(2200)
        idle()
        val path = AudioFragment::class.java.getDeclaredField("mRecordFilePath").apply { isAccessible = true }.get(recorder) as String
        File(path).writeBytes(ByteArray(64) { it.toByte() })
        click(recorder.requireView().v(R.id.iv_audio_record))
        await { publish.v<View>(R.id.cl_audio).visibility == View.VISIBLE }
    }

    /** The bytes the stand-in's object store holds at a url it handed out. */
    fun stored(url: String): ByteArray = TestBackend.bytes(url)
}
