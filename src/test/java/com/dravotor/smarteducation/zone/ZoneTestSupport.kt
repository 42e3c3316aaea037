package com.dravotor.smarteducation.zone

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import com.dravotor.smarteducation.base.ORGANIZATION_ID
import com.dravotor.smarteducation.base.PERFECT
import com.dravotor.smarteducation.base.ROLE_ID
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.ui.activity.MainActivity
import com.dravotor.smarteducation.ui.activity.SplashActivity
import com.dravotor.smarteducation.ui.fragment.zone.ZoneFragment2
import com.google.gson.JsonParser
import com.teldetia.base.preference.BasicDataPreferenceUtil
import com.teldetia.base.preference.PreferencesUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** A seeded account of the backend stand-in. */
class Account(val name: String, val password: String, val userId: String, val role: Int, val orgId: String)

val TEACHER = Account("teacher01", "Teach@123", "1001", 1, "5001")
val STUDENT = Account("student01", "Student@123", "1003", 3, "5001")

object ZoneTestSupport {
    private val http = OkHttpClient()
    lateinit var server: BackendServer

    fun start() {
        server = TestBackend.start()
    }

    fun get(path: String): String =
        http.newCall(Request.Builder().url(server.url() + path).build()).execute().body()!!.string()

    fun post(path: String): String =
        http.newCall(Request.Builder().url(server.url() + path).post(RequestBody.create(null, ByteArray(0))).build())
            .execute().body()!!.string()

    /** Signs in at the stand-in (password check, then a token for the role) and keeps what the app's login keeps. */
    fun login(a: Account, perfect: String = "1", license: String = "1"): String {
        get("passport/cg/checkUserNameAndPassword?userName=${a.name}&password=${a.password}")
        val token = JsonParser.parseString(post("passport/oauth/token?username=${a.name}&uroleId=${a.role}&scope=read&grant_type=password"))
            .asJsonObject["access_token"].asString
        BasicDataPreferenceUtil.getInstance().setBoolean(IS_ACCEPT, true)
        PreferencesUtil.getInstance().apply {
            setString(ACCESS_TOKEN, token)
            setString(USER_ID, a.userId)
            setString(ACCOUNT, a.name)
            setString(ROLE_ID, a.role.toString())
            setString(ORGANIZATION_ID, a.orgId)
            setString(PERFECT, perfect)
            setString(LICENSE, license)
            setBoolean(IS_LOGIN, true)
        }
        return token
    }

    /** Runs the main looper, its clock moving on (for delayed posts), until the condition holds. */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met in 10 s")
    }

    /** The launcher, then the main screen it opens. */
    fun launchMain(): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        return next(splash) as MainActivity
    }

    /** Main screen, zone tab tapped, workspace loaded. */
    fun openZoneTab(): Pair<MainActivity, ZoneFragment2> {
        val main = launchMain()
        click(main.findViewById(R.id.tab_zone))
        await { main.supportFragmentManager.findFragmentByTag("2")?.view != null }
        return main to main.supportFragmentManager.findFragmentByTag("2") as ZoneFragment2
    }

    /** Builds the activity that [from] started last. */
    fun next(from: Activity): Activity = build(shadowOf(from).nextStartedActivity!!)

    fun nextForResult(from: Activity): Pair<Intent, Activity> {
        val intent = shadowOf(from).nextStartedActivityForResult!!.intent
        return intent to build(intent)
    }

    fun build(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(cls, intent).setup().visible().get()
    }

    fun rv(root: View, id: Int): RecyclerView = root.findViewById(id)!!

    fun count(root: View, id: Int) = rv(root, id).adapter?.itemCount ?: 0

    @Suppress("UNCHECKED_CAST")
    fun <T> items(root: View, id: Int): List<T> = (rv(root, id).adapter as BaseQuickAdapter<T, *>).data

    /** Lays a list out so that its rows exist as views. */
    fun layout(root: View, id: Int): RecyclerView {
        val list = rv(root, id)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list
    }

    private fun row(root: View, id: Int, position: Int): View {
        val list = rv(root, id)
        return (list.findViewHolderForAdapterPosition(position) ?: layout(root, id).findViewHolderForAdapterPosition(position)!!).itemView
    }

    /** Taps a row as the user would. */
    fun tap(root: View, id: Int, position: Int) = click(row(root, id, position))

    fun tapChild(root: View, listId: Int, position: Int, childId: Int) = click(row(root, listId, position).findViewById(childId))

    fun click(v: View?) {
        v!!.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** The text of the last toast, also when the toast shows its own view. */
    fun lastToast(): String? {
        val toast = ShadowToast.getLatestToast() ?: return null
        return toast.view?.let { texts(it).firstOrNull() } ?: ShadowToast.getTextOfLatestToast()
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The first shown view of the given class in the activity's window. */
    fun <T : View> find(activity: FragmentActivity, cls: Class<T>): T? = find(activity.window.decorView, cls)

    fun <T : View> find(root: View, cls: Class<T>): T? {
        if (cls.isInstance(root) && root.isShown) return cls.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), cls)?.let { return it }
        return null
    }
}
