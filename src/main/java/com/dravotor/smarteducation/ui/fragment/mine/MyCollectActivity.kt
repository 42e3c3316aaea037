/*
 * Shows the user's collected items as a paged list. The activity is the HomeSummaryView of a
 * HomePresenter built by CollectPresenterFactory. requestCollects sends the stored token, user id,
 * pageIndex and pageSize to the presenter, and the result comes back through showHomeSummary.
 * pageIndex is the shared state: reloadData sets it to 0 so the next result replaces the list,
 * while load-more keeps it so rows are appended. homeDataAdapter is lateinit, so initData must run
 * before initListener or showHomeSummary use it.
 */
package com.dravotor.smarteducation.ui.fragment.mine

import androidx.recyclerview.widget.LinearLayoutManager
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.adapter.home.HomeDataAdapter
import com.dravotor.smarteducation.model.response.home.HomeData
import com.dravotor.smarteducation.model.response.home.HomeDataList
import com.dravotor.smarteducation.ui.activity.home.HomeDataDetailActivity
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseMvpActivity
import com.teldetia.base.presenter.PresenterFactory
import app.presenter.user.HomePresenter
import f.j.a.c.mine.HomeSummaryView
import kotlinx.android.synthetic.main.activity_collect.*
import org.jetbrains.anko.startActivity

class MyCollectActivity : BaseMvpActivity<HomePresenter, HomeSummaryView>(), HomeSummaryView {

    /**
     * Handed to the adapter at creation, and the item click handler reads this list by position.
     */
    private val collectList = mutableListOf<HomeDataList>()
    private lateinit var homeDataAdapter: HomeDataAdapter
    /**
     * Zero means the first page. It decides whether rows replace or extend the adapter, and
     * whether an empty answer shows the no-data view.
     */
    private var pageIndex = 0
    private var pageSize: Int = 10


    /**
     * If the result is null, or has no rows on page 0, the no-data view is shown. On a later page,
     * empty rows only end the loading. Example: at pageIndex 0 with 10 rows, setList replaces the
     * list; at a later index, 3 rows are appended with addData.
     */
    override fun showHomeSummary(data: HomeData?) {
        if (data != null) {
            val rows = data.rows
            if (rows.isNullOrEmpty()) {
                if (pageIndex == 0) {
                    showNoData()
                }
                // The helper's return value is added to pageIndex even when no rows arrived.
                pageIndex += finishLoadData(refresh_collect)

            } else {
                if (pageIndex == 0) {
                    homeDataAdapter.setList(rows)
                } else {
                    homeDataAdapter.addData(rows)
                }
                // The helper gets both the received count and the requested size, for example 10
                // of 10 or 3 of 10. Its result moves pageIndex for the next request.
                pageIndex += finishLoadData(refresh_collect, rows.size, pageSize)
            }
        } else {
            // A null result never reaches finishLoadData, so pageIndex and the refresh layout are
            // left as they were.
            if (pageIndex == 0) {
                showNoData()
            }
        }
    }

    override fun getPresenterFactory(): PresenterFactory<HomePresenter> {
        return CollectPresenterFactory
    }

    override fun initData() {
        super.initData()
        setLoadSir(refresh_collect)
        rv_collect.layoutManager = LinearLayoutManager(mContext)
        homeDataAdapter = HomeDataAdapter(
            collectList,
            HomeDataAdapter.TYPE_SINGLE_IMAGE
        )
        rv_collect.adapter = homeDataAdapter
    }

    override fun initListener() {
        super.initListener()
        collect_title.setOnLeftClickListener(object :
            CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }
        })
        // The clicked position indexes collectList, and that entry's fields are passed as extras
        // to the detail screen.
        homeDataAdapter.setOnItemClickListener { _, _, position ->
            val homeData = collectList[position]
            startActivity<HomeDataDetailActivity>(
                Pair("id", homeData.id),
                Pair("name", if (homeData.orgName.isNullOrEmpty()) "" else homeData.orgName),
                Pair("title", homeData.title),
                Pair("des", homeData.synopsis),
                Pair("hasCollect", if (homeData.hasCollect.toString().isNotEmpty()) homeData.hasCollect else 0),
                Pair("likeCount", homeData.likeCount),
                Pair("hasLike", homeData.hasLike),
                Pair("commentCount", homeData.commentCount)
            )
        }
        // Pull-to-refresh restarts from page 0 through reloadData.
        refresh_collect.setOnRefreshListener {
            reloadData()
            refresh_collect.finishRefresh()
        }
        // Load-more reuses the current pageIndex without resetting it, so the rows that come back
        // are appended.
        refresh_collect.setOnLoadMoreListener {
            requestCollects()
        }

    }

    /**
     * Every resume, including the first and returning from the detail screen, asks again for page
     * 0.
     */
    override fun onResume() {
        super.onResume()
        reloadData()
    }

    override fun reloadData() {
        pageIndex = 0
        requestCollects()
    }

    private fun requestCollects() {
        mPresenter.loadHome(
            preferencesUtil.getString(ACCESS_TOKEN),
            pageIndex,
            pageSize,
            preferencesUtil.getString(USER_ID)
        )
    }


    override fun getLayoutRes(): Int {
        return R.layout.activity_collect
    }

    /**
     * Stateless, so each create call returns a new HomePresenter.
     */
    object CollectPresenterFactory :
        PresenterFactory<HomePresenter> {
        override fun create(): HomePresenter {
            return HomePresenter()
        }

    }
}
