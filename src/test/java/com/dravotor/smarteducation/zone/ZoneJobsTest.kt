/*
 * Drives the zone tab end to end under Robolectric. Each test logs in through the app's screens
 * via ZoneTestSupport, then covers one area: the workspace lists, launching apps, editing the app
 * layout, the timetable, the task and zone lists, zone search and joining, zone settings, or
 * QR-code web login. Each test starts from workspace() or openZoneTab, acts through the Screens
 * helpers (tap, click, next, await) and checks both the screens and what TestBackend returns to
 * direct get and post calls. Each screen the app opens is built from the intent the previous
 * activity queued, so every step depends on the one before having started its activity.
 */
package com.dravotor.smarteducation.zone

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.chad.library.adapter.base.BaseQuickAdapter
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
import com.dravotor.smarteducation.Screens.rv
import com.dravotor.smarteducation.Screens.tap
import com.dravotor.smarteducation.Screens.tapChild
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.TestBackend.get
import com.dravotor.smarteducation.TestBackend.post
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.base.ThirdBackWebActivity
import com.dravotor.smarteducation.field
import com.dravotor.smarteducation.base.ZONE_TOKEN
import com.dravotor.smarteducation.model.response.home.ZoneItemMulti
import com.dravotor.smarteducation.model.response.login.WorkDuty
import com.dravotor.smarteducation.model.response.zone.TimetableAdapterData
import com.dravotor.smarteducation.model.response.zone.ZoneApplication
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.dravotor.smarteducation.model.response.zone.ZoneListMulti
import com.dravotor.smarteducation.model.response.zone.ZoneMember
import com.dravotor.smarteducation.model.response.zone.ZoneSearchEntity
import com.dravotor.smarteducation.ui.activity.MainActivity
import com.dravotor.smarteducation.ui.activity.TimetableActivity
import com.dravotor.smarteducation.ui.activity.zone.ScanCodeSuccessActivity
import com.dravotor.smarteducation.ui.activity.zone.ScanQrCodeActivity
import com.dravotor.smarteducation.ui.activity.zone.TaskListActivity
import com.dravotor.smarteducation.ui.activity.zone.ZoneAppSettingActivity
import com.dravotor.smarteducation.ui.activity.zone.ZoneAppSettingActivity2
import com.dravotor.smarteducation.ui.activity.zone.ZoneDetailActivity2
import com.dravotor.smarteducation.ui.activity.zone.ZoneListActivity
import com.dravotor.smarteducation.ui.activity.zone.ZoneMemberActivity
import com.dravotor.smarteducation.ui.activity.zone.ZoneSearchActivity
import com.dravotor.smarteducation.ui.activity.zone.info.InfoDetailActivity
import com.dravotor.smarteducation.widget.SearchEditText
import com.dravotor.smarteducation.widget.SwitchTimetableWindow
import com.dravotor.smarteducation.zone.ZoneTestSupport.confirmPopup
import com.dravotor.smarteducation.zone.ZoneTestSupport.firstZone
import com.dravotor.smarteducation.zone.ZoneTestSupport.openMenu
import com.dravotor.smarteducation.zone.ZoneTestSupport.openSettings
import com.dravotor.smarteducation.zone.ZoneTestSupport.openZoneTab
import com.dravotor.smarteducation.zone.ZoneTestSupport.token
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.teldetia.base.preference.PreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The zone tab, logged in through the app's screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ZoneJobsTest {

    @get:Rule
    val backend = TestBackend.Running()

    /**
     * Reads the ZoneApplication items bound to the list with that id under v.
     */
    private fun apps(v: View, id: Int) = items<ZoneApplication>(v, id)

    /** The teacher's zone tab with its workspace apps loaded. */
    private fun workspace(): Pair<MainActivity, View> {
        val (main, zone) = openZoneTab()
        val v = zone.requireView()
        // Five entries are the four home apps plus the trailing entry with code -1, as the later
        // layout checks show. The taps below index into this list, so it must be loaded first.
        await { count(v, R.id.rv_app) == 5 }
        return main to v
    }

    /** A finger pulling the list down, once the last refresh has ended. */
    private fun pull(refresh: SmartRefreshLayout) {
        // Waiting for RefreshState.None first matters where pulls follow each other, as taskList
        // does with two in a row.
        await { refresh.state == RefreshState.None }
        // Each event has a down time of 0 and x fixed at 100, and is recycled right after
        // dispatch, since MotionEvent.obtain takes instances from a pool.
        fun touch(action: Int, y: Float) = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100f, y, 0).let { refresh.dispatchTouchEvent(it); it.recycle() }
        touch(MotionEvent.ACTION_DOWN, 50f)
        // Thirty moves of 20 px each take the finger from y 50 to 650, with the looper idled
        // between moves so the layout can follow. UP is sent at that last y, 650.
        for (i in 1..30) { touch(MotionEvent.ACTION_MOVE, 50f + i * 20); idle() }
        touch(MotionEvent.ACTION_UP, 650f)
    }

    /**
     * The position passed to tap is the app's index in the loaded rv_app list, found by its code.
     */
    private fun tapApp(v: View, code: String) = tap(v, R.id.rv_app, apps(v, R.id.rv_app).indexOfFirst { it.code == code })

    @Test
    fun workspaceShowsAppsTasksZonesAndZoneToken() {
        val (_, v) = workspace()
        // Three tasks and one zone are the counts expected for this account; the recommended list
        // only has to be non-empty.
        await { count(v, R.id.rv_task) == 3 && count(v, R.id.rv_zone) == 1 && count(v, R.id.rv_recommendApp) > 0 }
        assertEquals(listOf("消息", "一卡通", "课表", "成绩报告单", "全部"), apps(v, R.id.rv_app).map { it.name })
        // the enrolment app is for parents only
        assertFalse(apps(v, R.id.rv_recommendApp).any { it.name == "招生报名" })
        await { v.findViewById<TextView>(R.id.tv_taskMore)!!.text.toString() == "1/3" }
        // A zone token was saved to preferences while the tab loaded.
        assertTrue(PreferencesUtil.getInstance().getString(ZONE_TOKEN, "").isNotEmpty())
        // each pull, once the last one has ended, shows the app layout saved meanwhile
        for (code in listOf("9001", "9002")) {
            get("plat/api/app/layout/edit?layoutId=$code&access_token=" + token())
            // The layout is changed by a direct backend call, not through the screen, so only the
            // pull can bring it onto the workspace.
            pull(v.findViewById(R.id.refreshLayout)!!)
            // A layout saved with one app lists that app, followed by the -1 entry.
            await { apps(v, R.id.rv_app).map { it.code } == listOf(code, "-1") }
        }
    }

    @Test
    fun openAppWithTokenWrappedUrl() {
        val (main, v) = workspace()
        // 9001 is one of the home apps; tapping it starts ThirdBackWebActivity with a token in its
        // URL.
        tapApp(v, "9001")
        // The start is asynchronous, so peek waits without removing the intent, which
        // nextStartedActivity then takes.
        await { shadowOf(main).peekNextStartedActivity() != null }
        val web = shadowOf(main).nextStartedActivity
        assertEquals(ThirdBackWebActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra(ThirdBackWebActivity.URL)!!.startsWith("http://127.0.0.1/jianbao?token="))
        // 9004 is the class tab
        tapApp(v, "9004")
        // The check is on MainActivity's currentIndex rather than on a started activity.
        assertEquals(MainActivity.getClassTab(), main.currentIndex)
    }

    @Test
    fun editAppLayoutDragAndSave() {
        val (main, v) = workspace()
        // Position 4 is the last of the five workspace entries.
        tap(v, R.id.rv_app, 4) // 全部
        // The entry is opened for a result; its request intent is kept so the result can be handed
        // back at the end.
        val request = shadowOf(main).nextStartedActivityForResult!!.intent
        // The settings screen is built from that request, and the cast checks that this entry
        // opens ZoneAppSettingActivity2.
        val setting = build(request) as ZoneAppSettingActivity2
        val root = setting.window.decorView
        await { count(root, R.id.rv_recommendApp) > 0 }
        click(root.findViewById<View>(R.id.ly_right)!!) // 编辑
        assertEquals("完成", root.findViewById<TextView>(R.id.tv_right)!!.text.toString())
        row(root, R.id.rv_settingApp, 0)
        val homeList = rv(root, R.id.rv_settingApp)
        @Suppress("UNCHECKED_CAST")
        val home = homeList.adapter as BaseQuickAdapter<ZoneApplication, *>
        // The starting home order in the editor; the drag and swap below are worked out from it.
        assertEquals(listOf("9002", "9004", "9003", "9001"), home.data.map { it.code })
        // drag 成绩报告单 one place up
        val drag = home.draggableModule
        // The draggable module is driven directly through start, move and end. Moving the holder
        // at 3 onto 2 swaps them: 9002, 9004, 9003, 9001 becomes 9002, 9004, 9001, 9003.
        drag.onItemDragStart(homeList.findViewHolderForAdapterPosition(3)!!)
        drag.onItemDragMoving(homeList.findViewHolderForAdapterPosition(3)!!, homeList.findViewHolderForAdapterPosition(2)!!)
        // The drag ends on the holder at position 2, the item's new place.
        drag.onItemDragEnd(homeList.findViewHolderForAdapterPosition(2)!!)
        // swap 一卡通 out for 心理测评
        tapChild(root, R.id.rv_settingApp, 1, R.id.ll_symbol)
        // The tap above took position 1 (9004) out of the home list, leaving 9002, 9001, 9003.
        // This one adds 9007 from the recommended list at the end, giving the order below.
        tapChild(root, R.id.rv_recommendApp, apps(root, R.id.rv_recommendApp).indexOfFirst { it.code == "9007" }, R.id.ll_symbol)
        click(root.findViewById<View>(R.id.ly_right)!!) // 完成
        val order = listOf("9002", "9001", "9003", "9007")
        // the top row shows the confirmed layout
        assertEquals(order, apps(root, R.id.rv_commonApp).map { it.code })
        // Leaving the screen is what saves the layout: after the back press both the editor's
        // adapter and the stored layout hold the new order.
        setting.onBackPressed()
        await { setting.isFinishing }
        assertEquals(order, home.data.map { it.code })
        val saved = get("plat/api/app/layout/list?userId=${PreferencesUtil.getInstance().getString(USER_ID)}&type=0&access_token=" + token())
        // The regex collects every code field of the saved JSON in document order; the list must
        // equal the new order exactly, with no -1 entry stored.
        assertEquals(order, Regex("\"code\":\"(\\d+)\"").findAll(saved).map { it.groupValues[1] }.toList())
        // back on the workspace
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(setting).resultIntent)
        assertEquals(order + "-1", apps(v, R.id.rv_app).map { it.code })
    }

    @Test
    fun timetableWeekGridAndSwitch() {
        val (main, v) = workspace()
        tapApp(v, "9003")
        // next(main) gives the screen main started, and the cast checks that app 9003 opens
        // TimetableActivity.
        val tt = next(main) as TimetableActivity
        val root = tt.window.decorView
        // Eleven rows are expected in this class's grid.
        await { count(root, R.id.rv_timetable) == 11 }
        assertEquals("一年级1班", root.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        // Row 0 holds seven entries, the last two empty.
        assertEquals(listOf("语文", "数学", "语文", "英语", "语文", "", ""), items<TimetableAdapterData>(root, R.id.rv_timetable)[0].subjectList)
        click(root.findViewById<View>(R.id.tv_title)!!)
        // switchWindow is read by name through the field helper, so renaming that field breaks
        // this test.
        val window = tt.field("switchWindow") as SwitchTimetableWindow
        // Selecting the second WorkDuty entry of rv_grade reloads the grid for that class.
        window.selectListener!!.onWorkDutySelect(items<WorkDuty>(window.contentView, R.id.rv_grade)[1])
        // firstOrNull and the safe calls keep the wait polling while the grid is empty between
        // loads.
        await { items<TimetableAdapterData>(root, R.id.rv_timetable).firstOrNull()?.subjectList?.get(0) == "数学" }
        assertEquals("一年级2班", root.findViewById<TextView>(R.id.tv_title)!!.text.toString())
    }

    @Test
    fun taskList() {
        val (main, v) = workspace()
        await { count(v, R.id.rv_task) == 3 }
        click(v.findViewById<View>(R.id.tv_taskMore)!!)
        val list = next(main) as TaskListActivity
        await { count(list.window.decorView, R.id.recyclerView) == 3 }
        // a pull on the short page ends, so the next one starts
        repeat(2) { pull(list.findViewById(R.id.refreshLayout)) }
        // After the second pull the refresh must have ended, with the list still holding exactly
        // three tasks.
        await { list.findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.None }
        assertEquals(3, count(list.window.decorView, R.id.recyclerView))
    }

    @Test
    fun zoneList() {
        val (main, v) = workspace()
        await { count(v, R.id.rv_zone) == 1 }
        click(v.findViewById<View>(R.id.tv_zoneMore)!!)
        val list = next(main) as ZoneListActivity
        val root = list.window.decorView
        await { count(root, R.id.rv_zone) >= 1 }
        // Row 0 is a ZoneListMulti whose entity is cast to ZoneEntity to read the zone's name.
        assertEquals("实验一小语文教研空间", (items<ZoneListMulti>(root, R.id.rv_zone)[0].entity as ZoneEntity).name)
        tap(root, R.id.rv_zone, 0)
        // Tapping the zone row must start ZoneDetailActivity2.
        assertEquals(ZoneDetailActivity2::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
    }

    private fun search(root: View, text: String) {
        root.findViewById<SearchEditText>(R.id.et_search_content)!!.setText(text)
        // Advances the paused main looper by 700 ms, which runs anything the text change posted
        // with a delay up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
    }

    @Test
    fun searchZonesApplyToJoinAndAdd() {
        // Uses a student account, not the one openZoneTab takes with no arguments.
        val (main, zone) = openZoneTab("student01", "Student@123")
        click(zone.requireView().findViewById(R.id.iv_search))
        val page = next(main) as ZoneSearchActivity
        val root = page.window.decorView
        // a closed zone answers "not open" and keeps the search screen
        search(root, "工作室")
        await { count(root, R.id.recycler_view) == 1 }
        tap(root, R.id.recycler_view, 0)
        await { lastToast() == "空间未开放" }
        assertFalse(page.isFinishing)
        search(root, "空间")
        // The broader term must return two zones.
        await { count(root, R.id.recycler_view) == 2 }
        // Positions are then looked up by zone id, so the test does not depend on the order the
        // results come in.
        val found = items<ZoneSearchEntity>(root, R.id.recycler_view)
        // an open zone without visitors
        tap(root, R.id.recycler_view, found.indexOfFirst { it.id.toString() == "2001" })
        await { lastToast() == "该空间不支持访客访问" }
        // an open zone with visitors opens its page
        tap(root, R.id.recycler_view, found.indexOfFirst { it.id.toString() == "2002" })
        await { shadowOf(page).peekNextStartedActivity() != null }
        val detail = next(page) as ZoneDetailActivity2
        // Opening the zone also finishes the search screen.
        assertTrue(page.isFinishing)
        // apply to join: the open zone takes the student in at once, and the page turns to a member's
        val d = detail.window.decorView
        // The join control appears only once the page has loaded, so it is awaited before the
        // click.
        await { d.findViewById<View>(R.id.tv_right)!!.isShown }
        click(d.findViewById<View>(R.id.tv_right)!!)
        // confirmPopup finds the confirmation popup the join request raised on the detail page.
        val dialog = confirmPopup(detail)
        assertEquals("已加入空间", dialog.findViewById<TextView>(R.id.tv_content)!!.text.toString())
        click(dialog.findViewById<View>(R.id.tv_confirm)!!)
        // iv_right showing is the sign that the page has switched to its member layout.
        await { d.findViewById<View>(R.id.iv_right)!!.isShown }
    }

    @Test
    fun zonePageMenusPreviewsAndFullList() {
        // firstZone opens the first zone listed on the workspace's main activity.
        val page = firstZone(workspace().first)
        val root = page.window.decorView
        // Seven menus and seven previews must load before the layout checks.
        await { count(root, R.id.rv_menu) == 7 && count(root, R.id.rv_info) == 7 }
        // each menu has its own width in the row, and no empty feed cards show above them
        assertTrue(row(root, R.id.rv_menu, 0).width < rv(root, R.id.rv_menu).width)
        assertTrue(listOf(R.id.cl_msg, R.id.cl_discuss, R.id.cl_questionnaire).none { root.findViewById<View>(it)!!.isShown })
        // one preview per menu, each of its own kind
        val kinds = items<ZoneItemMulti>(root, R.id.rv_info).map { it.itemType }.toSet()
        // containsAll only needs these four kinds among the previews; other kinds may be present
        // as well.
        assertTrue(kinds.containsAll(listOf(ZoneItemMulti.MESSAGE_LIST, ZoneItemMulti.DISCUSS_LIST, ZoneItemMulti.KANBAN, ZoneItemMulti.VIDEO)))
        // a menu's full list
        val sub = openMenu(page, "Info") as ZoneDetailActivity2
        await { count(sub.window.decorView, R.id.rv_info) >= 2 }
        // an item opens its screen
        tap(sub.window.decorView, R.id.rv_info, 0)
        assertEquals(InfoDetailActivity::class.java.name, shadowOf(sub).nextStartedActivity.component!!.className)
    }

    @Test
    fun zoneSettingsAndMembers() {
        val settings = openSettings()
        val root = settings.window.decorView
        val visitors = root.findViewById<SwitchCompat>(R.id.sb_allowVisitors)!!
        // Visitors start switched off for this zone; the final query checks that the change below
        // was saved.
        assertFalse(visitors.isChecked)
        click(root.findViewById<View>(R.id.ll_member)!!)
        val members = next(settings) as ZoneMemberActivity
        // The member list must hold three entries.
        await { count(members.window.decorView, R.id.recyclerView) == 3 }
        assertTrue(items<ZoneMember>(members.window.decorView, R.id.recyclerView).any { it.name == "王老师" })
        // the older app-setting screen lists its four entries
        click(root.findViewById(R.id.ll_appSet))
        // The older screen is built from the intent ll_appSet queued, and its list is counted once
        // it exists.
        assertEquals(4, count((next(settings) as ZoneAppSettingActivity).window.decorView, R.id.recyclerView))
        // Set directly, not by a click; the test expects the back press below to save it.
        visitors.isChecked = true
        settings.onBackPressed()
        await { settings.isFinishing }
        // the zone now lets visitors in
        assertTrue(post("apis/space/v1.0/searchSpace?name=语文&access_token=${token()}").contains("\"allowVisitors\":1"))
    }

    /** A scanned login code handed to the confirm screen. */
    private fun scan(main: MainActivity, zone: View, code: String): ScanCodeSuccessActivity {
        click(zone.findViewById(R.id.iv_scan))
        await { shadowOf(main).peekNextStartedActivity() != null }
        val scanner = next(main) as ScanQrCodeActivity
        // The scanner gets its result directly; the code is the last path segment of the login
        // URL.
        scanner.findViewById<ZXingView>(R.id.zxingview)!!.onScanResult("https://portal.example/qrcodeLogin/$code")
        // The confirm screen is built from the intent the scanner queued.
        return next(scanner) as ScanCodeSuccessActivity
    }

    @Test
    fun scanQrCodeToLogInOnTheWeb() {
        // The camera permission is granted before the scanner is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val (main, zone) = openZoneTab()
        val confirm = scan(main, zone.requireView(), "qr-demo-1")
        click(confirm.findViewById<View>(R.id.btn_login)!!)
        await { confirm.isFinishing }
        // the code is neither still issued nor only scanned: the web side is logged in
        assertTrue(get("passport/qrcodeLogin/scan/qr-demo-1").contains("二维码已失效"))
        assertTrue(post("passport/qrcodeLogin/authorize?token=qr-demo-1&accessToken=${token()}").contains("二维码已失效"))
        // a second code, cancelled: the screen closes and nothing is authorized
        val second = scan(main, zone.requireView(), "qr-demo-2")
        click(second.findViewById(R.id.tv_cancel))
        // Cancel finishes the screen straight away, so no wait is needed, and the code is then
        // still not reported expired.
        assertTrue(second.isFinishing)
        assertFalse(get("passport/qrcodeLogin/scan/qr-demo-2").contains("二维码已失效"))
    }
}
