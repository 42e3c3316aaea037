/*
 * Shows one column's home items in a paged pull-to-refresh list and opens a detail screen when an
 * item is tapped. The column id comes from the fragment arguments. initData builds the adapter and
 * fires the first request; load-more and refresh both end in requestHomeData, which pages by
 * loadedCount and pageSize. The presenter answers through showHomeData or showFailMsg, which
 * replace the list at offset zero or append to it, then advance loadedCount by what finishLoadData
 * returns.
 */
package com.dravotor.smarteducation.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import app.home.presenter.HomePresenter
import f.j.a.c.home.HomeDataView
import com.hjq.toast.ToastUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.home.HomeDataAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.MyBaseApplication
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.model.response.home.HomeData
import com.dravotor.smarteducation.model.response.home.HomeDataList
import com.dravotor.smarteducation.ui.activity.home.HomeDataDetailActivity
import com.dravotor.smarteducation.util.checkNetwork
import com.teldetia.base.fragment.BaseMvpFragment
import com.teldetia.base.presenter.PresenterFactory
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.view_recycler_smart_refresh.*
import org.jetbrains.anko.startActivity

class HomeDataFragment : BaseMvpFragment<HomePresenter, HomeDataView>(), HomeDataView {
    /**
     * Paging offset sent with each request; while it is zero, the next successful page replaces
     * the list instead of being appended.
     */
    private var loadedCount = 0
    private var columnId = 0
    /**
     * Given to the adapter at creation; the click handler reads items from it by their clicked
     * position.
     */
    private val dataList = mutableListOf<HomeDataList>()

    private lateinit var homeDataAdapter: HomeDataAdapter

    private var pageSize = 10


    override fun getPresenterFactory(): PresenterFactory<HomePresenter> =
        PresenterFactory { HomePresenter() }

    override fun getLayoutRes() = R.layout.view_recycler_smart_refresh


    override fun initData() {
        super.initData()
        setLoadSir(refreshLayout)
        rv_home_data.layoutManager = LinearLayoutManager(context)
        // initListener registers on this lateinit adapter, so initData has to run first.
        homeDataAdapter = HomeDataAdapter(dataList, HomeDataAdapter.TYPE_SINGLE_IMAGE)
        rv_home_data.adapter = homeDataAdapter
        requestData()
    }


    override fun initListener() {
        super.initListener()
        // The network is checked before the detail screen opens; without it, only a toast is
        // shown.
        homeDataAdapter.setOnItemClickListener { adapter, view, position ->
            var networkEnable = checkNetwork(MyBaseApplication.context)
            if (networkEnable) {
                val dataList = this.dataList[position]
                // A missing or empty orgName is sent as an empty string, so the "name" extra is
                // never null.
                requireActivity().startActivity<HomeDataDetailActivity>(
                    "id" to dataList.id,
                    "name" to (if (dataList.orgName.isNullOrEmpty()) "" else dataList.orgName),
                    "title" to dataList.title,
                    "des" to dataList.synopsis,
                    "hasCollect" to (if (dataList.hasCollect.toString().isNullOrEmpty()) 0
                    else dataList.hasCollect),
                    "likeCount" to dataList.likeCount,
                    "hasLike" to dataList.hasLike,
                    "commentCount" to dataList.commentCount
                )
            } else {
                ToastUtils.show("请检查网络设置")
            }


        }
        //下拉刷新监听
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh is finished right after the request is sent, not when its response
                // arrives.
                reloadData()
                this@HomeDataFragment.refreshLayout.finishRefresh()
            }

        })
        //上拉加载监听
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                requestData()
            }

        })
    }

    override fun reloadData() {
        // For example, after two pages of 10, a reset to 0 makes the next response call setList
        // and drop the old rows.
        loadedCount = 0
        requestData(true)
    }

    override fun managerArguments() {
        super.managerArguments()
        arguments?.let {
            // columnId falls back to 0 when the argument is absent.
            columnId = requireArguments().getInt(COLUMN_ID, 0)
            val name = requireArguments().getString(COLUMN_NAME, "")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting here makes a recreated view start again from the first page.
        loadedCount = 0

    }

    private fun requestData(isReload: Boolean = false) {
        requestHomeData()
    }

    private fun requestHomeData() {
        val accessToken = preferencesUtil.getString(ACCESS_TOKEN)
        val userId = preferencesUtil.getString(USER_ID, "")
        // The offset is loadedCount and the page size is 10, so after one full page the next
        // request starts at whatever offset finishLoadData produced.
        mPresenter.loadHomeData(accessToken, columnId, loadedCount, pageSize, userId)
    }


    override fun showHomeData(homeColumn: HomeData?) {
        homeColumn?.let {
            if (it.rows.isNullOrEmpty()) {
                // An empty first page means the column has no items, so the empty state is shown;
                // an empty later page keeps the current list.
                if (loadedCount == 0) {
                    showNoData()
                }
                loadedCount += finishLoadData(refreshLayout)
            } else {
                if (loadedCount == 0) {
                    homeDataAdapter.setList(it.rows)
                } else {
                    homeDataAdapter.addData(it.rows)
                }
                // loadedCount grows by the value finishLoadData returns for this row count and
                // page size.
                loadedCount += finishLoadData(refreshLayout, it.rows.size, pageSize)
            }
        } ?: run {
            // A null response shows the empty state only on the first page; rows already shown are
            // kept.
            if (loadedCount == 0) {
                showNoData()
            }
        }
    }


    override fun showFailMsg(msg: String?) {
        loadedCount += finishLoadData(refreshLayout)
        // The full error view appears only when nothing has loaded yet; otherwise the base class
        // shows the message and the list stays.
        if (loadedCount == 0 && homeDataAdapter.data.isEmpty()) {
            showFailMsg()
        } else {
            super.showFailMsg(msg)
        }
    }

    companion object {
        /**
         * Argument keys read in managerArguments.
         */
        val COLUMN_ID = "columnId"

        val COLUMN_NAME = "column_name"

    }
}
