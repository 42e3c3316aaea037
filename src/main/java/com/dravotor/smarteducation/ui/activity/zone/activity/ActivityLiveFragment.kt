/*
 * Shows a paged list of live sessions for one zone activity and opens the tapped session in the
 * Gensee SDK, either as a live room or as a recorded playback. The list flows from loadLiveList
 * through the view model shared with the host activity, and the observer in initData appends each
 * page and moves the page counter. A tap fetches join parameters from LiveApi, parses the returned
 * URL into a map of query values, tags the map with the item's status, and passes it to
 * launchLive, which hands off to startLive. The page counter, a single reused loading popup and at
 * most one pending parameter request are shared across these paths.
 */
package com.dravotor.smarteducation.ui.activity.zone.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import f.j.a.api.live.LiveApi
import com.blankj.utilcode.util.ToastUtils
import com.gensee.common.ServiceType
import com.gensee.entity.InitParam
import com.gensee.fastsdk.GenseeLive
import com.gensee.fastsdk.core.GSFastConfig
import com.gensee.fastsdk.core.GenseeVod
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.zone.ActivityLiveAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.LazyFragment
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.model.response.Status
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.curriculum.LiveParamData
import com.dravotor.smarteducation.model.response.zone.ZoneActivity
import com.dravotor.smarteducation.model.response.zone.ZoneLive
import com.dravotor.smarteducation.network.RetrofitApi
import com.dravotor.smarteducation.util.ParseUrlUtil
import com.dravotor.smarteducation.util.showCompletePop
import com.dravotor.smarteducation.widget.LuBoPopList
import com.teldetia.base.preference.PreferencesUtil
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.LoadingPopupView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.reactivex.disposables.Disposable
import java.net.URLDecoder
import com.dravotor.smarteducation.util.showCenter

class ActivityLiveFragment : LazyFragment() {

    companion object {
        /**
         * loadLiveList reads the arguments back under these same two keys. A missing space id
         * makes its !! throw, so both keys must be written here.
         */
        fun newInstance(spaceId: String?, dataString: String?): ActivityLiveFragment {
            val fragment = ActivityLiveFragment()
            val bundle = Bundle().apply {
                putString("key_extra_space_id", spaceId)
                putString("key_extra_data_string", dataString)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var liveAdapter: ActivityLiveAdapter
    private lateinit var refreshLayout: SmartRefreshLayout

    /**
     * Scoped to the host activity, so every fragment under that activity that uses
     * activityViewModels() gets the same view model instance and the same lives LiveData.
     */
    private val viewModel: ZoneActivityViewModel by activityViewModels()


    private var loadingPopup: LoadingPopupView? = null

    /**
     * Holds the one in-flight parameter request. Each new subscription disposes the previous one,
     * so a quick second tap cancels the first request before its result can launch anything.
     */
    private var paramsDisposable: Disposable? = null

    override fun bindView(): Int {
        return R.layout.fragment_activity_live
    }

    override fun initView(view: View) {
        super.initView(view)
        recyclerView = view.findViewById(R.id.fragment_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        liveAdapter = ActivityLiveAdapter(arrayListOf())
        recyclerView.adapter = liveAdapter
        // Status 2 takes the playback branch and asks for courseware parameters, which can carry
        // several recording URLs. Any other status asks for live-viewing parameters, which carry a
        // single URL.
        liveAdapter.setOnItemClickListener { adapter, view, position ->
            val liveItem = adapter.getItem(position) as ZoneLive

            val create = RetrofitApi.getLazyInstance().createService(LiveApi::class.java)
            val uid = PreferencesUtil.getInstance().getString(USER_ID)
            showLoading()

            if (liveItem.liveStatus == 2) {
                //回放地址
                create.fetchCoursewareParams(uid, "client", "JGKJ_N", 1, liveItem.roomId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(object : io.reactivex.Observer<BaseResponse<LiveParamData>> {
                        override fun onComplete() {
                           dismissLoading()
                        }

                        override fun onSubscribe(d: Disposable) {
                            // Cancels any earlier request that is still running, so two taps
                            // cannot open two sessions.
                            paramsDisposable?.dispose()
                            paramsDisposable = d
                        }

                        override fun onNext(response: BaseResponse<LiveParamData>) {
                            dismissLoading()
                            if (response.code == 200) {
                                val urlList = response.data.urlList
                                if (urlList == null || urlList.isEmpty()) {
                                    showCenter("没有录播数据")
                                    return
                                }

                                // With two or more recordings the user chooses one in LuBoPopList.
                                // With exactly one, it is parsed and launched at once.
                                if (urlList.size > 1) {
                                    //多个录播地址
                                    showLiveUrlPopup(liveItem, urlList)
                                } else {
                                    //一个录播地址
                                    parseUrlAndLaunch(urlList, liveItem)
                                }

                            } else if (response.msg.trim().contains("用户中心验证失败")) {
                                // When the message contains this fixed verification-failure text,
                                // the completion popup is shown instead of the raw message.
                                this@ActivityLiveFragment.showCompletePop()

                            } else {
                                showCenter(response.msg)
                            }
                        }

                        override fun onError(e: Throwable) {
                           dismissLoading()
                            ToastUtils.showShort(e.message)
                        }
                    })

            } else {
                //直播地址
                create.fetchLookingParams(uid, "client", "JGKJ_N", 1, liveItem.roomId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(object : io.reactivex.Observer<BaseResponse<LiveParamData>> {
                        override fun onComplete() {
                           dismissLoading()
                        }

                        override fun onSubscribe(d: Disposable) {
                            paramsDisposable?.dispose()
                            paramsDisposable = d
                        }

                        override fun onNext(response: BaseResponse<LiveParamData>) {
                            dismissLoading()
                            if (response.code == 200) {
                                val urlString = response.data.url
                                val parseUrlUtil = ParseUrlUtil()
                                LogUtils.e("url:$urlString")
                                parseUrlUtil.parser(urlString)
                                LogUtils.e(parseUrlUtil.strUrlParas.toString())
                                val strUrlParas =
                                    parseUrlUtil.strUrlParas
                                // The parsed query map carries no status, so the item's own
                                // liveStatus is stored under the key that launchLive reads. On
                                // this branch the status is never 2, so the session always opens
                                // as a live room.
                                strUrlParas["getMyLiveStatus"] = liveItem.liveStatus
                                launchLive(strUrlParas)
                            } else if (response.msg.trim().contains("用户中心验证失败")) {
                                this@ActivityLiveFragment.showCompletePop()

                            } else {
                                showCenter(response.msg)
                            }
                        }

                        override fun onError(e: Throwable) {
                          dismissLoading()
                            ToastUtils.showShort(e.message)
                        }
                    })
            }

        }
        refreshLayout = view.findViewById(R.id.refreshLayout)
        refreshLayout
            .setOnRefreshListener(OnRefreshListener { it ->
                reloadData()
                // The refresh indicator is closed right away and does not wait for reloadData's
                // request to return.
                refreshLayout.finishRefresh()
            })
        refreshLayout
            .setOnLoadMoreListener(OnLoadMoreListener {
                // Asks for the current page number, which the SUCCESS observer has already
                // advanced past the last loaded page.
                loadLiveList()
            }
            )


    }

    private fun dismissLoading() {
        loadingPopup?.dismiss()
    }

    /**
     * Creates the popup lazily once and reuses it afterwards. Dismissing it first keeps a repeated
     * call from stacking another show on a popup that is already visible.
     */
    private fun showLoading() {
        dismissLoading()
        if (null == loadingPopup) {
            val builder = XPopup.Builder(requireContext())
            builder.hasShadowBg(false)
            loadingPopup =
                builder.asLoading(null, R.layout.loading_dialog_view)
        }
        loadingPopup?.show()
    }

    override fun firstLoadData() {
        loadLiveList()
    }

    /**
     * Resets paging and clears the adapter before fetching, so the first page is not appended
     * after stale rows.
     */
    fun reloadData() {
        page = 1
        liveAdapter.setList(arrayListOf())
        loadLiveList()
    }
    private fun showLiveUrlPopup(liveItem: ZoneLive, urlList: List<String>){
        // The popup is built from the item and every URL, and the launch happens from that popup,
        // not through this fragment's launchLive.
        val builder = XPopup.Builder(context)
        builder.enableDrag(false)
        val popupView: BasePopupView = LuBoPopList(
            liveItem,
            urlList,
            requireActivity()
        )
        builder.asCustom(popupView)
        popupView.show()
    }

    private fun parseUrlAndLaunch(urlList: List<String>, liveItem: ZoneLive) {
        // Only ever called with exactly one URL, so index 0 is the whole list.
        val urlString = urlList[0]
        val parseUrlUtil = ParseUrlUtil()
        LogUtils.e("url:${urlString}")
        parseUrlUtil.parser(urlString)
        LogUtils.e(parseUrlUtil.strUrlParas.toString())
        val params = parseUrlUtil.strUrlParas
        params["getMyLiveStatus"] = liveItem.liveStatus
        launchLive(params)
    }

    private fun launchLive(paramsMap: HashMap<Any, Any>) {
        // Takes the status from the map as text and parses it as Int. For example, 0 or 1 both
        // open a live room (mode 1), 2 opens playback (mode 2), and any other value such as 3 only
        // shows a toast.
        val type: Int = paramsMap["getMyLiveStatus"].toString().toInt()
        LogUtils.d("type=$type")
        if (type == 0) {
            startLive(requireActivity(), paramsMap, 1)
        } else if (type == 1) {
            startLive(requireActivity(), paramsMap, 1)
        } else if (type == 2) {
            startLive(requireActivity(), paramsMap, 2)
        } else {
            ToastUtils.showShort("未知类型")
        }
    }

    /**
     * 可能抛异常：参数中数据转换异常、字符集不支持异常
     */
    private fun startLive(context: Context, paramsMap: HashMap<Any, Any>, type: Int) {
        // The config is passed to the SDK as built, with none of its defaults changed.
        val config = GSFastConfig()

        // 下面这些参数基本都是来自接口
        val initParam = InitParam()
        // The domain is fixed, and every other field comes from the parsed URL map.
        initParam.domain = "training.example"
        initParam.number = paramsMap["SDKNumber"]?.toString() ?: ""
        LogUtils.e("initParam.nickName=" + paramsMap["nickname"])
        // The nickname is percent-encoded in the URL and is decoded as UTF-8 here. A missing key
        // yields the text "null", because toString() is called on a nullable value.
        initParam.nickName = URLDecoder.decode(paramsMap["nickname"].toString(), "UTF-8")
        // Playback (mode 2) joins with the "token" value, and a live room joins with
        // "SDKClientToken". A missing key becomes an empty string, which the check below then
        // rejects.
        initParam.joinPwd = when (type) {
            2 -> {
                paramsMap["token"]?.toString() ?: ""
            }
            else -> {
                paramsMap["SDKClientToken"]?.toString() ?: ""
            }
        }
        initParam.serviceType = ServiceType.TRAINING
        // A missing uid throws here through !!, and a non-numeric uid throws NumberFormatException
        // from toLong().
        initParam.userId = paramsMap["uid"]!!.toString().toLong()

        LogUtils.e("initParam.domain=" + initParam.domain + ",initParam.number=" + initParam.number + "\ninitParam.nickName=" + initParam.nickName + ",initParam.joinPwd=***" + "\ninitParam.serviceType=" + initParam.serviceType + ",initParam.userId=" + initParam.userId)
        // The SDK is only started when both the join password and the room number are non-empty.
        // Otherwise a toast is shown and nothing opens.
        if (initParam.joinPwd.isEmpty() || initParam.number.isEmpty()) {
            ToastUtils.showShort("信息有误")
            return
        }
        when (type) {
            1 -> {
                GenseeLive.startLive(context, config, initParam)
            }
            2 -> {
                GenseeVod.startVod(context, initParam, config)
            }
            else -> {
            }
        }
    }

    /**
     * This is the next page to request and starts at 1. It is moved only by reloadData and by the
     * SUCCESS observer.
     */
    private var page = 1
    private var pageSize = 20

    /**
     * 拉取当前活动的直播列表
     */
    private fun loadLiveList() {
        val spaceId = arguments?.getString("key_extra_space_id")
        val dataString = arguments?.getString("key_extra_data_string")
        // The activity id is read from the JSON argument, so that argument must deserialize into a
        // ZoneActivity.
        val activityId = GsonUtils.fromJson(dataString, ZoneActivity::class.java).activityId
        val accessToken = PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
        viewModel.fetchActivityLive(spaceId!!,activityId,accessToken,page,pageSize)
    }


    override fun initData() {
        viewModel.getLives().observe(viewLifecycleOwner, Observer { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    // The loading layout shows only while the adapter has no rows, since it is set
                    // as the empty view.
                    liveAdapter.setEmptyView(R.layout.layout_activity_discussion_loading)
                }

                Status.SUCCESS -> {
                    resource.data?.let {
                        if (it.isNotEmpty()) {
                            liveAdapter.addData(it as MutableList<ZoneLive>)
                            // The page number advances by whatever finishLoadData returns for this
                            // page size against the configured pageSize. It also receives the
                            // refresh layout, presumably so it can end the load-more state.
                            page += finishLoadData(refreshLayout, it.size, pageSize)
                        } else {
                            // An empty page shows the no-content layout and disables further
                            // load-more. If rows were loaded earlier, that layout stays hidden
                            // because the adapter is not empty.
                            liveAdapter.setEmptyView(R.layout.layout_no_content)
                            refreshLayout.finishLoadMoreWithNoMoreData()
                        }
                    }
                }

                Status.ERROR -> {
                    val view = layoutInflater.inflate(
                        R.layout.layout_discussion_error,
                        recyclerView, false
                    )
                    val tvRetry = view.findViewById<TextView>(R.id.tv_retry)
                    liveAdapter.setEmptyView(view)
                    // Marks the load-more as failed, so page keeps its value and retrying requests
                    // the same page again.
                    refreshLayout.finishLoadMore(false)
                    tvRetry.setOnClickListener {
                        loadLiveList()
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        // Cancels a parameter request still in flight, so its callbacks cannot touch the popup or
        // call requireActivity() after the view is gone.
        paramsDisposable?.dispose()
        paramsDisposable = null
        super.onDestroyView()
    }
}
