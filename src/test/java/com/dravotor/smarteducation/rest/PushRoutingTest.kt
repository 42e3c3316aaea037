/*
 * Checks that a push link's space, type, menuId and id pick the same target screen on both routes.
 * One route is a notification opened through HsJpushBroadcastReceiver and then
 * OpenMessageActivity; the other is a list row's link handed to handlePushUrl on the push-message
 * screen. Each test signs in first and then runs every link through each entry of routes. fresh
 * drains intents already started, so each route returns only what the link itself started. The
 * last test uses only the list route, whose refusals show a toast and start nothing.
 */
package com.dravotor.smarteducation.rest

import android.content.Context
import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.dravotor.smarteducation.Screens
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.TestBackend.server
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.Activity
import com.dravotor.smarteducation.base.Discuss
import com.dravotor.smarteducation.base.Info
import com.dravotor.smarteducation.base.Questionnaire
import com.dravotor.smarteducation.base.Video
import com.dravotor.smarteducation.base.getItemType
import com.dravotor.smarteducation.base.getMenuName
import com.dravotor.smarteducation.base.push.HsJpushBroadcastReceiver
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.dravotor.smarteducation.ui.activity.curriculum.CurriculumDetailActivity
import com.dravotor.smarteducation.ui.activity.curriculum.ZoneCurriculumActivity
import com.dravotor.smarteducation.ui.activity.message.OpenMessageActivity
import com.dravotor.smarteducation.ui.activity.message.PushMessageActivity
import com.dravotor.smarteducation.ui.activity.zone.ZoneDetailActivity2
import com.dravotor.smarteducation.ui.activity.message.handlePushUrl
import com.teldetia.base.preference.PreferencesUtil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The rule of push targets: a link's space, type, menuId and id pick the page, the same way for a
 * tapped notification (OpenMessageActivity) and a push-message list row (the push-message screen and
 * the message tab share that route).
 */
@RunWith(RobolectricTestRunner::class)
class PushRoutingTest {
    @get:Rule
    val backend = TestBackend.Running()
    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Maps each menu type in a link to the appKey constant the zone screen must receive.
     */
    private val menuTypes = mapOf("message_post" to Info, "videoDetail" to Video, "questionnaire" to Questionnaire, "discuss" to Discuss, "activity" to Activity)

    @Before
    fun setUp() {
        TestBackend.signIn(server, "teacher01", "Teach@123")
    }

    /**
     * The link keeps a fixed host and path, and its query carries every routing field.
     */
    private fun link(query: String) = "https://app.example/space?$query"

    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    /** Nothing already started is taken for what a route starts. */
    private fun <T> fresh(route: () -> T): T {
        // Pops started intents until none remain, so the route below is judged only by what it
        // starts.
        while (started() != null) Unit
        return route()
    }

    /**
     * Lazy, so the push screen is built after setUp has signed in and is reused for every
     * list-route call in a test.
     */
    private val pushScreen by lazy { Screens.build(Intent(app, PushMessageActivity::class.java)) }

    /** Each of the two routes a link and returns what it started. */
    private val routes: List<(String) -> Intent?> = listOf(
        { url ->
            // A notification tap, delivered to the receiver the way the SDK calls it.
            fresh {
                // Calls the receiver directly with the opened-notification action, putting the
                // link in the extra JSON under "url".
                HsJpushBroadcastReceiver().onReceive(app, Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                    .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "新的评论")
                    .putExtra(JPushInterface.EXTRA_ALERT, "李家长评论了您的动态。")
                    .putExtra(JPushInterface.EXTRA_EXTRA, JSONObject().put("url", url).toString()))
                // The notification first opens OpenMessageActivity; building that activity runs
                // its routing, and the intent that routing starts is returned below.
                val open = started()!!
                assertEquals(OpenMessageActivity::class.java.name, open.component!!.className)
                Screens.build(open)
                assert(PreferencesUtil.getInstance().getString(ACCESS_TOKEN).isNotEmpty())
                started()
            }
        },
        // A list row's link, as the row's tap hands it on (the push screen and the message tab share this route).
        { url -> viaHandlePushUrl(pushScreen, url) }
    )

    private fun viaHandlePushUrl(owner: Context, url: String): Intent? = fresh {
        // Wraps the link in the same JSON shape the notification extra uses.
        owner.handlePushUrl(JSONObject().put("url", url).toString())
        // Drains the main looper so that a target started from a posted task is also caught.
        Screens.idle()
        started()
    }

    @Test
    fun menuTypesOpenTheZoneMenu() {
        // Every route is tried with every menu type, 2 × 5 links in all.
        for (route in routes) for ((type, appKey) in menuTypes) {
            val target = route(link("space=2001&type=$type&menuId=22&id=6001"))!!
            assertEquals(ZoneDetailActivity2::class.java.name, target.component!!.className)
            assertEquals(ZoneDetailActivity2.FROM_SUB, target.getStringExtra("from"))
            assertEquals(appKey, target.getStringExtra("appKey"))
            assertEquals(getMenuName(appKey), target.getStringExtra("menuName"))
            assertEquals(getItemType(appKey), target.getIntExtra("itemType", -1))
            assertEquals("22", target.getStringExtra("menuId"))
            assertEquals("2001", target.getParcelableExtra<ZoneEntity>("entity")!!.id)
        }
    }

    @Test
    fun courseOpensTheCourseOrTheCourseList() {
        for (route in routes) {
            // With an id the link opens that course; without one it opens the course list of the
            // space.
            val course = route(link("space=2001&type=course&menuId=40&id=8001"))!!
            assertEquals(CurriculumDetailActivity::class.java.name, course.component!!.className)
            assertEquals("2001", course.getStringExtra("spaceId"))
            assertEquals("8001", course.getStringExtra("courseId"))
            val list = route(link("space=2001&type=course&menuId=40"))!!
            assertEquals(ZoneCurriculumActivity::class.java.name, list.component!!.className)
            assertEquals("2001", list.getStringExtra("spaceId"))
        }
    }

    @Test
    fun noTypeOrNoMenuOpensTheZoneRoot() {
        // No type, an unknown type, or a type without a menuId all fall back to the zone root.
        for (route in routes) for (query in listOf("space=2001", "space=2001&type=unknown&menuId=22", "space=2001&type=discuss&id=6001")) {
            val target = route(link(query))!!
            assertEquals(ZoneDetailActivity2::class.java.name, target.component!!.className)
            assertEquals(ZoneDetailActivity2.FROM_ROOT, target.getStringExtra("from"))
            assertEquals("2001", target.getParcelableExtra<ZoneEntity>("entity")!!.id)
        }
    }

    @Test
    fun listLinksWithoutASpaceOrWithAnOtherMenuOpenNothing() {
        // drop(1) leaves only the list route, so the notification route is never tried with these
        // links.
        for (route in routes.drop(1)) {
            assertNull(route(link("type=discuss&menuId=22")))
            // A link without a space is refused with a toast.
            assertEquals("未知消息,不支持查看", Screens.lastToast())
            // A space with the menu type Kanban starts nothing on this route, while an unknown
            // type falls back to the zone root.
            assertNull(route(link("space=2001&type=Kanban&menuId=22")))
        }
    }
}
