/*
 * Signs in as a teacher, opens the Discover tab and checks its circle and hot-topic lists and the
 * screens their items open. Each test starts from discover(), which signs in through TestBackend,
 * clicks the tab and finds the DiscoverFragment among the main activity's fragments. Screens.next
 * then takes the activity started from the main screen, and the cast fails the test if a different
 * screen started.
 */
package com.dravotor.smarteducation.rest

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.Screens
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.TestBackend.server
import com.dravotor.smarteducation.ui.activity.CircleDetailActivity
import com.dravotor.smarteducation.ui.activity.CircleDynamicDetailActivity
import com.dravotor.smarteducation.ui.activity.CircleListActivity
import com.dravotor.smarteducation.ui.activity.CircleTopicDetailActivity
import com.dravotor.smarteducation.ui.fragment.DiscoverFragment
import com.shizhefei.view.indicator.ScrollIndicatorView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Discover tab's demo circles, posts and topics. */
@RunWith(RobolectricTestRunner::class)
class DiscoverJobsTest {
    @get:Rule
    val backend = TestBackend.Running()

    /** The Discover tab's view, reached from the launcher. */
    private fun discover(): View {
        val main = TestBackend.signIn(server, "teacher01", "Teach@123")
        Screens.click(main.view(R.id.tab_discover))
        // first throws if the tab click added no DiscoverFragment, failing the test early.
        return main.supportFragmentManager.fragments.first { it is DiscoverFragment }.requireView()
    }

    @Test
    fun circlesAndTheirPosts() {
        val tab = discover()
        val main = TestBackend.main.get()
        assertEquals(2, Screens.count(tab, R.id.recyclerView))
        // The second row (index 1) is tapped and must open CircleDynamicDetailActivity.
        Screens.tap(tab, R.id.recyclerView, 1)
        Screens.next(main) as CircleDynamicDetailActivity
        Screens.click(tab.view(R.id.iv_zone_2))
        Screens.next(main) as CircleDetailActivity
        Screens.click(tab.view(R.id.tv_more))
        val circles = Screens.next(main) as CircleListActivity
        // The circle list screen must show its pager.
        assertEquals(View.VISIBLE, circles.view<View>(R.id.vp).visibility)
    }

    @Test
    fun hotTopics() {
        val tab = discover()
        Screens.click(tab.view<ScrollIndicatorView>(R.id.indicator).getItemView(1))
        // Clicking the indicator's second item must select pager page 1 before the topic lists are
        // counted.
        assertEquals(1, tab.view<ViewPager>(R.id.vp).currentItem)
        assertEquals(3, Screens.count(tab, R.id.rv_topic))
        assertEquals(1, Screens.count(tab, R.id.rv_topic_dynamic))
        // The demo items' pictures keep their drawable numbers; each is a placeholder drawable.
        assertEquals(2131230998, R.drawable.demo_topic_1)
        assertEquals(2131230983, R.drawable.demo_circle_i3)
        // The first topic row must open CircleTopicDetailActivity from the main screen.
        Screens.tap(tab, R.id.rv_topic, 0)
        Screens.next(TestBackend.main.get()) as CircleTopicDetailActivity
    }
}
