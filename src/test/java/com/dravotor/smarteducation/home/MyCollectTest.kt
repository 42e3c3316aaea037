/*
 * Signs in through the login screens and opens the collection list from the mine tab. It checks
 * that the single row shows the collected article and opens the detail screen with that article's
 * id and a hasCollect flag of 1. It then collects a second item straight on the server, pauses and
 * resumes the list screen, and expects the list to reload to two rows.
 */
package com.dravotor.smarteducation.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.TestBackend.awaitUntil
import com.dravotor.smarteducation.ui.activity.home.HomeDataDetailActivity
import com.dravotor.smarteducation.ui.fragment.mine.MyCollectActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** My collected articles, each opening its article; the list follows the stand-in on resume. */
@RunWith(RobolectricTestRunner::class)
class MyCollectTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun collectedArticlesOpenTheirPage() {
        val token = backend.signIn("teacher01", "Teach@123")
        val main = TestBackend.main.get()
        main.findViewById<View>(R.id.tab_mine)!!.performClick()
        // performClick on the found view returns a Boolean, so this one wait both finds ll_collect
        // once the mine tab has built it and clicks it.
        awaitUntil { main.findViewById<View>(R.id.ll_collect)?.performClick() != null }
        val controller = Robolectric.buildActivity(MyCollectActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val list = controller.get().findViewById<RecyclerView>(R.id.rv_collect)!!
        awaitUntil { list.adapter?.itemCount == 1 }
        assertEquals("冬季校园安全提示", list.row(0).findViewById<TextView>(R.id.tv_title)!!.text.toString())

        list.row(0).performClick()
        val opened = shadowOf(controller.get()).nextStartedActivity
        assertEquals(HomeDataDetailActivity::class.java.name, opened.component!!.className)
        assertEquals(102, opened.getIntExtra("id", 0))
        // hasCollect 1 tells the detail screen that the item is already collected.
        assertEquals(1, opened.getIntExtra("hasCollect", 0))

        backend.call("POST", "plat/api/app/news/collect?id=104&access_token=$token")
        // Pausing and resuming drives onResume again; the count going from 1 to 2 shows that the
        // list is fetched on resume, not only at creation.
        controller.pause().resume()
        awaitUntil { list.adapter?.itemCount == 2 }
    }
}
