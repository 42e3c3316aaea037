/*
 * Shows a paged list of a zone activity's documents, with pull-to-refresh, load-more and
 * tap-to-preview. Each request reads the space id and the activity JSON from the fragment
 * arguments and asks the activity-scoped view model for one page. An observer on the view model's
 * documents data appends each page to the adapter and moves the page counter forward. Refresh
 * resets the counter and clears the list before asking again. The observer uses the adapter and
 * layouts assigned in initView, so those must be set before any state arrives.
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
import com.dravotor.smarteducation.adapter.zone.ActivityDocumentAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.LazyFragment
import com.dravotor.smarteducation.model.response.Status
import com.dravotor.smarteducation.model.response.zone.ZoneActivity
import com.dravotor.smarteducation.model.response.zone.ZoneDocument
import com.dravotor.smarteducation.ui.activity.curriculum.FilePreActivity
import com.teldetia.base.preference.PreferencesUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.blankj.utilcode.util.GsonUtils
import org.jetbrains.anko.internals.AnkoInternals

class ActivityDocumentFragment : LazyFragment() {

    /**
     * Scoped to the host activity, so other fragments of that activity that use this view model
     * type share the same instance and its documents data.
     */
    private val viewModel: ZoneActivityViewModel by activityViewModels()
    private lateinit var documentAdapter: ActivityDocumentAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var smartRefreshLayout: SmartRefreshLayout

    /**
     * Next page to request: it starts at 1, grows by finishLoadData's return after each non-empty
     * page, and goes back to 1 in reloadData.
     */
    private var pageIndex = 1
    private var pageSize = 20

    companion object {
        /**
         * requestDocuments reads both values back under these keys; it throws if the space id is
         * null.
         */
        fun newInstance(spaceId: String?, dataString: String?): ActivityDocumentFragment =
            ActivityDocumentFragment().apply {
                arguments = Bundle().apply {
                    putString("key_extra_space_id", spaceId)
                    putString("key_extra_data_string", dataString)
                }
            }
    }

    override fun firstLoadData() {
        requestDocuments()
    }

    override fun initData() {
        viewModel.getDocuments().observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.LOADING -> {
                    documentAdapter.setEmptyView(R.layout.layout_data_loading)
                }
                // A null payload is ignored. An empty page shows the empty view and leaves
                // pageIndex unchanged, so the next load-more asks for the same page again.
                Status.SUCCESS ->
                    it.data?.let { data ->
                        if (data.isNotEmpty()) {
                            // Appends rather than replaces, so pages build up in the list until
                            // reloadData clears it.
                            documentAdapter.addData(data as MutableList<ZoneDocument>)
                            // 完成加载
                            pageIndex += finishLoadData(smartRefreshLayout, data.size, pageSize)
                        } else {
                            // 设置数据为空时的数据
                            documentAdapter.setEmptyView(R.layout.layout_data_empty)
                            // 完成加载
                            finishLoadData(smartRefreshLayout, data.size, pageSize)
                        }
                    }
                // The retry button re-requests the current pageIndex. finishLoadMore(false) ends
                // the load-more indicator as failed.
                Status.ERROR -> {
                    val errorView =
                        layoutInflater.inflate(R.layout.layout_data_error, recyclerView, false)
                    val tvRetry: TextView? =
                        errorView.findViewById(R.id.tv_retry)
                    documentAdapter.setEmptyView(errorView)
                    smartRefreshLayout.finishLoadMore(false)
                    tvRetry!!.setOnClickListener {
                        requestDocuments()
                    }
                }
            }
        })
    }

    override fun initView(view: View) {
        recyclerView = view.findViewById(R.id.fragment_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        documentAdapter = ActivityDocumentAdapter(mutableListOf())
        recyclerView.adapter = documentAdapter

        smartRefreshLayout = view.findViewById(R.id.refreshLayout)
        // finishRefresh runs right after the request starts, not when it returns, because results
        // arrive later through the observer.
        smartRefreshLayout.setOnRefreshListener {
            // 刷新数据
            reloadData()
            // 刷新完成
            smartRefreshLayout.finishRefresh()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            // 加载更多数据
            requestDocuments()
        }
        // item点击预览
        documentAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as ZoneDocument
            // Passes the document URL and name to the preview screen, plus "from" set to 2.
            AnkoInternals.internalStartActivity(
                requireActivity(),
                FilePreActivity::class.java,
                arrayOf(
                    "fileUrl" to item.docUrl,
                    "fileName" to item.fileName,
                    "from" to 2
                )
            )
        }
    }

    fun requestDocuments() {
        val spaceId = arguments?.getString("key_extra_space_id")!!
        // 活动id从dataString中解析获取
        val dataString: String? = arguments?.getString("key_extra_data_string")
        // The activity id is parsed from the JSON argument on every request, not cached.
        val activityId: Long = GsonUtils.fromJson(dataString, ZoneActivity::class.java).activityId
        val accessToken =
            PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
        // Nothing is returned here; the result reaches initData's observer as loading, success or
        // error.
        viewModel.fetchActivityDocument(spaceId, activityId, accessToken, pageIndex, pageSize)
    }

    // 重新请求数据
    fun reloadData() {
        // The page is reset and the list emptied before the request, so the first page is not
        // appended after stale items.
        pageIndex = 1
        documentAdapter.setList(mutableListOf())
        requestDocuments()
    }

    override fun bindView(): Int = R.layout.fragment_activity_document
}
