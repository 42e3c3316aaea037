package com.dravotor.smarteducation.zone

import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.Screens.await
import com.dravotor.smarteducation.Screens.click
import com.dravotor.smarteducation.Screens.count
import com.dravotor.smarteducation.Screens.find
import com.dravotor.smarteducation.Screens.next
import com.dravotor.smarteducation.Screens.tap
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.ui.activity.MainActivity
import com.dravotor.smarteducation.ui.activity.zone.ZoneDetailActivity2
import com.dravotor.smarteducation.ui.activity.zone.ZoneSettingActivity
import com.dravotor.smarteducation.ui.fragment.zone.ZoneFragment2
import com.lxj.xpopup.impl.ConfirmPopupView
import com.teldetia.base.preference.PreferencesUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/** The zone tests' steps: the zone tab after a login, the first zone's page and settings, the join answer, raw calls to the stand-in. */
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

    fun token(): String = PreferencesUtil.getInstance().getString(ACCESS_TOKEN)

    /** The launcher, a login through the app's screens, then the zone tab tapped. */
    fun openZoneTab(account: String = "teacher01", password: String = "Teach@123"): Pair<MainActivity, ZoneFragment2> {
        val main = TestBackend.signIn(server, account, password)
        click(main.findViewById(R.id.tab_zone))
        await { main.supportFragmentManager.findFragmentByTag("2")?.view != null }
        return main to main.supportFragmentManager.findFragmentByTag("2") as ZoneFragment2
    }

    /** The workspace's first zone opened, then its settings loaded. */
    fun openSettings(): ZoneSettingActivity {
        val (main, zone) = openZoneTab()
        val v = zone.requireView()
        await { count(v, R.id.rv_zone) == 1 }
        tap(v, R.id.rv_zone, 0)
        val page = next(main) as ZoneDetailActivity2
        val more = page.window.decorView.findViewById<View>(R.id.iv_right)!!
        await { more.isShown }
        click(more)
        val settings = next(page) as ZoneSettingActivity
        await { settings.findViewById<TextView>(R.id.tv_zoneName)!!.text.toString() == "实验一小语文教研空间" }
        return settings
    }

    /** The confirm dialog the zone page shows with the server's answer to a join request. */
    fun joinAnswer(page: ZoneDetailActivity2): ConfirmPopupView {
        await { find(page.window.decorView, ConfirmPopupView::class.java) != null }
        return find(page.window.decorView, ConfirmPopupView::class.java)!!
    }
}
