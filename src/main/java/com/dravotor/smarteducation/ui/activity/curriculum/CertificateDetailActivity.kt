/*
 * Shows a paged list of the user's certificates for one space, fetched through
 * ZoneActivityViewModel with the stored access token. Pull-to-refresh resets to page 1 and clears
 * the list, and load-more asks for the current pageIndex. Every loading, success or error result
 * returns through the single observer set up in initView. That observer appends items, advances
 * pageIndex and swaps the adapter's empty view between loading, empty and retry layouts. initView
 * must run before initData, because it creates the view model and adapter that the first request
 * uses.
 */
package com.dravotor.smarteducation.ui.activity.curriculum

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.remote.AppFactory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.curriculum.CertificateDetailAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.BaseViewModelActivity
import com.dravotor.smarteducation.model.response.Resource
import com.dravotor.smarteducation.model.response.Status
import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.model.response.curriculum.CertificateDetailData
import com.dravotor.smarteducation.ui.activity.zone.activity.ZoneActivityViewModel
import com.dravotor.smarteducation.util.ImageLoader
import com.dravotor.smarteducation.util.makeGone
import com.dravotor.smarteducation.util.showCenter
import com.dravotor.smarteducation.widget.CustomImageViewerPopup
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.R as BaseR
import com.teldetia.base.preference.PreferencesUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * @Description my certificate list
 */
class CertificateDetailActivity : BaseViewModelActivity() {

    private lateinit var viewModel: ZoneActivityViewModel

    private lateinit var customTitle: CustomTitle

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mCertificateDetailAdapter: CertificateDetailAdapter
    /**
     * Read from the intent in initView and sent with every certificate request.
     */
    private var spaceId: String = ""


    /**
     * 1-based page to request next; it moves forward only after a response has been handled.
     */
    private  var pageIndex = 1
    private val pageSize = 15
    private lateinit var mRefreshLayout: SmartRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_certificate_detail)
        initView()
        initData()
    }

    /**
     *
     * @Description initialize data
     */
    private fun initData() {
        // Without the flag, no request is made and the empty view shows straight away. A
        // pull-to-refresh still requests data through reloadData.
        val hasCertificate = intent.getBooleanExtra("hasCertificate", false)
        if (hasCertificate) {
            requestData()
        } else {
            showEmptyView()
        }
    }

    /**
     * 刷新数据
     * When refreshing the data, returns to the first page
     */
    private fun reloadData() {
        // Example: refreshing while on page 3 sets the counter back to 1 and empties the list. The
        // new first page then replaces the old items instead of being appended after them.
        pageIndex = 1
        mCertificateDetailAdapter.setList(arrayListOf())
        requestData()
    }

    private fun requestData() {
        // The token is read again on each request, so the current stored value is always the one
        // sent.
        val token = PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
        viewModel.getMyCertificate(spaceId, token, pageIndex, pageSize)
    }

    /**
     * Shows the empty view with the certificate icon and no text.
     */
    private fun showEmptyView() {
        // The layout is inflated against the RecyclerView without attaching it, so its layout
        // params resolve. The adapter then shows it whenever the list is empty.
        val emptyView = layoutInflater.inflate(R.layout.layout_course_empty, mRecyclerView, false)
        val imageView: ImageView = emptyView.findViewById(BaseR.id.iv_empty)
        val tvEmpty: TextView = emptyView.findViewById(BaseR.id.tv_empty)
        tvEmpty.makeGone()
        imageView.setImageResource(R.drawable.ic_empty_icon_certificate)
        mCertificateDetailAdapter.setEmptyView(emptyView)
    }

    /**
     * No data returned: shows the empty view on the first page and finishes loading.
     */
    private fun advancePage() {
        // On later pages an empty response leaves the items already shown in place. Only an empty
        // first page replaces them with the empty view.
        if (pageIndex == 1) {
            showEmptyView()
        }
        // The counter moves by whatever finishLoadData returns for this empty result.
        pageIndex += finishLoadData(mRefreshLayout)
    }

    /**
     *
     * @Description initialize View
     */
    private fun initView() {
        spaceId = intent.getStringExtra("spaceId")
        customTitle = findViewById(R.id.customTitle)
        customTitle.setTitle("我的证书")
        mRecyclerView = findViewById(R.id.fragment_recycler_view)
        mCertificateDetailAdapter = CertificateDetailAdapter(arrayListOf())
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mCertificateDetailAdapter

        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }
        })

        mRefreshLayout = findViewById(R.id.refreshLayout)
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                reloadData()
                // Ends the refresh indicator as soon as the request is issued, not when its
                // response arrives.
                mRefreshLayout.finishRefresh()
            }
        })
        mRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Requests the page pageIndex points to, which the observer advanced after the
                // previous page.
                requestData()
            }
        })

        mCertificateDetailAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val certificateData = adapter.getItem(position) as CertificateDetailData
                val certificateUrl = certificateData.certificateUrl
                // Items with a null or empty URL only show a notice; there is nothing to preview.
                if (certificateUrl.isNullOrEmpty()) {
                    showCenter("暂不支持证书预览及下载")
                } else {
                    previewCertificate(adapter, position, view)
                }
            }
        })

        // The view model is created here, before initData calls requestData, which depends on it.
        ViewModelProvider(this, AppFactory.instance.zoneActivityViewModelFactory()).get(ZoneActivityViewModel::class.java).also { viewModel = it }
        viewModel.getCertificates().observe(this, Observer { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    // The adapter shows the loading layout only while the list has no items.
                    // During load-more, the existing rows stay visible.
                    mCertificateDetailAdapter.setEmptyView(R.layout.layout_load_data)
                }
                Status.SUCCESS -> {
                    resource.data?.apply {
                        // A statusCode of 0 means the data is usable. Any other code shows the
                        // server's errorMessage and marks load-more as failed.
                        if (statusCode == 0) {
                            // A null or empty content list goes to advancePage, just like a page
                            // with no items.
                            val list = content as MutableList<CertificateDetailData>?
                            if (!list.isNullOrEmpty()) {
                                list.forEach { item ->
                                    mCertificateDetailAdapter.addData(item)
                                }
                                // The item count and pageSize are passed so finishLoadData can
                                // decide how far the counter moves.
                                pageIndex += finishLoadData(mRefreshLayout, list.size, pageSize)
                            } else {
                                advancePage()
                            }
                        } else {
                            showCenter(errorMessage)
                            mRefreshLayout.finishLoadMore(false)
                        }
                    }
                }
                Status.ERROR -> {
                    showCenter(resource.message!!)
                    mRefreshLayout.finishLoadMore(false)
                    // The retry layout replaces the list only when the first page fails. Tapping
                    // it reloads from page 1.
                    if (pageIndex == 1) {
                        val errorView = layoutInflater.inflate(R.layout.layout_load_fail,mRecyclerView,false)
                        errorView.setOnClickListener {
                            reloadData()
                        }
                        mCertificateDetailAdapter.setEmptyView(errorView)
                    }

                }
            }

        })
    }

    private fun previewCertificate(adapter: BaseQuickAdapter<*, *>, position: Int, view: View) {
        val certificateData = adapter.getItem(position) as CertificateDetailData
        val customImageViewerPopup = CustomImageViewerPopup(this)
        // The viewer opens from the tapped view, which must be an ImageView, and loads the
        // certificate URL.
        customImageViewerPopup.setSingleSrcView(view as ImageView,
            certificateData.certificateUrl
        )
        customImageViewerPopup.setXPopupImageLoader(ImageLoader(AppFactory.instance.glideRequestOptions()))
        // Hides the save button, so the preview is view-only.
        customImageViewerPopup.isShowSaveButton(false)
        XPopup.Builder(this).asCustom(customImageViewerPopup)



        customImageViewerPopup.show()
    }
}
