/*
 * Shows a paged list of questionnaires for one zone activity and opens a detail screen when an
 * item is tapped. newInstance stores the space id and the activity JSON in the fragment arguments.
 * loadData reads them back with the saved access token and asks the shared view model for the
 * current page. initData observes that result and appends each page. Pull-to-refresh resets the
 * page and the list before loading again.
 */
package com.dravotor.smarteducation.ui.activity.zone.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.zone.ActivityQuestionnaireAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.LazyFragment
import com.dravotor.smarteducation.model.response.Status
import com.dravotor.smarteducation.model.response.zone.ZoneActivity
import com.dravotor.smarteducation.model.response.zone.ZoneQuestionnaire
import com.dravotor.smarteducation.ui.activity.zone.ZoneQuestionnaireDetailActivity
import com.teldetia.base.preference.PreferencesUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import com.blankj.utilcode.util.GsonUtils
import org.jetbrains.anko.internals.AnkoInternals

class ActivityQuestionnaireFragment : LazyFragment() {
    companion object {
        /**
         * Either value may be null here, but loadData later requires the space id and parses the
         * data string as a ZoneActivity.
         */
        fun newInstance(spaceId: String?, dataString: String?) =
            ActivityQuestionnaireFragment().apply {
                arguments = Bundle().also {
                    it.putString("key_extra_space_id", spaceId)
                    it.putString("key_extra_data_string", dataString)
                }
            }
    }

    /**
     * The view model is scoped to the host activity, so other fragments of that activity share it
     * and its questionnaire results.
     */
    private val viewModel by activityViewModels<ZoneActivityViewModel>()
    private lateinit var recyclerView: RecyclerView
    private lateinit var questionnaireAdapter: ActivityQuestionnaireAdapter
    private lateinit var refreshLayout: SmartRefreshLayout
    /**
     * This is the 1-based page number sent with each request; it grows after each non-empty page
     * and goes back to 1 in reloadData.
     */
    private var page = 1
    private val pageSize = 20

    override fun firstLoadData() {
        loadData()
    }

    private fun loadData() {
        // If the space id argument is missing, this throws a NullPointerException.
        val spaceId = arguments?.getString("key_extra_space_id")!!
        val dataString = arguments?.getString("key_extra_data_string")
        // Only activityId is used from the parsed activity.
        val activity = GsonUtils.fromJson(dataString, ZoneActivity::class.java)
        val token = PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
        viewModel.fetchActivityQuestionnaire(spaceId, activity.activityId, token, page, pageSize, spaceId)
    }

    override fun initData() {
        // Tying the observer to viewLifecycleOwner stops updates once the view is destroyed, so
        // the lateinit views are not touched after that.
        viewModel.getQuestionnaires().observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> {
                    questionnaireAdapter.setEmptyView(R.layout.layout_loading_view)
                }
                Status.SUCCESS -> {
                    it.data?.let { data ->
                        if (data.isNotEmpty()) {
                            questionnaireAdapter.addData(data as MutableList<ZoneQuestionnaire>)
                            // The page advances by whatever finishLoadData returns for this page
                            // size and item count.
                            page += finishLoadData(refreshLayout, data.size, pageSize)
                        } else {
                            questionnaireAdapter.setEmptyView(R.layout.layout_network_empty_view)
                            // An empty page means there is nothing further, so load-more is turned
                            // off.
                            refreshLayout.finishLoadMoreWithNoMoreData()
                        }
                    }
                }
                Status.ERROR -> {
                    // Passing recyclerView with attachToRoot false resolves layout params without
                    // adding the view to the list.
                    val view = layoutInflater.inflate(R.layout.layout_network_error_view, recyclerView, false)
                    val errorRetryTV = view.findViewById<TextView>(R.id.errorRetryTV)
                    questionnaireAdapter.setEmptyView(view)
                    refreshLayout.finishLoadMore(false)
                    // Retry calls loadData with the same page value, so it requests the page that
                    // failed.
                    errorRetryTV.setOnClickListener { loadData() }
                }
            }
        }
    }

    override fun bindView(): Int = R.layout.fragment_activity_questionnaire

    override fun initView(view: View) {
        recyclerView = view.findViewById(R.id.fragment_recycler_view)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        questionnaireAdapter = ActivityQuestionnaireAdapter(ArrayList())
        recyclerView.adapter = questionnaireAdapter
        questionnaireAdapter.setOnItemClickListener { adapter, _, position ->
            val entity = adapter.getItem(position) as ZoneQuestionnaire
            // The tapped item is passed to the detail screen as JSON under the key "entity".
            AnkoInternals.internalStartActivity(
                requireActivity(), ZoneQuestionnaireDetailActivity::class.java, arrayOf("entity" to Gson().toJson(entity))
            )
        }
        // pull to refresh: reload from the first page
        refreshLayout.setOnRefreshListener { reloadData(); refreshLayout.finishRefresh() }
        // load more: fetch the next page
        refreshLayout.setOnLoadMoreListener { loadData() }
    }

    /**
     * The page is reset and the list cleared before loading, so the first page replaces the old
     * items instead of being appended after them.
     */
    private fun reloadData() {
        page = 1
        questionnaireAdapter.setList(ArrayList())
        loadData()
    }
}
