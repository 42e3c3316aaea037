/*
 * Shows a vertical RecyclerView feed built from two hard-coded CircleItem entries, which initData
 * hands to a CircleAdapter. initListener then attaches a click handler to that adapter, so it
 * relies on initData having already run; otherwise reading the lateinit adapter throws.
 */
package com.dravotor.smarteducation.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.CircleAdapter
import com.dravotor.smarteducation.model.CircleItem
import com.dravotor.smarteducation.ui.activity.CircleDynamicDetailActivity
import com.teldetia.base.fragment.BaseFragment
import kotlinx.android.synthetic.main.dynamic_list.*
import org.jetbrains.anko.internals.AnkoInternals

/**
 * @Description: 圈子信息Fragment
 */
class CircleInfoFragment : BaseFragment() {

    private lateinit var dataList : MutableList<CircleItem>

    private lateinit var adapter: CircleAdapter

    override fun getLayoutRes(): Int {
        return R.layout.dynamic_list
    }

    override fun initData() {
        super.initData()

        recyclerView.layoutManager = LinearLayoutManager(context)

        dataList = arrayListOf()
        dataList.add(CircleItem(R.mipmap.little_girl,
            "王小明","示例学校","昨天  18:28",
            "今天你读书了吗","分享我今天的读书笔记",
            "每日阅读圈",143,321,null
            ))
        // These are three image resources for the second item; the first item passes null in that
        // position instead.
        val listImage = listOf(R.mipmap.girl_a, R.mipmap.girl_b, R.mipmap.girl_c)
        dataList.add(CircleItem(R.mipmap.teenage_boy,
            "李小红","演示学校","昨天  20:00",
            null,"全景立体书+《肇建紫禁城》工笔绘本赠送价值168 宫墙红集福袋（限量），它是一本书也是一座城。",
            "每日阅读圈",199,388,listImage
        ))

        adapter = CircleAdapter(dataList)
        recyclerView.adapter = adapter

    }

    override fun initListener() {
        super.initListener()
        // The position and view arguments are ignored, so every item opens the same detail screen
        // with no extras.
        adapter.setOnItemClickListener { _, _, _ ->
            // 打开动态详情页
            AnkoInternals.internalStartActivity(requireActivity(), CircleDynamicDetailActivity::class.java, arrayOf())
        }
    }
}
