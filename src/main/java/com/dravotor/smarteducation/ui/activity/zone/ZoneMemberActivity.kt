/*
 * Lists the members of the zone whose spaceId comes in the intent, 30 per page, loaded through the
 * presenter into showZoneMembers. pageNo decides both what is requested and how the result is
 * used: page 1 replaces the adapter contents, and later pages are appended. Pull-to-refresh and
 * reloadData set pageNo back to 1; load-more asks for whatever pageNo currently holds.
 */
package com.dravotor.smarteducation.ui.activity.zone

import androidx.recyclerview.widget.LinearLayoutManager
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.zone.ZoneMemberAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.ZONE_TOKEN
import com.dravotor.smarteducation.model.response.zone.ZoneMember
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseMvpActivity
import com.teldetia.base.presenter.PresenterFactory
import f.j.a.c.zone.ZoneMemberView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import app.presenter.zone.ZoneMemberPresenter
import kotlinx.android.synthetic.main.activity_zone_member_page.*

class ZoneMemberActivity: BaseMvpActivity<ZoneMemberPresenter, ZoneMemberView>(), ZoneMemberView{
    override fun showZoneMembers(members: List<ZoneMember>?) {
        if(members.isNullOrEmpty()){
            // An empty first page shows the no-data state. An empty later page only settles the
            // load-more.
            if(pageNo == 1){
                showNoData()
            }
            pageNo += finishLoadData(refresh_member)
        }else{
            // Replacing the list on page 1 keeps a refresh from doubling the rows already shown.
            if(pageNo == 1){
                memberAdapter.setList(members)
            }else{
                memberAdapter.addData(members)
            }
            // Passes the row count and pageSize so finishLoadData can tell a full page from a
            // short one. Its return value is added to pageNo.
            pageNo += finishLoadData(refresh_member, members.size, pageSize)
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_zone_member_page

    override fun getPresenterFactory(): PresenterFactory<ZoneMemberPresenter> = ZoneMemberPresenterFactory.instance

    private var spaceId = ""
    private var members = ArrayList<ZoneMember>()
    // The adapter starts out backed by the members list and is created on first access.
    private val memberAdapter by lazy { ZoneMemberAdapter(members) }
    private var pageNo = 1
    private var pageSize = 30

    override fun initData() {
        super.initData()
        setLoadSir(refresh_member)
        // Every member request uses this id, so it has to be set before requestMembers runs at the
        // end of initData.
        spaceId = intent.getStringExtra("spaceId")
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = memberAdapter

        requestMembers()

    }

    override fun initListener() {
        super.initListener()
        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener{
            override fun onLeftClick() {
                finish()
            }

        })
        refresh_member.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                pageNo = 1
                requestMembers()
                // Stops the refresh indicator right after the request is sent, without waiting for
                // the results.
                refresh_member.finishRefresh()
            }
        })
        refresh_member.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                requestMembers()
            }

        })
    }

    override fun reloadData() {
        pageNo = 1
        requestMembers()
    }


    //请求成员信息
    private fun requestMembers(){
        // Sends the zone token and access token from preferences together with the current pageNo
        // and pageSize. The last argument is always an empty string.
        mPresenter.searchMembers(spaceId, preferencesUtil.getString(ZONE_TOKEN), pageNo, pageSize,
            preferencesUtil.getString(ACCESS_TOKEN), "")
    }
}
