/*
 * Shows a paged list of the signed-in user's push messages. When a message is tapped, it routes
 * the user to the matching zone, course or zone-section screen. In onCreate, initView wires up the
 * views and the view model, and then checkToken, observeViewModel and loadData run in that order.
 * Each load asks the view model for page currentPage with pageSize rows, and the observer either
 * replaces the list (first page) or appends to it. A tapped row hands its extra JSON to
 * handlePushUrl, which reads query parameters from the embedded URL and picks an open helper by
 * the app key derived from the type parameter.
 */
package com.dravotor.smarteducation.ui.activity.message

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ThreadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dravotor.smarteducation.adapter.message.PushAllMessageListAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.BaseViewModelActivity
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.base.Activity
import com.dravotor.smarteducation.base.Discuss
import com.dravotor.smarteducation.base.Curriculum
import com.dravotor.smarteducation.base.Info
import com.dravotor.smarteducation.base.Questionnaire
import com.dravotor.smarteducation.base.Video
import com.dravotor.smarteducation.base.getAppKey
import com.dravotor.smarteducation.base.getItemType
import com.dravotor.smarteducation.base.getMenuName
import app.remote.AppFactory
import com.dravotor.smarteducation.model.response.Status
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.message.PushMessageEntity
import com.dravotor.smarteducation.model.response.message.PushMessageUrl
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.dravotor.smarteducation.ui.activity.curriculum.CurriculumDetailActivity
import com.dravotor.smarteducation.ui.activity.curriculum.ZoneCurriculumActivity
import com.dravotor.smarteducation.ui.activity.zone.ZoneDetailActivity2
import com.dravotor.smarteducation.util.parseUrlParams
import com.dravotor.smarteducation.util.showCenter
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.R
import com.teldetia.base.preference.PreferencesUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import org.jetbrains.anko.internals.AnkoInternals

class PushMessageActivity : BaseViewModelActivity() {
    private lateinit var customTitle: CustomTitle
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: PushAllMessageListAdapter
    private lateinit var viewModel: MessageViewModel

    /**
     * Pages are counted from 1. currentPage holds the next page to request and is reset to
     * firstPage by reloadData, which is how the observer tells a fresh list from an appended page.
     */
    private val firstPage = 1
    var currentPage = firstPage
    val pageSize = 15

    //监听数据
    private fun observeViewModel() {
        // The observer is bound to this activity's lifecycle. LOADING shows the dialog, and both
        // SUCCESS and ERROR close it before handling the result.
        viewModel.pushMessageLiveData.observe(this) { resource ->
            when (resource.status) {
                Status.LOADING -> showDialog()
                Status.SUCCESS -> {
                    closeDialog()
                    resource.data?.let { baseResponse: BaseResponse<PushMessageEntity> ->
                        if (baseResponse.code == 200) {
                            // Only code 200 counts as success, and a 200 response with a null data
                            // body throws at the !! here.
                            val rows = baseResponse.data!!.rows
                            // Both branches end in finishLoadData, and its return value is what
                            // gets added to currentPage, so how the page counter moves is decided
                            // there. An empty result on page 1 also shows the empty view.
                            currentPage += if (rows.isNullOrEmpty()) {
                                if (currentPage == firstPage) {
                                    //数据为空，显示空页面
                                    showNoData()
                                }
                                finishLoadData(refreshLayout)
                            } else {
                                if (currentPage == firstPage) {
                                    // Page 1 replaces the whole list, which is what lets a refresh
                                    // discard older rows. The cast relies on rows being a mutable
                                    // list at runtime.
                                    adapter.setList(rows as MutableList<PushMessageEntity.Row>)
                                    //记录最新一条消息的时间
                                    if (!StringUtils.isEmpty(rows[0].timstamp)) {
                                        ThreadUtils.getIoPool()
                                        // The first row's timestamp is stored as the latest
                                        // message time under a key built from the stored user id.
                                        // For example, user id "42" gives the key
                                        // "42key_last_time", so each account keeps its own value.
                                        PreferencesUtil.getInstance()
                                            .let { preferencesUtil: PreferencesUtil ->
                                                preferencesUtil.setString(
                                                    preferencesUtil.getString(
                                                        USER_ID
                                                    ) + "key_last_time", rows[0].timstamp
                                                )
                                            }
                                    }
                                } else {
                                    // Later pages are appended below the rows already shown.
                                    adapter.addData(rows)
                                }
                                // finishLoadData receives this page's row count alongside
                                // pageSize, for example 7 and 15 for a short last page.
                                finishLoadData(refreshLayout, rows.size, pageSize)
                            }
                        } else {
                            // A non-200 response shows the server message and ends load-more as
                            // failed. currentPage is left unchanged, so the next load-more
                            // requests the same page again.
                            showCenter(baseResponse.msg)
                            refreshLayout.finishLoadMore(false)
                        }
                    }
                }

                // An error status takes the same path as a non-200 code: a message, a failed
                // load-more, and no change to the page counter.
                Status.ERROR -> {
                    closeDialog()
                    showCenter(this, resource.message)
                    refreshLayout.finishLoadMore(false)
                }

                else -> {}
            }
        }
    }

    /**
     * User id and access token are read from preferences on every call. The fixed 0 and "all"
     * arguments are passed unchanged for every page, and only currentPage varies between requests.
     */
    private fun loadData() {
        val preferencesUtil = PreferencesUtil.getInstance()
        val userId = preferencesUtil.getString(USER_ID)
        val accessToken = preferencesUtil.getString(ACCESS_TOKEN)
        viewModel.getPushMessageList(userId, accessToken, 0, "all", currentPage, pageSize)
    }

    /**
     * An empty stored token is reported as expired: all preferences are cleared and the app is
     * relaunched. Otherwise the view model is asked to sync the zone token, with the same token
     * passed for both arguments.
     */
    private fun checkToken() {
        val accessToken = PreferencesUtil.getInstance().getString(ACCESS_TOKEN, "")
        if (StringUtils.isEmpty(accessToken)) {
            showCenter("token过期")
            PreferencesUtil.getInstance().clearAll()
            AppUtils.relaunchApp()
        } else {
            viewModel.getSyncZoneToken(accessToken, accessToken)
        }
    }

    private fun initView() {
        customTitle = findViewById(R.id.customTitle)
        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }
        })
        refreshLayout = findViewById(R.id.refresh_layout)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = PushAllMessageListAdapter(ArrayList<PushMessageEntity.Row>())
        recyclerView.adapter = adapter
        // The view model is assigned here from the shared factory, so initView has to run before
        // observeViewModel, checkToken and loadData, which all use it.
        viewModel =
            ViewModelProvider(this, AppFactory.messageViewModelFactory).get(MessageViewModel::class.java)
        // Load-more fetches currentPage, which the observer has already advanced after the last
        // successful page.
        refreshLayout.setOnLoadMoreListener {
            loadData()
        }

        // The refresh spinner is closed right away rather than when the response arrives. The
        // reloaded rows come later through the observer.
        refreshLayout.setOnRefreshListener {
            reloadData()
            refreshLayout.finishRefresh()
        }
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override
            fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The item is cast back to PushMessageEntity.Row. Rows with no extra JSON do
                // nothing when tapped.
                val row = adapter.getItem(position) as PushMessageEntity.Row
                LogUtils.e(row)
                if (!StringUtils.isEmpty(row.extraMapJson)) {
                    handlePushUrl(row.extraMapJson!!)
                }
            }
        })
    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_list_layout)
        // initView must come first because it creates the views and the view model that the
        // following calls use.
        initView()
        checkToken()
        observeViewModel()
        loadData()
    }

    /**
     * 重新加载数据
     */
    private fun reloadData() {
        // Resetting to firstPage makes the next successful response replace the list instead of
        // appending to it.
        currentPage = firstPage
        loadData()
    }

    //无数据显示
    private fun showNoData() {
        adapter.setEmptyView(R.layout.item_empty_layout)
    }
}

/**
 * Opens the zone screen at its root for the given space id. The other open helpers fall back to
 * this when no menu id is present.
 */
private fun Context.openZoneDetail(spaceId: String?) {
    val entity = ZoneEntity(id = spaceId)
    AnkoInternals.internalStartActivity(
        this, ZoneDetailActivity2::class.java, arrayOf(
            "from" to ZoneDetailActivity2.FROM_ROOT,
            "entity" to entity
        )
    )
}

/**
 * 打开专区分区的Activity
 */
private fun Context.openActivityItem(menuId: String?, itemId: String?, spaceId: String?, appKey: String) {
    // With a menu id, the zone opens at that sub-menu, with the menu name and item type looked up
    // from the app key. Without one, it falls back to the zone root.
    if (!StringUtils.isEmpty(menuId)) {
        val entity = ZoneEntity(id = spaceId)
        AnkoInternals.internalStartActivity(
            this, ZoneDetailActivity2::class.java, arrayOf(
                "from" to ZoneDetailActivity2.FROM_SUB,
                "entity" to entity,
                "menuId" to menuId,
                "menuName" to getMenuName(appKey),
                "appKey" to appKey,
                "itemType" to getItemType(appKey)
            )
        )
    } else {
        openZoneDetail(spaceId)
    }
}

/**
 * 课程
 */
private fun Context.openCurriculumItem(menuId: String?, itemId: String?, spaceId: String?, appKey: String) {
    // There are three outcomes: a menu id and an item id open that course's detail, a menu id
    // alone opens the zone's course list, and no menu id opens the zone root. For example,
    // space=5, menuId=2, id=9 opens course 9 in space 5.
    if (!StringUtils.isEmpty(menuId)) {
        if (!StringUtils.isEmpty(itemId)) {
            AnkoInternals.internalStartActivity(
                this,
                CurriculumDetailActivity::class.java,
                arrayOf("spaceId" to spaceId, "courseId" to itemId)
            )
        } else {
            AnkoInternals.internalStartActivity(
                this,
                ZoneCurriculumActivity::class.java,
                arrayOf("spaceId" to spaceId)
            )
        }
    } else {
        openZoneDetail(spaceId)
    }
}

/**
 * 讨论
 */
private fun Context.openDiscussItem(menuId: String?, itemId: String?, spaceId: String?, appKey: String) {
    // Takes the same sub-menu route as openActivityItem, driven by the discussion app key.
    if (!StringUtils.isEmpty(menuId)) {
        val entity = ZoneEntity(id = spaceId)
        AnkoInternals.internalStartActivity(
            this, ZoneDetailActivity2::class.java, arrayOf(
                "from" to ZoneDetailActivity2.FROM_SUB,
                "entity" to entity,
                "menuId" to menuId,
                "menuName" to getMenuName(appKey),
                "appKey" to appKey,
                "itemType" to getItemType(appKey)
            )
        )
    } else {
        openZoneDetail(spaceId)
    }
}

/**
 * 公告
 */
private fun Context.openInfoItem(menuId: String?, itemId: String?, spaceId: String?, appKey: String) {
    // Takes the same sub-menu route as openActivityItem, driven by the info app key.
    if (!StringUtils.isEmpty(menuId)) {
        val entity = ZoneEntity(id = spaceId)
        AnkoInternals.internalStartActivity(
            this, ZoneDetailActivity2::class.java, arrayOf(
                "from" to ZoneDetailActivity2.FROM_SUB,
                "entity" to entity,
                "menuId" to menuId,
                "menuName" to getMenuName(appKey),
                "appKey" to appKey,
                "itemType" to getItemType(appKey)
            )
        )
    } else {
        openZoneDetail(spaceId)
    }
}

/**
 * 解析 url
 */
fun Context.handlePushUrl(json: String) {
    // The JSON is parsed into PushMessageUrl for its url. That URL's query parameters space, type,
    // menuId and id drive all of the routing below.
    val url = GsonUtils.fromJson(json, PushMessageUrl::class.java).url
    val params = parseUrlParams(url)
    val spaceId = params["space"]
    val type = params["type"]
    val menuId = params["menuId"]
    val itemId = params["id"]
    LogUtils.e("spaceId=$spaceId,type=$type,menuId=$menuId,id=$itemId")
    // Without a space id there is no screen to open, so a notice is shown instead.
    if (!StringUtils.isEmpty(spaceId)) {
        if (!StringUtils.isEmpty(type)) {
            // A type whose app key lookup comes back empty falls through to the zone root below.
            if (!StringUtils.isEmpty(getAppKey(type!!))) {
                val appKey = getAppKey(type)
                if (appKey == Discuss) {
                    openDiscussItem(menuId, itemId, spaceId, appKey)
                } else if (appKey == Curriculum) {
                    openCurriculumItem(menuId, itemId, spaceId, appKey)
                } else if (appKey == Info) {
                    openInfoItem(menuId, itemId, spaceId, appKey)
                } else if (appKey == Activity || appKey == Questionnaire || appKey == Video) {
                    openActivityItem(menuId, itemId, spaceId, appKey)
                }
                // Once a non-empty app key is found, the function returns here. If the key matches
                // none of the branches above, no screen is opened.
                return
            }
        }
        // Reached when the type is missing or maps to no app key, so the zone opens at its root.
        openZoneDetail(spaceId)
    } else {
        showCenter("未知消息,不支持查看")
    }
}
