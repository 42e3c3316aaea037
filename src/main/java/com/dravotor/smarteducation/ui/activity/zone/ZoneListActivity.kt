/*
 * Shows a paged list of zones. It first fills the adapter from a JSON list passed in the intent,
 * then fetches more pages of 15 through the presenter. The presenter answers through
 * showZoneEntityList or onZoneEntityError. pageNo holds the next page to request and is shared by
 * the seeding, the callbacks, refresh and load-more; reloadData sets it back to 1 and empties the
 * adapter. Title-bar and search views open the search screen, and tapping a data row opens the
 * zone detail screen.
 */
package com.dravotor.smarteducation.ui.activity.zone

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.zone.ZoneListAdapter2
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.model.request.zone.ZoneListRequest
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.dravotor.smarteducation.model.response.zone.ZoneListMulti
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseMvpActivity
import com.teldetia.base.presenter.PresenterFactory
import f.j.a.c.zone.ZoneEntityListView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import app.presenter.zone.ZoneListPresenter
import app.remote.SignUtils
import kotlinx.android.synthetic.main.activity_zone_list.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class ZoneListActivity: BaseMvpActivity<ZoneListPresenter, ZoneEntityListView>(), ZoneEntityListView{
    /**
     * A null or empty result is handled like an error: pageNo is moved by whatever finishLoadData
     * returns for the refresh layout. Otherwise each entity is wrapped as a DATA item and
     * appended.
     */
    override fun showZoneEntityList(list: List<ZoneEntity>?) {
        if(list.isNullOrEmpty()){
            pageNo += finishLoadData(refreshLayout)
        }else{
            list?.forEach {
                zoneAdapter.addData(ZoneListMulti(ZoneListMulti.DATA, it))
            }
            pageNo++
            refreshLayout.finishLoadMore()
            // Keeps fetching while fewer than 15 rows are shown. For example, a page that brings
            // only 10 rows sends the next request at once.
            if(zoneAdapter.data.size < 15){
                requestZoneList()
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_zone_list

    override fun getPresenterFactory(): PresenterFactory<ZoneListPresenter> = ZoneListPresenterFactory.instance

    /**
     * Set in initListener, so it must not be read before that runs.
     */
    private lateinit var rightTextView: TextView
    /**
     * Raw JSON from the "zoneList" intent extra. An empty value means no list was passed in.
     */
    private var zoneListJson = ""
    private val zoneList by lazy { ArrayList<ZoneListMulti>() }
    /**
     * Lazy, so the adapter is built on first use and starts out backed by zoneList.
     */
    private val zoneAdapter by lazy { ZoneListAdapter2(zoneList, ZoneListAdapter2.MODE_TYPE) }
    /**
     * 1-based number of the next page to request. It is read at the moment requestZoneList builds
     * the request.
     */
    private var pageNo = 1
    //请求圈子列表
    private fun requestZoneList(){
        // Only userid and tenantId go into the map that is signed. pageNo and pageSize are set
        // after signing, so they are left out of the signature.
        val userId = preferencesUtil.getString(USER_ID)
        val request = ZoneListRequest(userId)
        val map = HashMap<String, String>().also {
            it["userid"] = request.userid
            it["tenantId"] = request.tenantId
        }
        val sign = SignUtils.signParams(map)
        request.sign = sign
        request.pageNo = pageNo.toString()
        // Matches the 15-row threshold used to decide whether to fetch again.
        request.pageSize = 15.toString()
        mPresenter.loadZoneList(request, preferencesUtil.getString(ACCESS_TOKEN))
    }

    override fun initData() {
        // Attaches the load-state handling to the refresh layout and marks it loaded, so the
        // seeded rows are visible right away.
        setLoadSir(refreshLayout)
        loadSuccess()
        // The !! throws if the extra is missing. An empty string skips seeding and sends no
        // request, so the list stays empty until a refresh.
        zoneListJson = intent.getStringExtra("zoneList")!!
        rv_zone.layoutManager = LinearLayoutManager(mContext)
        rv_zone.adapter = zoneAdapter
        if(zoneListJson.isNotEmpty()){
            val zoneList: List<ZoneEntity> = Gson().fromJson(zoneListJson, ZoneEntityListToken().type)
            zoneList.forEach {
                zoneAdapter.addData(ZoneListMulti(ZoneListMulti.DATA, it))
            }

            // The seeded list counts as page 1, so the first network request asks for page 2.
            pageNo++
            if(zoneAdapter.data.size < 15){
                requestZoneList()
            }
        }
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                requestZoneList()
            }

        })
        refreshLayout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                reloadData()
                // Ends the refresh animation after a 1500 ms delay instead of waiting for the
                // reload's response.
                refreshLayout.finishRefresh(1500)
            }

        })
    }

    override fun initListener() {
        super.initListener()
        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }

        })
        // tv_right is looked up inside the title bar and shrunk to 12sp.
        rightTextView = customTitle.findViewById(R.id.tv_right)
        rightTextView.setTextSize(12F)
        customTitle.setOnRightClickListener(object : CustomTitle.OnRightClickListener{
            override fun onRightClick() {
                // Opens the search screen without the isFromMyJoin flag. The spare title view and
                // ll_search pass it as true.
                startActivity<ZoneSearchActivity>()
            }

        })
        customTitle.findViewById<TextView>(R.id.tv_right_spare).onClick {
            startActivity<ZoneSearchActivity>("isFromMyJoin" to true)
        }
        zoneAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Every adapter item is a ZoneListMulti. Only DATA items open the detail
                // screen.
                val dataItem = zoneAdapter.data[position]
                when(dataItem.itemType){
                    ZoneListMulti.DATA -> {
                        // A DATA row always carries a ZoneEntity, and it is sent on to the detail
                        // screen marked FROM_ROOT.
                        val entity = dataItem.entity as ZoneEntity
                        this@ZoneListActivity.startActivity<ZoneDetailActivity2>("from" to ZoneDetailActivity2.FROM_ROOT,
                            "entity" to entity)
                    }
                }
            }

        })
        ll_search.onClick {
            startActivity<ZoneSearchActivity>("isFromMyJoin" to true)
        }
    }

    //加载完成
    override fun onZoneEntityError(msg: String?) {
        // Failure settles the refresh layout and moves pageNo the same way an empty result does.
        pageNo += finishLoadData(refreshLayout)
    }

    //重新加载数据
    override fun reloadData() {
        pageNo = 1
        // Clearing the adapter first lets page 1 replace the old rows instead of being appended
        // after them.
        zoneAdapter.setList(ArrayList())
        requestZoneList()
    }

}
