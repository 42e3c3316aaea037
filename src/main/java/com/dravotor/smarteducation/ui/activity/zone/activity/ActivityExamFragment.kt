/*
 * Shows a paged, refreshable list of exams for one zone activity and opens a chosen exam in a web
 * page. Space id and activity JSON come in through the fragment arguments, and loadData turns them
 * into a view model fetch for the current page. The observer set up in initData reacts to each
 * fetch: it shows or hides the loading popup, fills the adapter, advances the page, and ends the
 * refresh layout's load-more state. Pull-to-refresh and returning from an exam (request code 100)
 * both fetch again.
 */
package com.dravotor.smarteducation.ui.activity.zone.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.zone.ActivityExamAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.LazyFragment
import com.dravotor.smarteducation.base.ThirdBackWebActivity
import com.dravotor.smarteducation.model.response.Status
import com.dravotor.smarteducation.model.response.zone.ZoneActivity
import com.dravotor.smarteducation.model.response.zone.ZoneExamBean
import com.teldetia.base.preference.PreferencesUtil
import com.teldetia.network.base.NetworkApi
import com.lxj.xpopup.impl.LoadingPopupView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.lxj.xpopup.XPopup
import org.jetbrains.anko.internals.AnkoInternals

class ActivityExamFragment : LazyFragment() {

    private lateinit var mRecyclerView: RecyclerView
    /**
     * Scoped to the host activity, so the exam data it holds is shared with other fragments of
     * that activity.
     */
    private val viewModel by activityViewModels<ZoneActivityViewModel>()
    private lateinit var mExamAdapter: ActivityExamAdapter
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private var loadingPopup: LoadingPopupView? = null
    /**
     * Starts at 1. Only the SUCCESS branch advances it, by the value finishLoadData returns, and
     * reloadData sets it back to 1.
     */
    private var page = 1
    private var pageSize = 20
    override fun bindView(): Int = R.layout.fragment_activity_exam

    override fun initView(view: View) {
        mRecyclerView = view.findViewById(R.id.fragment_recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mExamAdapter = ActivityExamAdapter(mutableListOf())
        mRecyclerView.adapter = mExamAdapter
        mExamAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ZoneExamBean
            // An approved value of -1 blocks opening the exam; any other value proceeds.
            if (item.approved == -1) {
                Toast.makeText(requireActivity(), "没有权限", Toast.LENGTH_SHORT).show()
                return@setOnItemClickListener
            }
            val url =
                NetworkApi.webUrl("https://exam.school.example/por/student/exam-start/${item.examinationId}?access-token=${PreferencesUtil.getInstance().getString(ACCESS_TOKEN)}")
            // Only the part before '?' is logged, so the access-token query parameter stays out of
            // the log.
            LogUtils.e("url:" + url.substringBefore("?"))
            // Request code 100 triggers a reload in onActivityResult
            AnkoInternals.internalStartActivityForResult(
                requireActivity(), ThirdBackWebActivity::class.java, 100,
                arrayOf<Pair<String, Any?>>(ThirdBackWebActivity.URL to url)
            )
        }
        mSmartRefreshLayout = view.findViewById(R.id.refreshLayout)
        mSmartRefreshLayout.setOnRefreshListener {
            reloadData()
            // The spinner is stopped right after the request is sent, not when data arrives; the
            // observer handles only the load-more state.
            mSmartRefreshLayout.finishRefresh()
        }
        mSmartRefreshLayout.setOnLoadMoreListener {
            // Requests whatever page is current, which the last SUCCESS has already advanced.
            loadData()
        }
    }

    override fun initData() {
        viewModel.getExams().observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> {
                    // Any visible popup is dismissed before showing again, so repeated LOADING
                    // states reuse one popup instead of stacking new ones.
                    loadingPopup?.dismiss()
                    if (loadingPopup == null) {
                        val builder = XPopup.Builder(requireContext())
                        builder.hasShadowBg(false)
                        loadingPopup = builder.asLoading(null, R.layout.custom_loading_popup)
                    }
                    loadingPopup?.show()
                }
                Status.SUCCESS -> {
                    loadingPopup?.dismiss()
                    // Null data ends here: the popup is closed, but the load-more state is left
                    // unfinished.
                    val results = it.data ?: return@observe
                    LogUtils.e(results)
                    if (results.isNotEmpty()) {
                        mExamAdapter.setList(results as MutableList<ZoneExamBean>)
                        // For a page of 20 results with pageSize 20, page grows by
                        // finishLoadData(layout, 20, 20).
                        page += finishLoadData(mSmartRefreshLayout, results.size, pageSize)
                    } else {
                        mExamAdapter.setEmptyView(R.layout.emptlayout_empty)
                        mSmartRefreshLayout.finishLoadMore()
                    }
                }
                Status.ERROR -> {
                    loadingPopup?.dismiss()
                    mSmartRefreshLayout.finishLoadMore(false)
                    val r = mExamAdapter.data
                    // The error view with its retry link replaces the content only when no exams
                    // are listed yet; otherwise the existing items stay and only load-more is
                    // marked failed.
                    if (r.isNullOrEmpty()) {
                        val errorView = layoutInflater.inflate(R.layout.emptlayout_error,mRecyclerView,false)
                        val llRefresh = errorView.findViewById<TextView>(R.id.ll_refresh)
                        mExamAdapter.setEmptyView(errorView)
                        llRefresh.setOnClickListener {
                            loadData()
                        }
                    }
                }
            }
        }
    }

    private fun loadData() {
        // Throws if the space id argument is missing, even though newInstance accepts a null space
        // id.
        val spaceId = arguments?.getString("key_extra_space_id")!!
        val string = arguments?.getString("key_extra_data_string")
        // The activity JSON is parsed again on every fetch to get the activity id.
        val zoneActivity = GsonUtils.fromJson(string, ZoneActivity::class.java)
        val activityId = zoneActivity.activityId
        val accessToken = PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
        viewModel.fetchActivityExam(spaceId, activityId, accessToken, page, pageSize)
    }


    override fun firstLoadData() {
        loadData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code triggers a fetch, which uses the current page rather than resetting to
        // page 1.
        if (requestCode == 100) {
            loadData()
        }
    }

    fun reloadData() {
        // The page is reset and the list cleared before fetching, so the results start again from
        // the first page.
        page = 1
        mExamAdapter.setList(mutableListOf())
        loadData()
    }

    companion object {
        /**
         * Both values are stored under the keys that loadData reads, so a recreated fragment still
         * has them.
         */
        fun newInstance(spaceId: String?, extraData: String?): ActivityExamFragment {
            val fragment = ActivityExamFragment()
            val bundle = Bundle()
            bundle.putString("key_extra_space_id", spaceId)
            bundle.putString("key_extra_data_string", extraData)
            fragment.arguments = bundle
            return fragment
        }
    }

}
