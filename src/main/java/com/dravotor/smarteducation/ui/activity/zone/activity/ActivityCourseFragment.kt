/*
 * Lists the courses of one zone activity in a paged RecyclerView with pull-to-refresh and
 * load-more. loadCourses asks the activity-scoped ZoneActivityViewModel for page pageNumber of
 * size pageSize. The observer registered in initData then appends each page, advances pageNumber
 * and drives the refresh layout and the loading, empty or error views. A refresh resets to page 1
 * and clears the list first, while load-more and the error retry request the current page. The
 * observer uses courseAdapter and refreshLayout, so initView must assign them before any result
 * arrives.
 */
package com.dravotor.smarteducation.ui.activity.zone.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.zone.ActivityCourseAdapter
import com.dravotor.smarteducation.base.LazyFragment
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.model.response.Status
import com.dravotor.smarteducation.model.response.zone.ZoneActivity
import com.dravotor.smarteducation.model.response.zone.ZoneActivityCourse
import com.dravotor.smarteducation.ui.activity.curriculum.CurriculumDetailActivity
import com.teldetia.base.preference.PreferencesUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import com.blankj.utilcode.util.GsonUtils

import org.jetbrains.anko.internals.AnkoInternals

class ActivityCourseFragment: LazyFragment() {

    /**
     * activityViewModels scopes the model to the host activity, so fragments of that activity
     * using it share one instance and its courses LiveData.
     */
    @Suppress("DEPRECATION")
    private val viewModel: ZoneActivityViewModel by activityViewModels()

    private lateinit var recyclerView: RecyclerView
    private lateinit var courseAdapter: ActivityCourseAdapter
    private lateinit var refreshLayout: SmartRefreshLayout

    /**
     * Page to request next, starting at 1; only the success branch moves it forward and reloadData
     * resets it.
     */
    private var pageNumber = 1
    private var pageSize = 20

    private fun loadCourses() {
        // A missing key_extra_space_id argument throws NullPointerException here.
        val spaceId = arguments?.getString("key_extra_space_id")!!
        val zoneActivity = GsonUtils.fromJson(
                arguments?.getString("key_extra_data_string"),
                ZoneActivity::class.java
        )
        val activityId = zoneActivity.activityId


        viewModel.fetchActivityCourse(
                spaceId,
                activityId,
                PreferencesUtil.getInstance().getString(ACCESS_TOKEN),
                pageNumber,
                pageSize
        )
    }

    override fun firstLoadData() {
        loadCourses()
    }

    override fun initData() {
        viewModel.getCourses().observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.LOADING -> {
                    courseAdapter.setEmptyView(R.layout.loading_layout)

                }
                Status.SUCCESS -> {
                    it.data?.let { response ->
                        if (response.isNotEmpty()) {
                            courseAdapter.addData(response as MutableList<ZoneActivityCourse>)
                            // Advances the page by whatever finishLoadData returns for this page's
                            // size against pageSize, so the next load-more asks for the following
                            // page.
                            pageNumber += finishLoadData(
                                refreshLayout,
                                response.size,
                                pageSize
                            )
                        } else {
                            // An empty page shows the empty layout and ends the load-more spinner,
                            // leaving pageNumber unchanged.
                            courseAdapter.setEmptyView(R.layout.empty_layout)
                            refreshLayout.finishLoadMore()
                        }
                    }
                }
                Status.ERROR -> {
                    // Inflated against the RecyclerView without attaching, so the adapter can own
                    // it as its empty view.
                    val view = layoutInflater.inflate(R.layout.err_layout, recyclerView, false)
                    val tvError = view.findViewById<TextView>(R.id.tv_error)

                    courseAdapter.setEmptyView(view)
                    refreshLayout.finishLoadMore(false)
                    // The retry reuses the unchanged pageNumber, so the failed page is requested
                    // again.
                    tvError.setOnClickListener { loadCourses() }
                }
                else -> {
                }
            }
        })

    }

    override fun initView(view: View) {
        recyclerView = view.findViewById(R.id.fragment_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        courseAdapter = ActivityCourseAdapter(ArrayList())
        recyclerView.adapter = courseAdapter

        // Unlike loadCourses, a null spaceId is allowed here and is passed with the course id as
        // extras.
        courseAdapter.setOnItemClickListener { adapter, view, position ->

            val spaceId = arguments?.getString("key_extra_space_id")
            val course = adapter.getItem(position) as ZoneActivityCourse
            AnkoInternals.internalStartActivity(
                    requireActivity(),
                    CurriculumDetailActivity::class.java,
                    arrayOf(
                            "spaceId" to spaceId,
                            "courseId" to course.courseId
                    )
            )
        }

        refreshLayout = view.findViewById(R.id.refreshLayout)
        // finishRefresh runs right after the request is sent, so the spinner stops before page 1
        // arrives.
        refreshLayout.setOnRefreshListener { reloadData(); refreshLayout.finishRefresh() }
        refreshLayout.setOnLoadMoreListener { loadCourses() }
    }


    private fun reloadData() {
        pageNumber = 1
        // Clearing the adapter first keeps page 1 from being appended after the old items.
        courseAdapter.setList(ArrayList())
        loadCourses()
    }

    override fun bindView(): Int = R.layout.fragment_activity_course

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(spaceId:String?,dataString:String?): ActivityCourseFragment  {
            val fragment = ActivityCourseFragment()
            val bundle = Bundle()
            bundle.putString("key_extra_space_id", spaceId)
            bundle.putString("key_extra_data_string", dataString)
            fragment.arguments = bundle
            return fragment
        }
    }
}
