/*
 * Searches spaces by keyword, shows the results a page at a time, and opens a space's detail
 * screen when a result is tapped. Typing, the search icon and the keyboard's search action all go
 * through resetAndSearch, which clears the list and calls doSearch for page 1; load-more calls
 * doSearch directly for the next page. The search-result observer appends each page, advances
 * pageNo and clears loading, and if text changed during a load it drops that result and searches
 * again. Tapping a result builds a signed request, and the add-space observer decides whether to
 * open the detail screen.
 */
package com.dravotor.smarteducation.ui.activity.zone

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.zone.ZoneSearchAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.BaseViewModelActivity
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.model.request.zone.ZoneAddSpaceRequest
import com.dravotor.smarteducation.model.response.Status
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.dravotor.smarteducation.model.response.zone.ZoneSearchEntity
import com.dravotor.smarteducation.ui.activity.zone.activity.ZoneActivityViewModel
import app.remote.AppFactory
import app.remote.SignUtils
import com.dravotor.smarteducation.util.showCenter
import com.dravotor.smarteducation.widget.SearchEditText
import com.teldetia.base.preference.PreferencesUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.sdk27.coroutines.onEditorAction

class ZoneSearchActivity : BaseViewModelActivity() {
    /**
     * Read from the "isFromMyJoin" intent extra and passed unchanged to every searchSpace call.
     */
    private var fromMyJoin = false
    private lateinit var viewModel: ZoneActivityViewModel
    /**
     * True from a LOADING status until SUCCESS or ERROR arrives; while set, typed text is deferred
     * and the keyboard search action is ignored.
     */
    private var loading = false
    /**
     * Set when non-blank text is typed during a load; the next SUCCESS or ERROR consumes it and
     * restarts the search from page 1.
     */
    private var pendingSearch = false

    private lateinit var ivSearch: ImageView
    private lateinit var tvCancel: TextView
    private lateinit var ivClear: ImageView
    private lateinit var etSearchContent: SearchEditText
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var searchAdapter: ZoneSearchAdapter
    /**
     * The 1-based page that the next doSearch requests; it is reset by resetAndSearch and advanced
     * by the result observer.
     */
    private var pageNo = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_zone_search)
        // The view model comes from AppFactory's factory and is scoped to this activity, so both
        // observers in initData share it.
        viewModel = ViewModelProvider(this, AppFactory.zoneActivityViewModelFactory()).get(
            ZoneActivityViewModel::class.java
        )
        fromMyJoin = intent.getBooleanExtra("isFromMyJoin", false)
        initView()
        initData()
    }

    private fun initData() {
        etSearchContent.requestFocus()
        viewModel.getSearchResult().observe(this, { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    loading = true
                }
                Status.SUCCESS -> {
                    loading = false
                    // A search started before the text changed is stale, so its data is discarded
                    // rather than appended.
                    if (pendingSearch) {
                        pendingSearch = false
                        resetAndSearch()
                        return@observe
                    }
                    val response = resource.data
                    if (response != null) {
                        if (response.statusCode == 0) {
                            if (response.content != null) {
                                // Each entity of a non-empty page is appended to the list; for
                                // example, page 1 with 10 items leaves pageNo at 2 for the next
                                // load-more.
                                val list = response.content as MutableList<ZoneSearchEntity>
                                if (!list.isNullOrEmpty()) {
                                    list.forEach {
                                        searchAdapter.addData(it)
                                    }
                                    pageNo = (pageNo + 1)
                                    refreshLayout.finishLoadMore()
                                } else {
                                    // On an empty page, pageNo is moved by whatever finishLoadData
                                    // returns, and the empty view is shown only when pageNo is
                                    // still 1 afterwards.
                                    pageNo = (pageNo + finishLoadData(refreshLayout))

                                    if (pageNo == 1 && list.isEmpty()) {
                                        searchAdapter.setEmptyView(R.layout.base_view_home_empty)
                                    } else {
                                        LogUtils.d("不是第一个页面")
                                    }
                                }
                            }
                        } else {
                            // pageNo is not advanced on a non-zero statusCode, so the next
                            // load-more asks for the same page again.
                            refreshLayout.finishLoadMore()
                            ToastUtils.showShort(response.errorMessage)
                        }
                    }
                }
                Status.ERROR -> {
                    // A failed load also runs a deferred search, so text typed during the failed
                    // request is not lost.
                    if (loading) {
                        loading = false
                    }
                    refreshLayout.finishLoadMore()
                    ToastUtils.showShort(resource.message)
                    if (pendingSearch) {
                        pendingSearch = false
                        resetAndSearch()
                    }
                }
                else -> {}
            }
        })
        // The progress dialog stays up from LOADING until SUCCESS or ERROR closes it.
        viewModel.getAddSpaceResult().observe(this, { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    showDialog()
                }
                Status.SUCCESS -> {
                    closeDialog()
                    val response = resource.data
                    if (response != null) {
                        val ifOnSpace = response.first
                        // A positive total in the pair's first element opens the detail screen
                        // directly, skipping the open-state and visitor checks.
                        if (ifOnSpace.total > 0) {
                            navigateToDetail(response.second)
                        } else {
                            val second = response.second
                            val allowVisitors = second.allowVisitors
                            // 0 不支持访客访问
                            val openState = second.openState
                            // Open state is checked before visitor access, so a closed space
                            // reports that it is closed even when it also refuses visitors.
                            if (openState != null && openState == 0) {
                                showCenter("空间未开放")
                                return@observe
                            } else {
                                if (allowVisitors != null && allowVisitors == 0) {
                                    showCenter("该空间不支持访客访问")
                                    return@observe
                                }
                                navigateToDetail(second)
                            }
                        }
                    }
                }
                Status.ERROR -> {
                    closeDialog()
                    ToastUtils.showShort(resource.message)
                }
                else -> {}
            }
        })
    }

    private fun initView() {
        ivSearch = findViewById(R.id.iv_search)
        tvCancel = findViewById(R.id.tv_cancel)
        ivClear = findViewById(R.id.iv_clear)
        etSearchContent = findViewById(R.id.et_search_content)

        recyclerView = findViewById(com.teldetia.base.R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        refreshLayout = findViewById(R.id.refreshLayout)
        // Only load-more is enabled; new searches come from typing, the icon or the keyboard
        // action.
        refreshLayout.setEnableRefresh(false)
        // load more fetches the next page
        refreshLayout.setOnLoadMoreListener(object : com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(it: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                // doSearch keeps the current pageNo, so load-more appends the next page instead of
                // restarting.
                doSearch()
            }
        })

        ivSearch.onClick {
            resetAndSearch()
        }
        tvCancel.onClick {
            finish()
        }
        ivClear.onClick {
            etSearchContent.setText("")
            // The list is emptied here because blank text starts no search through the text
            // listener.
            searchAdapter.setNewInstance(ArrayList())
        }
        etSearchContent.onEditorAction { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // A search action pressed during a load is dropped, not deferred like typed text.
                if (!loading) {
                    resetAndSearch()
                    KeyboardUtils.hideSoftInput(etSearchContent)
                }
            }
        }
        etSearchContent.setOnTextChangedListener(object : SearchEditText.OnSearchTextChangedListener {
            override fun onSearchTextChanged(text: String) {
                // Typing during a load is searched once the load ends, and blank text starts no
                // search, so the current list stays as it is.
                if (loading) {
                    // Only the last text typed during a load counts; blanking the field before the
                    // load ends cancels the deferred search.
                    pendingSearch = text.isNotBlank()
                    return
                }
                if (text.isNotBlank()) {
                    resetAndSearch()
                }
            }
        })
        searchAdapter = ZoneSearchAdapter(ArrayList())
        recyclerView.adapter = searchAdapter

        searchAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The tapped search entity is copied into a ZoneEntity with its id as a string and
                // the last field null, the form that requestJoinSpace and the detail screen take.
                val item = adapter.getItem(position) as ZoneSearchEntity
                // convert to ZoneEntity
                val zoneSearchEntity = ZoneEntity(
                    item.allowVisitors, item.certificationStatus, item.introduction, item.id.toString(),
                    item.logoUrl, item.name, item.openState, item.spaceUrl, item.type, null
                )
                requestJoinSpace(zoneSearchEntity)
            }
        })
    }

    @CallSuper
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The keyboard is hidden on every ACTION_DOWN, and the event is then dispatched as usual
        // so list taps still work.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideSoftInput(this)
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun doSearch() {
        val content = etSearchContent.text.toString()
        // Only empty text is rejected here; whitespace-only text passes and is searched when
        // submitted by the icon or keyboard action.
        if (content.isEmpty()) {
            ToastUtils.showShort("请输入搜索内容")
            return
        }
        searchAdapter.keyword = content
        // Throws if no access token is stored; pages are requested 10 items at a time.
        val token = PreferencesUtil.getInstance().getString(ACCESS_TOKEN)!!
        // space search api
        viewModel.searchSpace(content, pageNo, 10, token, fromMyJoin)
    }

    private fun resetAndSearch() {
        pageNo = 1
        // Clearing before the request keeps page 1 results from being appended to an earlier
        // search's list.
        searchAdapter.setList(ArrayList())
        doSearch()
    }

    private fun navigateToDetail(data: ZoneEntity) {
        // go to detail
        val bundleOf = arrayOf("from" to ZoneDetailActivity2.FROM_ROOT, "entity" to data)
        AnkoInternals.internalStartActivity(this, ZoneDetailActivity2::class.java, bundleOf)
        // The search screen is finished so going back from the detail screen skips it.
        finish()
    }

    fun requestJoinSpace(item: ZoneEntity) {
        // check user is in that space
        val userId = PreferencesUtil.getInstance().getString(USER_ID)
        // Throws if no user id is stored, as does item.id below when it is null.
        val request = ZoneAddSpaceRequest(userId!!)
        val signedMap = HashMap<String, String>()
        signedMap["userid"] = request.userid
        signedMap["tenantId"] = request.tenantId
        signedMap["pageNo"] = request.pageNo
        // The page size and space ids go into the signed map with the same values later set on the
        // request, so the signature matches what is sent.
        signedMap["pageSize"] = 20.toString()
        signedMap["spaceIds"] = item.id!!
        val sign = SignUtils.signParams(signedMap)
        request.sign = sign
        request.pageSize = 20.toString()
        request.spaceIds = item.id

        val token = PreferencesUtil.getInstance().getString(ACCESS_TOKEN)!!
        viewModel.showAddSpace(item, request, token)
    }
}
