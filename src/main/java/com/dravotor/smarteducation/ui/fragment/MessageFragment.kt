/*
 * Shows the user's push messages page by page in a refreshable list. initData finds the views,
 * binds the MessageViewModel observer, checks the stored token and loads the first page. Each
 * response goes to showPage, which replaces or extends the list and moves currentPage on.
 * Pull-to-refresh, showing the tab again and the first load all go through reloadData, which
 * resets currentPage before asking, while load-more asks for currentPage as it stands.
 */
package com.dravotor.smarteducation.ui.fragment

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.remote.AppFactory
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.message.PushAllMessageListAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.KEY_LAST_TIME
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.model.response.Status
import com.dravotor.smarteducation.model.response.message.PushMessageEntity
import com.dravotor.smarteducation.ui.activity.message.MessageViewModel
import com.dravotor.smarteducation.ui.activity.message.handlePushUrl
import com.dravotor.smarteducation.util.showCenter
import com.dravotor.smarteducation.widget.CustomTitle
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.teldetia.base.activity.LoadHelper
import com.teldetia.base.fragment.BaseFragment

/**
 * Message tab: the push-message list of PushMessageActivity, paged and opened the same way, and
 * loaded again each time the tab is shown.
 */
class MessageFragment : BaseFragment() {
    /**
     * currentPage is compared with firstPage to tell a fresh list from an appended page.
     */
    private val firstPage = 1
    private var currentPage = firstPage
    private val pageSize = 15
    /**
     * Created with the fragment, so its rows change only through setList and addData.
     */
    private val adapter = PushAllMessageListAdapter(ArrayList())
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var viewModel: MessageViewModel

    override fun getLayoutRes() = R.layout.activity_push_list_layout

    override fun initData() {
        requireView().findViewById<CustomTitle>(R.id.customTitle).setLeftImgVisible(View.GONE)
        refreshLayout = requireView().findViewById(R.id.refresh_layout)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        viewModel = ViewModelProvider(this, AppFactory.messageViewModelFactory).get(MessageViewModel::class.java)
        // Observing with the view's lifecycle stops delivery once the view is destroyed.
        viewModel.pushMessageLiveData.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.SUCCESS -> resource.data?.let {
                    // A response counts as data only when its code is 200; any other code stops
                    // the spinners and shows the server message.
                    if (it.code == 200) showPage(it.data?.rows) else {
                        LoadHelper.finish(refreshLayout)
                        showCenter(mContext, it.msg)
                    }
                }
                Status.ERROR -> {
                    LoadHelper.finish(refreshLayout)
                    showCenter(mContext, resource.message)
                }
                else -> {}
            }
        }
        // An empty stored token clears every preference and restarts the app instead of syncing.
        val accessToken = preferencesUtil.getString(ACCESS_TOKEN, "")
        if (StringUtils.isEmpty(accessToken)) {
            showCenter("token过期")
            preferencesUtil.clearAll()
            AppUtils.relaunchApp()
        } else {
            viewModel.getSyncZoneToken(accessToken, accessToken)
        }
        reloadData()
    }

    override fun initListener() {
        refreshLayout.setOnLoadMoreListener { loadData() }
        refreshLayout.setOnRefreshListener {
            reloadData()
            // The refresh spinner is stopped at once, not when the response arrives.
            refreshLayout.finishRefresh()
        }
        adapter.setOnItemClickListener { _, _, position ->
            val row = adapter.getItem(position)
            // Rows without extraMapJson do nothing on tap.
            if (!StringUtils.isEmpty(row.extraMapJson)) {
                requireContext().handlePushUrl(row.extraMapJson!!)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each time the tab becomes visible again, the list reloads from the first page.
        if (!hidden) reloadData()
    }

    /** As PushMessageActivity: the first page replaces the list and records the newest time. */
    private fun showPage(rows: List<PushMessageEntity.Row>?) {
        // Each branch's value is what LoadHelper.finish returns, and currentPage grows by that
        // value in both cases.
        currentPage += if (rows.isNullOrEmpty()) {
            // An empty first page shows the empty layout; an empty later page leaves the list as
            // it is.
            if (currentPage == firstPage) adapter.setEmptyView(R.layout.item_empty_layout)
            LoadHelper.finish(refreshLayout)
        } else {
            if (currentPage == firstPage) {
                adapter.setList(rows)
                if (!StringUtils.isEmpty(rows[0].timstamp)) {
                    // The first row's timstamp is stored under the user id followed by
                    // KEY_LAST_TIME, so each user keeps a separate last time.
                    preferencesUtil.setString(preferencesUtil.getString(USER_ID) + KEY_LAST_TIME, rows[0].timstamp)
                }
            } else {
                adapter.addData(rows)
            }
            // Receives the row count and page size, so it can judge whether more pages remain.
            LoadHelper.finish(refreshLayout, rows.size, pageSize)
        }
    }

    private fun loadData() {
        // The user id and token are read from preferences again on every request.
        viewModel.getPushMessageList(
            preferencesUtil.getString(USER_ID), preferencesUtil.getString(ACCESS_TOKEN), 0, "all", currentPage, pageSize
        )
    }

    private fun reloadData() {
        // Resetting the page first makes the next response replace the list instead of appending.
        currentPage = firstPage
        loadData()
    }
}
