/*
 * Shows a paged list of a user's score entries for one space, under a header that carries the
 * total score passed in by the caller. onCreate runs initView first, which reads the intent extras
 * and builds the adapter, header, refresh callbacks and view model observer; only then does
 * initData either request the first page or show an empty view at once. Each request goes through
 * the view model's getMyScoreList, and results come back through the getMyScores observer, which
 * appends rows and advances pageIndex. pageIndex is shared by loadScores, the observer,
 * finishLoadPage and reloadData, so a refresh must reset it to 1 before loading.
 */
package com.dravotor.smarteducation.ui.activity.curriculum

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.curriculum.ScoreDetailAdapter
import com.dravotor.smarteducation.base.BaseViewModelActivity
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.model.response.Status
import com.dravotor.smarteducation.model.response.curriculum.ScoreDetailData
import com.dravotor.smarteducation.ui.activity.zone.activity.ZoneActivityViewModel
import com.dravotor.smarteducation.util.makeGone
import com.dravotor.smarteducation.util.showCenter
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.preference.PreferencesUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import app.remote.AppFactory

class ScoreDetailActivity : BaseViewModelActivity() {
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var scoreDetailAdapter: ScoreDetailAdapter
    /**
     * Next page to request, counted from 1; only the observer and finishLoadPage move it forward,
     * and reloadData puts it back to 1.
     */
    private var pageIndex = 1
    private val pageSize = 15
    private lateinit var viewModel: ZoneActivityViewModel
    private lateinit var totalScoreText: TextView
    private var spaceId: String = ""
    /**
     * Comes from the caller's totalScore extra; a value of 0 means the header text is never set.
     */
    private var totalScore = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_score_detail)
        initView()
        initData()
    }

    /**
     * The request is asynchronous: page pageIndex for spaceId, sent with the stored access token,
     * arrives later in the getMyScores observer, not here. The header total is rewritten on every
     * call but only when positive, so a total of 0 leaves whatever the header layout shows.
     */
    private fun loadScores() {
        val token = PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
        viewModel.getMyScoreList(spaceId,token, pageIndex, pageSize)

        if (totalScore > 0) {
            totalScoreText.text = totalScore.toString()
        }
    }

    /**
     * Builds the same empty view that initData builds when no score is expected: the
     * no-achievements image with its text hidden, placed in the adapter's empty-view slot.
     */
    private fun showEmptyView() {
        val inflater = layoutInflater
        val emptyView = inflater.inflate(R.layout.empty_view, recyclerView, false)
        val ivEmpty = emptyView.findViewById<ImageView>(com.teldetia.base.R.id.iv_empty)
        val tvEmpty = emptyView.findViewById<TextView>(com.teldetia.base.R.id.tv_empty)
        tvEmpty.makeGone()
        ivEmpty.setImageResource(R.drawable.ic_no_achievements)
        scoreDetailAdapter.setEmptyView(emptyView)
    }

    private lateinit var recyclerView: RecyclerView
    /**
     * Handles a page that came back empty. On page 1 the list has no rows, so the empty view is
     * shown; either way pageIndex grows by whatever finishLoadData returns for the refresh layout.
     */
    private fun finishLoadPage() {
        if (pageIndex == 1) {
            showEmptyView()
        }
        pageIndex += finishLoadData(refreshLayout)
    }

    fun initData() {
        // When the caller says there is no score, no request is made and the empty view appears
        // straight away.
        val hasScore = intent.getBooleanExtra("hasScore", false)
        if (hasScore) {
            loadScores()
        } else {
            val inflater = layoutInflater
            val emptyView = inflater.inflate(R.layout.empty_view, recyclerView, false)

            val ivEmpty = emptyView.findViewById<ImageView>(com.teldetia.base.R.id.iv_empty)
            ivEmpty.setImageResource(R.drawable.ic_no_achievements)
            emptyView.findViewById<TextView>(com.teldetia.base.R.id.tv_empty).makeGone()
            scoreDetailAdapter.setEmptyView(emptyView)
        }
    }

    fun initView() {
        // The spaceId extra is required; if it is absent, the !! throws and the activity fails
        // during onCreate.
        spaceId = intent.getStringExtra("spaceId")!!
        totalScore = intent.getIntExtra("totalScore", 0)
        recyclerView = findViewById(R.id.fragment_recycler_view)
        scoreDetailAdapter = ScoreDetailAdapter(ArrayList())
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = scoreDetailAdapter
        val customTitle = findViewById<CustomTitle>(R.id.customTitle)
        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }
        })

        refreshLayout = findViewById(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener {
            reloadData()
            // finishRefresh runs right after the reload starts, so the pull-to-refresh indicator
            // closes before the first page comes back.
            refreshLayout.finishRefresh()
        }
        refreshLayout.setOnLoadMoreListener {
            loadScores()
        }
        viewModel = ViewModelProvider(this, AppFactory.zoneActivityViewModelFactory)
            .get(ZoneActivityViewModel::class.java)
        val inflater = layoutInflater
        // The header is inflated against recyclerView without being attached, then handed to the
        // adapter so it sits above all score rows.
        val header: View = inflater.inflate(R.layout.score_detail_header, recyclerView, false)
        totalScoreText = header.findViewById(R.id.tv_score_total)
        scoreDetailAdapter.addHeaderView(header)
        viewModel.getMyScores().observe(this) { listResource ->
            when (listResource.status) {
                Status.LOADING -> {
                    // While a request is in flight, the loading layout takes the empty-view slot.
                    scoreDetailAdapter.setEmptyView(R.layout.loading_empty_view)
                }
                Status.SUCCESS -> {
                    val result = listResource.data
                    result?.let {
                        // A statusCode of 0 marks success. Any other code shows the server's
                        // errorMessage and marks the load-more as failed.
                        if (result.statusCode == 0) {
                            val scores = result.content as MutableList<ScoreDetailData>
                            if (scores.isNullOrEmpty()) {
                                finishLoadPage()
                            } else {
                                // Rows are appended, so pages build up one after another. For a
                                // full page of 15 rows, scores.size 15 and pageSize 15 go to
                                // finishLoadData, whose return value decides how far pageIndex
                                // moves.
                                scores.forEach {
                                    scoreDetailAdapter.addData(it)
                                }
                                pageIndex += finishLoadData(refreshLayout, scores.size, pageSize)
                            }
                        } else {
                            showCenter(result.errorMessage)
                            refreshLayout.finishLoadMore(false)
                        }
                    }
                }
                Status.ERROR -> {
                    showCenter(listResource.message!!)
                    refreshLayout.finishLoadMore(false)
                }
            }
        }
    }

    private fun reloadData() {
        pageIndex = 1
        // Clearing the list before loading stops the refreshed first page from being appended
        // after the old rows.
        scoreDetailAdapter.setList(ArrayList())
        loadScores()
    }

}
