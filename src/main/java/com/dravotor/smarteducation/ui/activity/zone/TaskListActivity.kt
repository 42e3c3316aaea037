/*
 * Shows the stored user's business tasks as a paged list. initData binds the adapter and requests
 * the first page. The presenter answers through showBusinessTask or onBusinessTaskError. Page 0
 * replaces the rows and later pages append to them. Pull-to-refresh resets page to 0, while
 * load-more reuses whatever page the last callback left. The other ZoneDetailView callbacks do
 * nothing here.
 */
package com.dravotor.smarteducation.ui.activity.zone

import androidx.recyclerview.widget.LinearLayoutManager
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.zone.TaskListAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.PAGE_LIMIT
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.model.request.zone.TaskListBody
import com.dravotor.smarteducation.model.response.zone.BusinessTask
import com.dravotor.smarteducation.model.response.zone.Content
import com.dravotor.smarteducation.model.response.zone.TaskStatistics
import com.dravotor.smarteducation.model.response.zone.ZoneApp
import com.dravotor.smarteducation.model.response.zone.ZoneApplication
import com.dravotor.smarteducation.model.response.zone.ZoneCommonApp
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseMvpActivity
import com.teldetia.base.presenter.PresenterFactory
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import f.j.a.c.zone.ZoneDetailView
import app.presenter.zone.ZoneTaskPresenter
import kotlinx.android.synthetic.main.activity_zone_student.*

class TaskListActivity : BaseMvpActivity<ZoneTaskPresenter, ZoneDetailView>(), ZoneDetailView {

    override fun getLayoutRes(): Int {
        return R.layout.activity_zone_student
    }

    // Page index sent with the next request: refresh resets it to 0, and the two task callbacks
    // advance it by the value finishLoadData returns.
    private var page: Int = 0
    private var pageSize: Int = PAGE_LIMIT
    private var contents: MutableList<Content> = mutableListOf()
    // Created on first access in initData, wrapping the contents list.
    private val taskAdapter: TaskListAdapter by lazy { TaskListAdapter(contents) }
    private val userId by lazy { preferencesUtil.getString(USER_ID, "") }

    override fun initData() {
        super.initData()
        setLoadSir(refreshLayout)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = taskAdapter
        loadTasks()
    }

    override fun initListener() {
        super.initListener()
        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener{
            override fun onLeftClick() {
                finish()
            }
        })
        // Resetting page to 0 makes the next response replace the list instead of appending to it.
        refreshLayout.setOnRefreshListener { 
            page = 0
            loadTasks()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
        // Page is not changed here, because showBusinessTask already moved it on after the
        // previous response.
        refreshLayout.setOnLoadMoreListener {
            loadTasks()
        }
    }

    // Each request carries the user id, current page and page size, plus an access token read from
    // preferences on every call.
    private fun loadTasks() {
        mPresenter.loadBusinessTask(
            TaskListBody(
                userId, page, pageSize
            ), preferencesUtil.getString(ACCESS_TOKEN, "")
        )
    }

    override fun showZoneApps(zoneApps: List<ZoneApp>?) {
    }

    override fun showZoneApplications(applications: List<ZoneApplication>?, loadTimes: Int) {
    }

    override fun showCommonApps(commonApps: List<ZoneCommonApp>?) {
    }

    override fun showH5Url(applicationId: String?, appType: String) {
    }

    override fun showZoneEntities(entities: List<ZoneEntity>?) {
    }

    override fun showTaskStatistics(taskStatistics: TaskStatistics?) {
    }

    override fun showBusinessTask(businessTask: BusinessTask?) {
        val taskContents: List<Content>? = businessTask?.content

        // A null body or empty content ends loading. The empty view appears only for page 0, so an
        // empty later page keeps the rows already shown.
        if (taskContents.isNullOrEmpty()) {
            if (page == 0) showNoData()
            page += finishLoadData(refreshLayout)
            return
        }

        // Cannot be null here, because the check above returned for a null businessTask or null
        // content.
        val content = businessTask!!.content

        // For example, after a refresh page is 0 and the rows are replaced; on any later page they
        // are appended.
        if (page==0){
            taskAdapter.setList(content)
        }else{
            taskAdapter.addData(content)
        }
        // The received count and PAGE_LIMIT go to finishLoadData, and its result is added to page
        // for the next load-more.
        page += finishLoadData(refreshLayout, content.size, PAGE_LIMIT)
    }

    override fun onAppsError(applicationId: String?) {
    }

    override fun onCommonAppsError(applicationId: String?) {
    }

    // Handled like an empty response: the empty view appears only on page 0, then page advances by
    // finishLoadData's result.
    override fun onBusinessTaskError(applicationId: String?) {
        if (page == 0) showNoData()
        page += finishLoadData(refreshLayout)
    }

    override fun onApplicationsError(errMsg: String?, loadTimes: Int) {
    }

    override fun onH5UrlError(errMsg: String?) {
    }

    override fun onOrgTokenError(applicationId: String?) {
    }

    override fun onTaskStatisticsError(applicationId: String?) {
    }

    override fun onZoneEntitiesError(applicationId: String?) {
    }

    override fun showOrgSpaceToken(applicationId: String?) {
    }

    override fun reloadData() {
    }

    override fun getPresenterFactory(): PresenterFactory<ZoneTaskPresenter> =
        TaskPresenterFactory

    // Each create call builds a new ZoneTaskPresenter for BaseMvpActivity.
    object TaskPresenterFactory : PresenterFactory<ZoneTaskPresenter> {
        override fun create(): ZoneTaskPresenter {
            return ZoneTaskPresenter()
        }
    }

}
