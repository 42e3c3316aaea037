package com.dravotor.smarteducation.zone

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.Screens.await
import com.dravotor.smarteducation.Screens.click
import com.dravotor.smarteducation.Screens.count
import com.dravotor.smarteducation.Screens.find
import com.dravotor.smarteducation.Screens.items
import com.dravotor.smarteducation.Screens.next
import com.dravotor.smarteducation.Screens.tap
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.model.response.zone.SpaceMenu
import com.dravotor.smarteducation.ui.activity.MainActivity
import com.dravotor.smarteducation.ui.activity.zone.ZoneDetailActivity2
import com.dravotor.smarteducation.ui.activity.zone.ZoneSettingActivity
import com.dravotor.smarteducation.ui.fragment.zone.ZoneFragment2
import com.lxj.xpopup.impl.ConfirmPopupView
import com.teldetia.base.preference.PreferencesUtil

/** The zone tests' steps: the zone tab after a login, the first zone's page, menus and settings, the confirm dialog. */
object ZoneTestSupport {
    fun token(): String = PreferencesUtil.getInstance().getString(ACCESS_TOKEN)

    /** The launcher, a login through the app's screens, then the zone tab tapped. */
    fun openZoneTab(account: String = "teacher01", password: String = "Teach@123"): Pair<MainActivity, ZoneFragment2> {
        val main = TestBackend.signIn(TestBackend.server, account, password)
        click(main.findViewById(R.id.tab_zone))
        await { main.supportFragmentManager.findFragmentByTag("2")?.view != null }
        return main to main.supportFragmentManager.findFragmentByTag("2") as ZoneFragment2
    }

    /** The signed-in main screen's zone tab tapped, then the user's zone opened. */
    fun openZone(main: MainActivity): ZoneDetailActivity2 {
        click(main.findViewById(R.id.tab_zone))
        return firstZone(main)
    }

    /** The zone tab's one zone opened. */
    fun firstZone(main: MainActivity): ZoneDetailActivity2 {
        await { main.supportFragmentManager.findFragmentByTag("2")?.view?.let { count(it, R.id.rv_zone) == 1 } == true }
        tap(main.supportFragmentManager.findFragmentByTag("2")!!.requireView(), R.id.rv_zone, 0)
        return next(main) as ZoneDetailActivity2
    }

    /** A zone page's menu tapped by its appKey; the screen it opens. */
    fun openMenu(page: Activity, appKey: String): Activity {
        val root = page.window.decorView
        await { count(root, R.id.rv_menu) > 0 }
        tap(root, R.id.rv_menu, items<SpaceMenu>(root, R.id.rv_menu).indexOfFirst { it.appKey == appKey })
        return next(page)
    }

    /** The workspace's first zone opened, then its settings loaded. */
    fun openSettings(): ZoneSettingActivity {
        val page = firstZone(openZoneTab().first)
        val more = page.window.decorView.findViewById<View>(R.id.iv_right)!!
        await { more.isShown }
        click(more)
        val settings = next(page) as ZoneSettingActivity
        await { settings.findViewById<TextView>(R.id.tv_zoneName)!!.text.toString() == "实验一小语文教研空间" }
        return settings
    }

    /** The confirm dialog a screen shows, e.g. the zone page with the server's answer to a join request. */
    fun confirmPopup(page: Activity): ConfirmPopupView {
        await { find(page.window.decorView, ConfirmPopupView::class.java) != null }
        return find(page.window.decorView, ConfirmPopupView::class.java)!!
    }
}
