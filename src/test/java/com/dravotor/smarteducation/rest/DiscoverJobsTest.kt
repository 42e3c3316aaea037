package com.dravotor.smarteducation.rest

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.ui.activity.CircleDetailActivity
import com.dravotor.smarteducation.ui.activity.CircleDynamicDetailActivity
import com.dravotor.smarteducation.ui.activity.CircleListActivity
import com.dravotor.smarteducation.ui.activity.CircleTopicDetailActivity
import com.dravotor.smarteducation.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 53-54: the Discover tab's demo circles, posts and topics. */
@RunWith(RobolectricTestRunner::class)
class DiscoverJobsTest {

    private fun discover(): MainActivity {
        val server = TestBackend.start()
        val main = Rest.launch(MainActivity::class.java)
        Rest.click(main.view(R.id.tab_discover))
        server.stop()
        return main
    }

    private fun open(list: RecyclerView, position: Int) {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        Rest.click(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    @Test
    fun circlesAndTheirPosts() {
        val main = discover()
        val posts = main.view<RecyclerView>(R.id.recyclerView)
        assertEquals(2, posts.adapter!!.itemCount)
        open(posts, 1)
        Rest.follow() as CircleDynamicDetailActivity
        Rest.click(main.view(R.id.iv_zone_2))
        Rest.follow() as CircleDetailActivity
        Rest.click(main.view(R.id.tv_more))
        val circles = Rest.follow() as CircleListActivity
        assertEquals(View.VISIBLE, circles.view<View>(R.id.vp).visibility)
    }

    @Test
    fun hotTopics() {
        val main = discover()
        main.view<androidx.viewpager.widget.ViewPager>(R.id.vp).currentItem = 1
        Rest.idle()
        val topics = main.view<RecyclerView>(R.id.rv_topic)
        assertEquals(3, topics.adapter!!.itemCount)
        assertEquals(1, main.view<RecyclerView>(R.id.rv_topic_dynamic).adapter!!.itemCount)
        // The demo items name their pictures by number; each number is a placeholder drawable.
        assertEquals(2131230998, R.drawable.demo_topic_1)
        assertEquals(2131230983, R.drawable.demo_circle_i3)
        open(topics, 0)
        Rest.follow() as CircleTopicDetailActivity
    }
}
