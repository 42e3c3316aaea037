/*
 * Shows two vertical lists on one screen: a ranked list of topics and a feed of topic posts. Each
 * list is filled once with hard-coded sample items when the base fragment calls initData. Both
 * adapters are built lazily over their own backing lists and are then given fresh lists through
 * setList. Only taps on the ranked topics open the topic detail screen.
 */
package com.dravotor.smarteducation.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager

import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.TopicDynamicAdapter
import com.dravotor.smarteducation.adapter.TopicListAdapter
import com.dravotor.smarteducation.model.CircleItem
import com.dravotor.smarteducation.model.TopicItem
import com.dravotor.smarteducation.ui.activity.CircleTopicDetailActivity
import com.teldetia.base.fragment.BaseFragment

import kotlinx.android.synthetic.main.frag_circle_topic.*
import org.jetbrains.anko.support.v4.startActivity

class TopicFragment : BaseFragment() {

    /**
     * This is the backing list handed to the adapter below, and the lazy delegates create both on
     * first use, inside initData.
     */
    val rankTopicList by lazy { mutableListOf<TopicItem>() }
    private val rankTopicAdapter by lazy { TopicListAdapter(rankTopicList) }
    val topicDynamicList by lazy { mutableListOf<CircleItem>() }
    private val topicDynamicAdapter by lazy { TopicDynamicAdapter(topicDynamicList) }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutRes(): Int {
        return R.layout.frag_circle_topic
    }

    override fun initData() {
        super.initData()
        // rv_topic and rv_topic_dynamic resolve through the synthetic layout binding, so both
        // views must exist in the inflated frag_circle_topic layout when this runs.
        rv_topic.layoutManager = LinearLayoutManager(context)
        rv_topic.adapter = rankTopicAdapter
        // setList replaces the adapter's contents with the three generated topics instead of
        // appending them.
        rankTopicAdapter.setList(createRankTopicItems())

        rv_topic_dynamic.layoutManager = LinearLayoutManager(context)
        rv_topic_dynamic.adapter = topicDynamicAdapter
        topicDynamicAdapter.setList(createTopicDynamicItems())
    }

    override fun initListener() {
        super.initListener()
        // Every row opens the same detail screen with no extras, whatever its position, and the
        // dynamic list gets no click handler.
        rankTopicAdapter.setOnItemClickListener { _, _, _ ->
            startActivity<CircleTopicDetailActivity>()
        }
    }

    /**
     * Builds three fixed topics. Each one takes a drawable, a hashtag title, a question-style
     * description and two count strings already formatted for display.
     */
    private fun createRankTopicItems(): List<TopicItem> {
        val topicItems = mutableListOf<TopicItem>()
        topicItems.add(TopicItem(
            R.drawable.demo_topic_1,
            "#一本分数线预测#",
            "今年一本分数线预测，你考了多少分？",
            "2.4万",
            "12.4万"
        ))

        topicItems.add(TopicItem(
            R.drawable.demo_topic_2,
            "#假期健身打卡#",
            "每日健身打卡你能坚持多久？",
            "1.4万",
            "8.4万"
        ))
        topicItems.add(TopicItem(
            R.drawable.demo_topic_3,
            "# 今天你读书了嘛#",
            "每日好书分享？",
            "1.0万",
            "7万"
        ))
        return topicItems
    }

    /**
     * Returns a single post, and its two integers and three-image list go unchanged into
     * CircleItem.
     */
    private fun createTopicDynamicItems(): List<CircleItem> {
        val circleItems = mutableListOf<CircleItem>()

        circleItems.add(
            CircleItem(
                R.mipmap.ic_circle_avatar_test,
                "王小雨",
                "示例学校",
                "昨天  18:28",
                "今天你读书了吗",
                "一本好书",
                "每日阅读圈",
                199,
                388,
                mutableListOf(
                    R.drawable.demo_circle_i1,
                    R.drawable.demo_circle_i2,
                    R.drawable.demo_circle_i3
                )
            )
        )

        return circleItems
    }
}
