/*
 * Drives the zone curriculum screens under Robolectric, signed in as one teacher against
 * TestBackend's server, and checks both what the screens show and what the server then reports.
 * Helpers build a chain: openCurriculum signs in and reaches the curriculum menu, courseList waits
 * for the first course page's rows, and openDetail taps the first course and waits for its
 * chapters. From there join, study and takeExam move the course's progress forward. Chapters are
 * looked up by name in the detail list, so the tests depend on the course data the server serves
 * rather than on row positions. ConfigApp's live parameters live in a process-wide singleton that
 * is cleared before each test, so a live join can be detected.
 */
package com.dravotor.smarteducation.classes

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.Screens.await
import com.dravotor.smarteducation.Screens.awaitToast
import com.dravotor.smarteducation.Screens.build
import com.dravotor.smarteducation.Screens.click
import com.dravotor.smarteducation.Screens.count
import com.dravotor.smarteducation.Screens.find
import com.dravotor.smarteducation.Screens.items
import com.dravotor.smarteducation.Screens.next
import com.dravotor.smarteducation.Screens.tap
import com.dravotor.smarteducation.Screens.tapChild
import com.dravotor.smarteducation.Screens.toastShown
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.TestBackend.server
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.Curriculum
import com.dravotor.smarteducation.model.SectionModel
import com.dravotor.smarteducation.model.response.curriculum.CertificateDetailData
import com.dravotor.smarteducation.model.response.curriculum.CourseDetailItem
import com.dravotor.smarteducation.model.response.curriculum.CurriculumItem
import com.dravotor.smarteducation.model.response.curriculum.ScoreDetailData
import com.dravotor.smarteducation.model.response.curriculum.StudyHistoryData
import com.dravotor.smarteducation.ui.activity.EmptyActivity
import com.dravotor.smarteducation.ui.activity.curriculum.CertificateDetailActivity
import com.dravotor.smarteducation.ui.activity.curriculum.CurriculumDetailActivity
import com.dravotor.smarteducation.ui.activity.curriculum.CurriculumVideoActivity
import com.dravotor.smarteducation.ui.activity.curriculum.FilePreActivity
import com.dravotor.smarteducation.ui.activity.curriculum.MyAchievementActivity
import com.dravotor.smarteducation.ui.activity.curriculum.ScoreDetailActivity
import com.dravotor.smarteducation.ui.activity.curriculum.ZoneCurriculumActivity
import com.dravotor.smarteducation.ui.activity.zone.ZoneDetailActivity2
import com.dravotor.smarteducation.ui.fragment.curriculum.CurriculumFragment
import com.dravotor.smarteducation.ui.fragment.curriculum.StudyHistoryFragment
import com.dravotor.smarteducation.widget.CustomImageViewerPopup
import com.dravotor.smarteducation.zone.ZoneTestSupport
import com.gensee.fastsdk.util.ConfigApp
import com.teldetia.base.preference.PreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A zone's courses and their rules, from the launcher and the login screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CurriculumJobsTest {
    @get:Rule
    val backend = TestBackend.Running()

    @Before
    fun setUp() {
        // initParam is filled only when a live room is joined, and the tests wait for it to become
        // non-null; clearing it here stops a value left by an earlier test from satisfying that
        // wait at once.
        ConfigApp.getIns().initParam = null
    }

    /** Signed in, zone tab, the user's zone, then its curriculum menu (ZoneDetailActivity2). */
    private fun openCurriculum(): ZoneCurriculumActivity {
        val main = TestBackend.signIn(server, "teacher01", "Teach@123")
        return ZoneTestSupport.openMenu(ZoneTestSupport.openZone(main), Curriculum) as ZoneCurriculumActivity
    }

    /**
     * Fetches the fragment at index from the view pager's adapter: index 0 is cast to the
     * course-type page and index 1 to the study history.
     */
    private fun page(a: ZoneCurriculumActivity, index: Int) =
        (a.findViewById<ViewPager>(R.id.view_pager)!!.adapter as FragmentPagerAdapter).getItem(index)

    /** The list of all courses, loaded. */
    private fun courseList(a: ZoneCurriculumActivity): View {
        // The course rows live in the first child fragment of the type page, so the wait checks
        // that child's view for at least one row before the view is returned.
        val types = page(a, 0) as CurriculumFragment
        await { types.childFragmentManager.fragments.firstOrNull()?.view?.let { count(it, R.id.rv_curriculum_data) > 0 } == true }
        return types.childFragmentManager.fragments[0].requireView()
    }

    /**
     * Defaulting a to a fresh openCurriculum signs in again; tests that later need the curriculum
     * screen itself pass their own in.
     */
    private fun openDetail(a: ZoneCurriculumActivity = openCurriculum()): CurriculumDetailActivity {
        // Row 0 is the first course of the list; the detail screen is taken as the next started
        // activity, and the helper waits until its chapter list has rows.
        tap(courseList(a), R.id.rv_curriculum_data, 0)
        val d = next(a) as CurriculumDetailActivity
        await { count(d.window.decorView, R.id.recyclerView) > 0 }
        return d
    }

    /**
     * Each SectionModel is either a header, whose any holds the chapter title, or a row whose any
     * is a CourseDetailItem.
     */
    private fun chapters(d: Activity) = items<SectionModel>(d.window.decorView, R.id.recyclerView)

    /**
     * Looks the chapter up by name among the non-header rows; first throws when no row has that
     * name.
     */
    private fun chapter(d: Activity, name: String) =
        chapters(d).map { it.any }.filterIsInstance<CourseDetailItem>().first { it.curriculumDetailData.name == name }.curriculumDetailData

    /**
     * The index is taken from the same section list, headers included, so it matches the adapter
     * position that is tapped.
     */
    private fun tapChapter(d: Activity, name: String) =
        tap(d.window.decorView, R.id.recyclerView, chapters(d).indexOfFirst { (it.any as? CourseDetailItem)?.curriculumDetailData?.name == name })

    /**
     * Completion is judged by learningProgress turning positive, not by a toast, so callers can
     * still check toasts afterwards.
     */
    private fun join(d: CurriculumDetailActivity) {
        click(d.findViewById(R.id.btn_add)!!)
        await { d.learningProgress > 0 }
    }

    /** Opens the chapter's screen, which the detail started for a result; back, the detail reloads after 1.5 s. */
    private fun <T : Activity> study(d: CurriculumDetailActivity, name: String, use: (T) -> Unit) {
        tapChapter(d, name)
        // The request intent is kept so the result delivered below matches the request the detail
        // made; the !! fails the test when the tap started nothing for a result.
        val request = shadowOf(d).nextStartedActivityForResult!!.intent
        @Suppress("UNCHECKED_CAST")
        val screen = build(request) as T
        use(screen)
        // Back ends the chapter screen and the pause lets its closing work run before the detail
        // gets RESULT_OK. Idling the looper 1600 ms, past the 1.5 s delay, lets the detail's
        // reload finish before the caller checks progress.
        screen.onBackPressed()
        Thread.sleep(300)
        shadowOf(d).receiveResult(request, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper(1600, java.util.concurrent.TimeUnit.MILLISECONDS)
    }

    /**
     * The sleep is how long the video screen stays open; the video chapter is 3 seconds long, so
     * 2100 ms yields about 2 recorded seconds and 3100 ms all 3.
     */
    private fun watchVideo(d: CurriculumDetailActivity, millis: Long) = study<CurriculumVideoActivity>(d, "字理识字") { Thread.sleep(millis) }

    /**
     * Stays on the preview until the download button's text reaches 下载完成, so the screen is left
     * only after the file has arrived.
     */
    private fun readDocument(d: CurriculumDetailActivity) = study<FilePreActivity>(d, "识字教学讲义") { file ->
        await { file.findViewById<TextView>(R.id.btn_download)!!.text.toString() == "下载完成" }
    }

    /** Video, document and live done; the exam is taken in its web page (the page's form, sent as its button sends it). */
    private fun studyAllButExam(d: CurriculumDetailActivity) {
        // Joining comes first because chapters refuse to open before it; the live chapter counts
        // as done once tapping it fills ConfigApp's initParam.
        join(d)
        watchVideo(d, 3100)
        readDocument(d)
        tapChapter(d, "直播研讨")
        await { ConfigApp.getIns().initParam != null }
    }

    private fun takeExam(q1: String = "山") {
        // The token stored at sign-in goes with the form, so the server records the exam for the
        // signed-in account; q0 and q1 are the answers, and the default q1 gives a passing score.
        val token = PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
        TestBackend.post("por/student/exam-start/9901?access_token=$token&q0=4&q1=$q1")
    }

    @Test
    fun courseTypesCourseListAndStudyHistory() {
        val a = openCurriculum()
        assertEquals("2001", a.spaceId)
        val list = courseList(a)
        assertEquals(listOf("识字教学策略"), items<CurriculumItem>(list, R.id.rv_curriculum_data).map { it.name })
        // a joined course shows in the study history
        join(openDetail(a))
        // Switching the pager to page 1 brings up the history fragment; the wait then checks both
        // that its view exists and that it shows exactly the one joined course.
        a.findViewById<ViewPager>(R.id.view_pager)!!.currentItem = 1
        val history = page(a, 1) as StudyHistoryFragment
        await { history.view != null && count(history.requireView(), R.id.rv_study_history) == 1 }
        assertEquals("识字教学策略", items<StudyHistoryData>(history.requireView(), R.id.rv_study_history)[0].courseName)
    }

    @Test
    fun studyCourseVideoDocumentLive() {
        val d = openDetail()
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.ll_bottom)!!.visibility)
        // chapters stay locked until joined
        tapChapter(d, "字理识字")
        awaitToast("加入后开始学习")
        join(d)
        awaitToast("加入成功")
        // Header rows carry the chapter titles as plain strings, in order.
        assertEquals(listOf("第1章:识字方法", "第2章:课堂实践"), chapters(d).filter { it.isHeader }.map { it.any })
        watchVideo(d, 2100)
        // the viewing session's start and end reached the video's own record: 2 of its 3 seconds
        await { chapter(d, "字理识字").seconds >= 2 }
        val video = chapter(d, "字理识字")
        assertTrue(video.seconds <= 3)
        // Example: the session reports 2 of 3 seconds, giving 66% (2/3 truncated); if timing lets
        // the third second through, 3/3 gives 100%, so both outcomes are accepted.
        assertEquals(if (video.seconds == 3) "100%" else "66%", video.progressRate)
        // The document chapter stays at 0% until readDocument, then reaches 100% only after the
        // preview has downloaded the file.
        assertEquals("0%", chapter(d, "识字教学讲义").progressRate)
        readDocument(d)
        await { chapter(d, "识字教学讲义").progressRate == "100%" }
        tapChapter(d, "直播研讨")
        await { ConfigApp.getIns().initParam != null }
        // The live join must carry room 10002, its password, the nickname 王老师 and user id 1001
        // from the server's data.
        ConfigApp.getIns().initParam.let {
            assertEquals("10002", it.number)
            assertEquals("333222", it.joinPwd)
            assertEquals("王老师", it.nickName)
            assertEquals(1001L, it.userId)
        }
        tapChapter(d, "单元测验")
        // Tapping the exam chapter in the app opens EmptyActivity rather than the exam page.
        assertEquals(EmptyActivity::class.java.name, shadowOf(d).nextStartedActivity.component!!.className)
    }

    @Test
    fun joiningTwiceIsRefused() {
        val d = openDetail()
        join(d)
        // The second press must be refused with a toast, and the tv_look_person count must stay at
        // 1, so a repeated join is not counted twice.
        click(d.findViewById(R.id.btn_add)!!)
        awaitToast("您已加入该课程")
        assertEquals("1", d.findViewById<TextView>(R.id.tv_look_person)!!.text.toString())
    }

    /** Only with video, document, live and a passed exam all done is the course confirmed; then its credits and certificate. */
    @Test
    fun creditsAndCertificates() {
        val a = openCurriculum()
        val d = openDetail(a)
        studyAllButExam(d)
        takeExam("丨") // 50 points: failed, the exam part stays undone
        // Building a new detail from the same intent reloads the course from the server; waiting
        // for the live chapter at 100% makes sure the reload has finished before the exam row is
        // checked.
        val again = build(d.intent) as CurriculumDetailActivity
        await { count(again.window.decorView, R.id.recyclerView) > 0 && chapter(again, "直播研讨").progressRate == "100%" }
        assertEquals("0%", chapter(again, "单元测验").progressRate)
        // The completion toast must not have appeared while the exam is still failed.
        assertFalse(toastShown("您已学完该课程"))
        // With the passing answer the course is complete, and a freshly built detail screen
        // reports it with the 您已学完该课程 toast.
        takeExam()
        build(d.intent)
        awaitToast("您已学完该课程")
        // iv_person on the curriculum screen leads to the achievements screen, whose entrances
        // show totals in their tv_right text: 2 credits and 1 certificate from this one course.
        click(a.findViewById(R.id.iv_person)!!)
        val mine = next(a) as MyAchievementActivity
        val score = mine.findViewById<View>(R.id.my_score_entrance)!!.findViewById<TextView>(R.id.tv_right)!!
        val certificates = mine.findViewById<View>(R.id.my_certificate_entrance)!!.findViewById<TextView>(R.id.tv_right)!!
        await { score.text.toString() == "2" && certificates.text.toString() == "1" }
        click(mine.findViewById(R.id.my_score_entrance)!!)
        val scores = next(mine) as ScoreDetailActivity
        await { count(scores.window.decorView, R.id.fragment_recycler_view) > 0 }
        // The first row of the score list holds the course's 2.0 credits, matching the entrance
        // total.
        assertEquals(2.0, items<ScoreDetailData>(scores.window.decorView, R.id.fragment_recycler_view)[0].score)
        click(mine.findViewById(R.id.my_certificate_entrance)!!)
        val certs = next(mine) as CertificateDetailActivity
        val root = certs.window.decorView
        await { items<CertificateDetailData>(root, R.id.fragment_recycler_view).size == 1 }
        // Tapping the certificate picture opens the image viewer popup inside the same window.
        tapChild(root, R.id.fragment_recycler_view, 0, R.id.rivCertificate)
        assertNotNull(find(root, CustomImageViewerPopup::class.java))
    }
}
