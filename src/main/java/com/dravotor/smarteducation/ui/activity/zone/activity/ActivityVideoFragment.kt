/*
 * Shows a paged list of videos for one zone activity in a lazily loaded fragment, and plays a
 * tapped video fullscreen. The space id and a JSON-encoded activity arrive as arguments from
 * newInstance. requestVideos reads them, adds the stored access token and the current page, and
 * asks the activity-scoped view model to fetch. initData observes the view model's result and
 * turns loading, error and success into empty views, appended rows and load-more completion.
 * Pull-to-refresh clears the list and restarts from page one, while load-more fetches the next
 * page.
 */
package com.dravotor.smarteducation.ui.activity.zone.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.zone.ActivityVideoAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.LazyFragment
import com.dravotor.smarteducation.model.response.Status
import com.dravotor.smarteducation.model.response.zone.ZoneActivity
import com.dravotor.smarteducation.model.response.zone.ZoneActivityVideo
import com.teldetia.base.preference.PreferencesUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.blankj.utilcode.util.GsonUtils

class ActivityVideoFragment : LazyFragment() {

    companion object {
        /**
         * The argument keys written here must match the ones requestVideos reads back, or the
         * space id lookup there will fail.
         */
        fun newInstance(spaceId: String?, eventStr: String?): ActivityVideoFragment {
            val fragment = ActivityVideoFragment()
            fragment.arguments = Bundle().apply {
                putString("key_extra_space_id", spaceId)
                putString("key_extra_data_string", eventStr)
            }
            return fragment
        }
    }

    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mVideoAdapter: ActivityVideoAdapter
    private lateinit var mRecyclerView: RecyclerView

    /**
     * Scoped to the host activity, so the same view model instance outlives this fragment's view.
     */
    private val mViewModel by activityViewModels<ZoneActivityViewModel>()
    /**
     * Starts at 1 and is only advanced after a successful non-empty page; reloadData sets it back
     * to 1.
     */
    private var pageIndex = 1
    private var pageSize = 20

    private fun requestVideos() {
        // The non-null assertion throws if the fragment was created without a space id.
        val spaceId = arguments?.getString("key_extra_space_id")!!
        val eventStr = arguments?.getString("key_extra_data_string")
        // The activity is passed in as a JSON string
        val activityId = GsonUtils.fromJson(eventStr, ZoneActivity::class.java).activityId
        val token = PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
        mViewModel.fetchActivityVideo(spaceId, activityId, token, pageIndex, pageSize, spaceId)

    }

    override fun firstLoadData() {
        requestVideos()
    }

    override fun initData() {
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // re-added when initData runs again.
        mViewModel.getVideos().observe(viewLifecycleOwner){
            when(it.status){
                Status.LOADING -> {
                    mVideoAdapter.setEmptyView(R.layout.empty_loading)
                }
                Status.ERROR -> {
                    val errorView = layoutInflater.inflate(
                        R.layout.empty_error, mRecyclerView, false)
                    val tvEmpty = errorView.findViewById<TextView>(R.id.tv_empty)
                    mVideoAdapter.setEmptyView(errorView)
                    // Reports the load-more as failed so the footer stops waiting.
                    mSmartRefreshLayout.finishLoadMore(false)
                    // Retrying requests the same page, because pageIndex only moves on success.
                    tvEmpty.setOnClickListener { requestVideos() }

                }
                Status.SUCCESS -> {
                    it.data?.let {videos ->
                        if(videos.isNotEmpty()){
                            mVideoAdapter.addData(videos as MutableList<ZoneActivityVideo>)
                            // pageIndex grows by the value finishLoadData returns for this page
                            // size and received row count.
                            pageIndex += finishLoadData(mSmartRefreshLayout, videos.size, pageSize)
                        } else {
                            // An empty page leaves pageIndex unchanged.
                            mVideoAdapter.setEmptyView(R.layout.empty_data)
                            mSmartRefreshLayout.finishLoadMore()
                        }
                    }
                }
            }

        }
    }

    override fun initView(view: View) {
        mRecyclerView = view.findViewById(R.id.fragment_recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mVideoAdapter = ActivityVideoAdapter(mutableListOf())
        mRecyclerView.adapter = mVideoAdapter
        mVideoAdapter.setOnItemClickListener { adapter, _, position ->
            val activityVideo = adapter.getItem(position) as ZoneActivityVideo
            // Opens the player directly in fullscreen with the item's URL and title.
            Jzvd.startFullscreenDirectly(requireActivity(), JzvdStd::class.java, activityVideo.videoUrl, activityVideo.title)
        }
        mSmartRefreshLayout = view.findViewById(R.id.refreshLayout)
        mSmartRefreshLayout.setOnRefreshListener {
            reloadData()
            // The refresh indicator is closed right after the request starts, not when the data
            // arrives.
            mSmartRefreshLayout.finishRefresh()
        }
        mSmartRefreshLayout.setOnLoadMoreListener {
            requestVideos()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

    }

    override fun bindView(): Int {
        return R.layout.fragment_activity_video
    }
    fun reloadData(){

        // The page is reset and the adapter cleared before requesting, so the new first page is
        // not appended after the old rows.
        pageIndex = 1

        mVideoAdapter.setList(ArrayList())

        requestVideos()
    }
    override fun onDestroyView() {
        super.onDestroyView()

    }
}
