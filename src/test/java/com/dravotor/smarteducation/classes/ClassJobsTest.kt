package com.dravotor.smarteducation.classes

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.jzvd.JzvdStd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.Screens
import com.dravotor.smarteducation.Screens.await
import com.dravotor.smarteducation.Screens.click
import com.dravotor.smarteducation.Screens.count
import com.dravotor.smarteducation.Screens.items
import com.dravotor.smarteducation.Screens.lastToast
import com.dravotor.smarteducation.Screens.tap
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.TestBackend.server
import com.dravotor.smarteducation.base.IS_ACCEPT
import com.dravotor.smarteducation.base.LICENSE
import com.dravotor.smarteducation.base.PERFECT
import com.dravotor.smarteducation.base.S_GRADE_ID
import com.dravotor.smarteducation.model.SectionModel
import com.dravotor.smarteducation.model.response.beldelio.PageData
import com.dravotor.smarteducation.model.response.beldelio.SubjectCourse
import com.dravotor.smarteducation.ui.activity.MainActivity
import com.dravotor.smarteducation.ui.activity.SplashActivity
import com.dravotor.smarteducation.ui.activity.beldelio.SelectClassListActivity
import com.dravotor.smarteducation.ui.activity.beldelio.ThirdPlayerActivity
import com.dravotor.smarteducation.ui.fragment.beldelio.BeldeLioFragment
import com.dravotor.smarteducation.ui.fragment.beldelio.SelClassListFragment
import com.dravotor.smarteducation.ui.fragment.beldelio.SelectClassFragment
import com.dravotor.smarteducation.ui.fragment.mine.StudyRecordActivity
import com.gensee.fastsdk.util.ConfigApp
import com.lxj.xpopup.impl.ConfirmPopupView
import com.teldetia.base.preference.BasicDataPreferenceUtil
import com.teldetia.base.preference.PreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** The class tab and its rules, from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ClassJobsTest {
    @get:Rule
    val backend = TestBackend.Running()

    @Before
    fun setUp() {
        // Several tests wait for initParam to become non-null as proof that a tap opened a class,
        // so a value left over from an earlier test would end that wait at once.
        ConfigApp.getIns().initParam = null
        PreferencesUtil.getInstance().setString(S_GRADE_ID, "1")
        // With consent recorded, the launcher goes straight to the main screen.
        BasicDataPreferenceUtil.getInstance().setBoolean(IS_ACCEPT, true)
    }

    /** The launcher, the main screen it opens, logged in through the app's screens when [login]. */
    private fun start(login: Boolean) =
        if (login) TestBackend.signIn(server, "teacher01", "Teach@123")
        else Screens.next(Robolectric.buildActivity(SplashActivity::class.java).setup().get()) as MainActivity

    /** Main screen with the class tab open, its subject tabs loaded. */
    private fun openClassTab(login: Boolean = true): Triple<MainActivity, BeldeLioFragment, SelectClassFragment> {
        val main = start(login)
        click(main.findViewById(R.id.tab_class))
        // Waiting for the view of the fragment tagged "1" means the class tab has been created and
        // laid out.
        await { main.supportFragmentManager.findFragmentByTag("1")?.view != null }
        val tab = main.supportFragmentManager.findFragmentByTag("1") as BeldeLioFragment
        await { tab.childFragmentManager.findFragmentByTag("select")?.view != null }
        val select = tab.childFragmentManager.findFragmentByTag("select") as SelectClassFragment
        await { pager(select).adapter != null }
        return Triple(main, tab, select)
    }

    private fun pager(select: SelectClassFragment) = select.requireView().findViewById<ViewPager>(R.id.vp)

    private fun subjects(select: SelectClassFragment): List<String> {
        val tabs = select.requireView().findViewById<com.shizhefei.view.indicator.ScrollIndicatorView>(R.id.class_indicator)
        // Reads each tab's label from the indicator, one label per pager page, so the list is as
        // long as the pager's page count.
        return (0 until pager(select).adapter!!.count).map { (tabs.getItemView(it) as TextView).text.toString() }
    }

    /** The class list of one subject tab, loaded and drawn in the pager. */
    private fun subjectPage(select: SelectClassFragment, index: Int): View {
        // The pager is moved to the index first, so the page for that index gets its view placed
        // in the pager.
        pager(select).currentItem = index
        val page = (pager(select).adapter as FragmentPagerAdapter).getItem(index) as SelClassListFragment
        // Waits until this fragment's view sits in this pager and its list has at least one drawn
        // child, which can be the header.
        await { page.view?.parent === pager(select) && Screens.rv(page.requireView(), R.id.rv_class_select).childCount > 0 }
        return page.requireView()
    }

    /** Adapter position of the room's row in a subject's list (its header view comes first). */
    private fun row(page: View, roomId: String): Int {
        val rows = items<SectionModel>(page, R.id.rv_class_select)
        val adapter = Screens.rv(page, R.id.rv_class_select).adapter as BaseQuickAdapter<*, *>
        // Header views shift adapter positions: with one header and the room third in the data,
        // the row is 1 + 2 = 3. A room that is missing gives indexOfFirst -1, so the result is 0
        // with one header.
        return adapter.headerLayoutCount + rows.indexOfFirst { (it.any as? SubjectCourse.ListBean)?.roomId == roomId }
    }

    @Test
    fun browseByGradeAndSubject() {
        val (main, _, select) = openClassTab(login = false)
        assertEquals(listOf("语文", "数学"), subjects(select))
        val page = subjectPage(select, 0)
        val header = (Screens.rv(page, R.id.rv_class_select).adapter as BaseQuickAdapter<*, *>).headerLayout!!.getChildAt(0)
        assertEquals("1场直播即将开始", header.findViewById<TextView>(R.id.tv_num)!!.text.toString())
        // With one header, a positive position means the room is in the list.
        assertTrue(row(page, "R1002") > 0)
        // the header opens the full list of the coming classes
        click(header)
        val list = Screens.next(main) as SelectClassListActivity
        val root = list.window.decorView
        await { count(root, R.id.rv_class_list) == 1 }
        assertEquals("拼音复习", items<com.dravotor.smarteducation.model.response.beldelio.Result>(root, R.id.rv_class_list)[0].subject)
    }

    @Test
    fun gradeChangeReloadsSubjects() {
        val (_, tab, select) = openClassTab(login = false)
        click(tab.requireView().findViewById(R.id.tv_select))
        val grades = tab.gradeWindow.contentView
        // This is an adapter position; the asserts that follow check that it selects grade id 7
        // and updates the label.
        tap(grades, R.id.rv_grade_list, 8) // 七年级
        assertEquals("7", PreferencesUtil.getInstance().getString(S_GRADE_ID))
        assertEquals("七年级", tab.requireView().findViewById<TextView>(R.id.tv_select).text.toString())
        // A grade change reloads the pager, so the wait covers both the page count and the tab
        // labels.
        await { pager(select).adapter!!.count == 1 && subjects(select) == listOf("英语") }
        val rooms = items<SectionModel>(subjectPage(select, 0), R.id.rv_class_select)
        assertTrue(rooms.any { (it.any as? SubjectCourse.ListBean)?.roomId == "R7001" })
    }

    @Test
    fun watchLiveRecordingOrUpload() {
        val (main, _, select) = openClassTab()
        val yuwen = subjectPage(select, 0)
        tap(yuwen, R.id.rv_class_select, row(yuwen, "R1002"))
        await { ConfigApp.getIns().initParam != null }
        ConfigApp.getIns().initParam.let {
            assertEquals("10002", it.number)
            assertEquals("333222", it.joinPwd)
            assertEquals(1001L, it.userId)
            assertEquals("training.example", it.domain)
        }
        ConfigApp.getIns().initParam = null
        val shuxue = subjectPage(select, 1)
        tap(shuxue, R.id.rv_class_select, row(shuxue, "R1003")) // a recording
        await { ConfigApp.getIns().initParam?.number == "10003" }
        tap(shuxue, R.id.rv_class_select, row(shuxue, "R1004")) // an uploaded video
        // An uploaded video opens a screen instead of filling initParam. Peeking leaves the intent
        // in place for Screens.next to take.
        await { shadowOf(main).peekNextStartedActivity() != null }
        val player = Screens.next(main) as ThirdPlayerActivity
        assertEquals(server.url() + "video/shapes.mp4", player.findViewById<JzvdStd>(R.id.video_view).jzDataSource.currentUrl)
    }

    @Test
    fun attendedClassesWithYearPicker() {
        val (main, tab, select) = openClassTab()
        val yuwen = subjectPage(select, 0)
        tap(yuwen, R.id.rv_class_select, row(yuwen, "R1002"))
        await { ConfigApp.getIns().initParam != null }
        click(tab.requireView().findViewById(R.id.btn_attend))
        await { tab.childFragmentManager.findFragmentByTag("attend")?.view != null }
        val attend = tab.childFragmentManager.findFragmentByTag("attend")!!.requireView()
        await { count(attend, R.id.rv_class_attend) == 1 }
        assertEquals("R1002", items<PageData>(attend, R.id.rv_class_attend)[0].roomId)
        // a year with no classes
        pickYear(attend, Calendar.getInstance().get(Calendar.YEAR) - 1)
        // The empty year passes either with no rows or with the list not shown.
        await { count(attend, R.id.rv_class_attend) == 0 || attend.findViewById<RecyclerView>(R.id.rv_class_attend).isShown.not() }
        // the same list from Mine → study record
        click(main.findViewById(R.id.tab_mine))
        await { main.supportFragmentManager.findFragmentByTag("4")?.view != null }
        click(main.supportFragmentManager.findFragmentByTag("4")!!.requireView().findViewById(R.id.ll_record))
        val record = Screens.next(main) as StudyRecordActivity
        val root = record.window.decorView
        // The study record screen must show the same single attended class as the class tab's
        // attended view.
        await { root.findViewById<RecyclerView>(R.id.rv_class_attend) != null && count(root, R.id.rv_class_attend) == 1 }
    }

    private fun pickYear(attend: View, year: Int) {
        click(attend.findViewById(R.id.tv_filter))
        val dialog = ShadowDialog.getLatestDialog()
        val content = dialog.window!!.decorView
        // Sets the year on the first shown NumberPicker in the dialog and then taps its first
        // shown Button as the confirm action.
        Screens.find(content, NumberPicker::class.java)!!.value = year
        click(Screens.find(content, Button::class.java)!!)
    }

    /** The gate in front of watching: complete info plays, certification in progress toasts, others get the popup. */
    @Test
    fun licenseGateThreeBranches() {
        val (main, _, select) = openClassTab()
        val yuwen = subjectPage(select, 0)
        val prefs = PreferencesUtil.getInstance()

        // The gate reads PERFECT and LICENSE when the row is tapped, so they are set before each
        // tap; here only a toast follows, with no popup and no initParam.
        prefs.setString(PERFECT, "0"); prefs.setString(LICENSE, "2")
        tap(yuwen, R.id.rv_class_select, row(yuwen, "R1002"))
        await { lastToast()?.contains("组织机构信息认证中") == true }
        assertNull(popup(main))
        assertNull(ConfigApp.getIns().initParam)

        // Incomplete info with LICENSE 1 shows the confirm popup, which is dismissed before the
        // next tap.
        prefs.setString(PERFECT, "0"); prefs.setString(LICENSE, "1")
        tap(yuwen, R.id.rv_class_select, row(yuwen, "R1002"))
        assertNotNull(popup(main))
        assertNull(ConfigApp.getIns().initParam)
        popup(main)!!.dismiss()

        // LICENSE stays at 1 here, so complete info alone is enough to open the room.
        prefs.setString(PERFECT, "1")
        tap(yuwen, R.id.rv_class_select, row(yuwen, "R1002"))
        await { ConfigApp.getIns().initParam?.number == "10002" }
    }

    /**
     * Looks for a shown ConfirmPopupView inside the activity's own window tree.
     */
    private fun popup(a: Activity) = Screens.find(a.window.decorView, ConfirmPopupView::class.java)
}
