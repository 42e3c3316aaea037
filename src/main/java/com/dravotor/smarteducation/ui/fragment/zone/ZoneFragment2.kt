/*
 * Drives a home dashboard screen made of four sections: pending tasks, zone entries, a grid of
 * home apps and a grid of other recommended apps. loadHomeData runs at start, on pull-to-refresh
 * and on each LoginStateEvent, and asks the presenter for home apps, tasks, task statistics, an
 * org-space token and the zone list. The presenter answers through the ZoneDetailView callbacks,
 * which fill the adapters and toggle card visibility. Home apps must load before other apps,
 * because the codes collected into appCodes keep home apps out of the other grid. App taps either
 * switch MainActivity tabs, open local screens, or request a web URL that the presenter returns
 * through showH5Url.
 */
package com.dravotor.smarteducation.ui.fragment.zone

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.zone.ZoneAppAdapter2
import com.dravotor.smarteducation.adapter.zone.ZoneListAdapter2
import com.dravotor.smarteducation.adapter.zone.ZoneTaskAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.LICENSE
import com.dravotor.smarteducation.base.PERFECT
import com.dravotor.smarteducation.base.ROLE_ID
import com.dravotor.smarteducation.base.role_parent
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.base.ZONE_TOKEN
import com.dravotor.smarteducation.base.ThirdBackWebActivity
import com.dravotor.smarteducation.base.ID_HOME_WORK
import com.dravotor.smarteducation.base.ID_KB
import com.dravotor.smarteducation.base.ID_TEACH_CLASS
import com.dravotor.smarteducation.base.ID_XX
import com.dravotor.smarteducation.base.ID_YKT
import com.dravotor.smarteducation.model.event.LoginStateEvent
import com.dravotor.smarteducation.model.request.zone.TaskListBody
import com.dravotor.smarteducation.model.request.zone.ZoneListRequest
import com.dravotor.smarteducation.model.response.zone.BusinessTask
import com.dravotor.smarteducation.model.response.zone.TaskStatistics
import com.dravotor.smarteducation.model.response.zone.ZoneApp
import com.dravotor.smarteducation.model.response.zone.ZoneApplication
import com.dravotor.smarteducation.model.response.zone.ZoneCommonApp
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.dravotor.smarteducation.model.response.zone.ZoneListMulti
import com.dravotor.smarteducation.ui.activity.MainActivity
import com.dravotor.smarteducation.ui.activity.TimetableActivity
import com.dravotor.smarteducation.ui.activity.login.CompleteInfoActivity
import com.dravotor.smarteducation.ui.activity.zone.ScanQrCodeActivity
import com.dravotor.smarteducation.ui.activity.zone.TaskListActivity
import com.dravotor.smarteducation.ui.activity.zone.ZoneAppSettingActivity2
import com.dravotor.smarteducation.ui.activity.zone.ZoneDetailActivity2
import com.dravotor.smarteducation.ui.activity.zone.ZoneListActivity
import com.dravotor.smarteducation.ui.activity.zone.ZoneSearchActivity
import com.dravotor.smarteducation.util.permission.PermissionRequest
import com.dravotor.smarteducation.util.showCenter
import com.dravotor.smarteducation.util.openRoute
import com.teldetia.base.fragment.BaseMvpFragment
import com.teldetia.base.presenter.PresenterFactory
import f.j.a.c.zone.ZoneDetailView
import app.presenter.zone.ZoneTaskPresenter
import app.remote.SignUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.lxj.xpopup.XPopup
import com.yanzhenjie.permission.runtime.Permission
import kotlinx.android.synthetic.main.fragment_zone2.*
import okhttp3.RequestBody
import okhttp3.MediaType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.json.JSONObject

class ZoneFragment2 : BaseMvpFragment<ZoneTaskPresenter, ZoneDetailView>(), ZoneDetailView,
    PermissionRequest.PermissionCallback {

    companion object {
        /**
         * Passed to loadApplications and echoed back as the type argument, so each callback can
         * tell which grid the result belongs to.
         */
        val TYPE_HOME_APP = 0
        val TYPE_OTHER_APP = 1
    }

    object ZonePresenterFactory : PresenterFactory<ZoneTaskPresenter> {
        override fun create() = ZoneTaskPresenter()
    }

    /**
     * Used with CollectionUtils.filter, which keeps items for which evaluate returns true, so
     * every app named 招生报名 is dropped and the others stay.
     */
    object EnrollmentFilter : CollectionUtils.Predicate<ZoneApplication> {
        override fun evaluate(item: ZoneApplication?): Boolean {
            return item?.name != "招生报名"
        }
    }

    /**
     * Given to the confirm popup so that cancelling only closes the dialog and triggers nothing
     * else.
     */
    object EmptyCancelListener : com.lxj.xpopup.interfaces.OnCancelListener {
        override fun onCancel() {

        }

    }


    /**
     * Each adapter below wraps its own backing list; the lists are created lazily together with
     * their adapters on first use.
     */
    private val taskList: MutableList<ZoneListMulti> by lazy {
        ArrayList<ZoneListMulti>()
    }

    private val taskAdapter: ZoneTaskAdapter by lazy {
        ZoneTaskAdapter(taskList)
    }

    private val zoneList: MutableList<ZoneListMulti> by lazy {
        ArrayList<ZoneListMulti>()
    }

    private val zoneListAdapter: ZoneListAdapter2 by lazy {
        ZoneListAdapter2(zoneList)
    }

    private val commonAppList: MutableList<ZoneApplication> by lazy {
        ArrayList<ZoneApplication>()
    }

    private val commonAppAdapter: ZoneAppAdapter2 by lazy {
        ZoneAppAdapter2(commonAppList)
    }

    private val otherAppList: MutableList<ZoneApplication> by lazy {
        ArrayList<ZoneApplication>()
    }

    private val otherAppAdapter: ZoneAppAdapter2 by lazy {
        ZoneAppAdapter2(otherAppList)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_zone2

    /**
     * Codes of the apps currently shown in the home grid; showZoneApplications checks it so the
     * other grid skips any app already shown at home.
     */
    private val appCodes = mutableListOf<String>()

    override fun getPresenterFactory(): PresenterFactory<ZoneTaskPresenter> = ZonePresenterFactory

    /**
     * Stays empty until showZoneEntities succeeds; it then holds the full zone list as JSON for
     * ZoneListActivity, even when only five entries are displayed.
     */
    private var zoneListJson = ""

    /**
     * Cleared after the first zone-list error, so onZoneEntitiesError retries at most once during
     * the fragment's lifetime.
     */
    private var firstLoad = true

    override fun initListener() {
        super.initListener()

        iv_scan.onClick {
            // Uses request code 1; when the camera permission is granted, onSuccessful opens the
            // QR scanner.
            PermissionRequest(mContext, Permission.Group.CAMERA, 1, this@ZoneFragment2).request()
        }

        iv_search.onClick {
            AnkoInternals.internalStartActivity(requireActivity(), ZoneSearchActivity::class.java, arrayOf())
        }

        iv_close.onClick {
            cl_recommend.visibility = View.GONE
            // The empty hint appears only when the recommend card is closed and both the task and
            // zone adapters hold no rows.
            if (taskAdapter.data.isEmpty() && zoneListAdapter.data.isEmpty()) {
                tv_empty.visibility = View.VISIBLE
            }
        }

        tv_taskMore.onClick {
            AnkoInternals.internalStartActivity(requireActivity(), TaskListActivity::class.java, arrayOf())
        }

        tv_zoneMore.onClick {
            AnkoInternals.internalStartActivity(requireActivity(), ZoneListActivity::class.java, arrayOf("zoneList" to zoneListJson))
        }

        zoneListAdapter.setOnItemClickListener { _, _, position ->
            val zoneList = zoneListAdapter.data[position]
            // Only DATA rows carry a ZoneEntity, so other item types do nothing when tapped.
            if (zoneList.itemType == ZoneListMulti.DATA) {
                AnkoInternals.internalStartActivity(
                    requireActivity(), ZoneDetailActivity2::class.java,
                    arrayOf(
                        "from" to ZoneDetailActivity2.FROM_ROOT,
                        "entity" to zoneList.entity as ZoneEntity
                    )
                )
            }

        }

        commonAppAdapter.setOnItemClickListener { _, _, position ->

            if (commonAppList.size.minus(1) == position) {
                startActivityForResult(
                    AnkoInternals.createIntent(
                        requireActivity(),
                        ZoneAppSettingActivity2::class.java,
                        arrayOf()
                    ), 1
                )
            } else {
                val app = commonAppAdapter.data[position]
                openApplication(app)
            }


        }


        otherAppAdapter.setOnItemClickListener { _, _, position ->
            openApplication(otherAppAdapter.data[position])
        }


    }

    /**
     * Handles the return from ZoneAppSettingActivity2 and rebuilds both grids from the lists it
     * sends back.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 together with RESULT_OK means the settings screen confirmed its changes;
        // a cancel or a null intent leaves the grids untouched.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            data?.let {
                commonAppAdapter.setList(
                    data.getParcelableArrayListExtra<ZoneApplication>("homeAppList")
                )
                // Adds the 全部 settings entry back at the end, because setList replaced the home
                // list and removed it; the click listener depends on it sitting at the last
                // position.
                commonAppAdapter.addData(
                    ZoneApplication(
                        "1",
                        "-1",
                        "https://static.example/applogo/gd.png",
                        "全部",
                        ""
                    )
                )
                otherAppAdapter.setList(
                    data.getParcelableArrayListExtra<ZoneApplication>("otherAppList")
                )

            }

        }
    }

    /**
     * Routes an app tap by its code: known codes open built-in features, and any other code falls
     * back to the app's URL.
     */
    private fun openApplication(app: ZoneApplication) {
        when (app.code) {
            // The cast requires the host activity to be MainActivity; the message and class codes
            // only switch its tabs.
            ID_XX -> {
                (mContext as MainActivity).selectTab(MainActivity.getMessageTab())
            }
            ID_YKT -> {
                (mContext as MainActivity).selectTab(MainActivity.getClassTab())
            }
            ID_KB -> {
                AnkoInternals.internalStartActivity(requireActivity(), TimetableActivity::class.java, arrayOf())
            }

            ID_TEACH_CLASS -> {
                openTeachTab()
            }

            ID_HOME_WORK -> {
                openHomeworkTab()
            }

            else -> {
                // An app with an empty url does nothing when tapped.
                if (app.url.isNotEmpty()) {
                    // The loading dialog is dismissed in showH5Url or onH5UrlError once the
                    // presenter answers, or right away in the else branch below.
                    showLoadingDialog()
                    val perfect = preferencesUtil.getString(PERFECT)
                    val license = preferencesUtil.getString(
                        LICENSE
                    )
                    LogUtils.e("perfect=${perfect},license=$license")
                    // Gate on the stored flags: perfect "1" passes; perfect "0" passes only with
                    // license "2"; the app named 招生报名 always passes. For example, perfect "0" with
                    // license "1" shows the complete-info dialog instead of loading.
                    if (perfect == "1" || (perfect == "0" && license == "2") || app.name == "招生报名") {
                        mPresenter.loadResourceByUrl(
                            app.url,
                            preferencesUtil.getString(ACCESS_TOKEN),
                            app.code
                        )
                    } else {
                        dismissLoadingDialog()
                        showCompleteInfoDialog()
                    }
                }
            }
        }
    }

    private fun initRecyclerViews() {
        rv_task.layoutManager = LinearLayoutManager(mContext)
        rv_task.adapter = taskAdapter
        rv_zone.layoutManager = LinearLayoutManager(mContext)
        rv_zone.adapter = zoneListAdapter
        rv_app.layoutManager = GridLayoutManager(mContext, 5)
        rv_app.adapter = commonAppAdapter
        rv_recommendApp.layoutManager = GridLayoutManager(mContext, 5)
        rv_recommendApp.adapter = otherAppAdapter
        refreshLayout.setOnRefreshListener {
            loadHomeData()
            // Closes the refresh indicator after 1000 ms whether or not the requests have answered
            // yet.
            refreshLayout.finishRefresh(1000)
        }
        // Every item is loaded in one pass, so load-more is turned off.
        refreshLayout.setEnableLoadMore(false)
    }

    /**
     * The recycler views and the refresh listener must be set up before loadHomeData, because its
     * callbacks write into these adapters.
     */
    override fun initData() {
        super.initData()
        initRecyclerViews()
        loadHomeData()
    }

    private fun openTeachTab() {
        // When AppUtils.isAppInstalled returns false for this package name, the public web page opens instead of the
        // in-app teach route.
        if (!AppUtils.isAppInstalled("net.xuele.commonts")) {
            AnkoInternals.internalStartActivity(
                requireActivity(), ThirdBackWebActivity::class.java,
                arrayOf(ThirdBackWebActivity.URL to "http://m.xueleyun.com/pub/")
            )
        } else {
            // The teach tab is opened through an in-app route whose query string picks the tab.
            openRoute(requireActivity(), "main/indexPage?tab=teach")
        }
    }

    /**
     * Same check as openTeachTab: without the package it opens the same web page, and with it the
     * route selects the homework tab.
     */
    private fun openHomeworkTab() {
        if (!AppUtils.isAppInstalled("net.xuele.commonts")) {
            AnkoInternals.internalStartActivity(
                requireActivity(), ThirdBackWebActivity::class.java,
                arrayOf(ThirdBackWebActivity.URL to "http://m.xueleyun.com/pub/")
            )
        } else {
            openRoute(requireActivity(), "main/indexPage?tab=homework")
        }
    }


    private fun loadHomeData() {
        // Resets the empty hint and shows the recommend card again, so a card closed with iv_close
        // comes back on each reload.
        tv_empty.visibility = View.GONE
        cl_recommend.visibility = View.VISIBLE
        //获取第一列表
        mPresenter.loadApplications(
            preferencesUtil.getString(USER_ID),
            preferencesUtil.getString(ACCESS_TOKEN, ""),
            TYPE_HOME_APP
        )

        // 待办
        mPresenter.loadBusinessTask(
            TaskListBody(
                preferencesUtil.getString(USER_ID),
                0,
                3
            ),
            preferencesUtil.getString(ACCESS_TOKEN, "")
        )
        //已办任务统计
        val jsonObj = JSONObject().apply {
            put("executorId", preferencesUtil.getString(USER_ID))
        }
        val requestBody =
            RequestBody.create(MediaType.parse("application/json"), jsonObj.toString())
        // The statistics request sends a JSON body holding only executorId; its answer fills the
        // tv_taskMore text.
        mPresenter.loadTaskStatistics(
            requestBody,
            preferencesUtil.getString(ACCESS_TOKEN, "")
        )

        val token = preferencesUtil.getString(ACCESS_TOKEN, "")
        // The same access token is passed as both arguments; showOrgSpaceToken saves the result.
        mPresenter.loadOrgSpaceToken(token, token)

        // 工作台的状态
        requestZoneList()
    }

    /**
     * Also used on its own by the delayed retry in onZoneEntitiesError, so a retry reloads only
     * the zone list.
     */
    private fun requestZoneList() {
        val userId = preferencesUtil.getString(USER_ID)

        val zoneListRequest =
            ZoneListRequest(userId)

        val paramsMap = hashMapOf(
            "userid" to zoneListRequest.userid,

            "tenantId" to zoneListRequest.tenantId
        )
        // The signature covers only userid and tenantId; it must be computed and set before the
        // request is sent.
        val sign = SignUtils.signParams(paramsMap)
        zoneListRequest.sign = sign
        // Asks for 15 entries, but showZoneEntities displays at most five of them.
        zoneListRequest.pageSize = 15.toString()
        val token = preferencesUtil.getString(ACCESS_TOKEN)
        mPresenter.loadZoneEntities(zoneListRequest, token)
    }


    /**
     * Any login state change reloads every section. Registration happens in onStart.
     */
    @Subscribe
    fun onStateChanged(state: LoginStateEvent) {
        loadHomeData()
    }

    /**
     * 更新应用列表的UI状态
     */
    private fun resetAppList(type: Int, visibility: Int) {
        // Clearing appCodes together with the home grid prevents stale home codes from hiding apps
        // in the other grid.
        if (TYPE_HOME_APP == type) { //显示首页应用列表
            commonAppAdapter.setList(ArrayList())
            rv_app.visibility = visibility
            appCodes.clear()
        } else {
            otherAppAdapter.setList(ArrayList())
            rv_recommendApp.visibility = visibility
        }
    }

    /**
     * When the home list fails, the other list is still requested, so that grid is not left empty.
     */
    override fun onApplicationsError(msg: String?, type: Int) {
        resetAppList(type, View.GONE)

        if (type == TYPE_HOME_APP) {
            // 显示其他应用列表
            mPresenter.loadApplications(
                preferencesUtil.getString(USER_ID),
                preferencesUtil.getString(ACCESS_TOKEN, ""),
                TYPE_OTHER_APP
            )
        }
    }


    override fun onOrgTokenError(msg: String?) {
        LogUtils.e(msg)
    }

    override fun onSuccessful(requestCode: Int, grantedPermissions: Array<out String>) {
        AnkoInternals.internalStartActivity(requireActivity(), ScanQrCodeActivity::class.java, arrayOf())

    }


    /**
     * The task list is rebuilt from scratch on every response. Each task is wrapped as a DATA row,
     * and an empty or null content hides the card.
     */
    override fun showBusinessTask(businessTask: BusinessTask?) {
        taskAdapter.setList(ArrayList())
        val list = businessTask?.content
        if (list.isNullOrEmpty()) {
            cl_task.visibility = View.GONE
        } else {
            cl_task.visibility = View.VISIBLE
            list.forEach {
                taskAdapter.addData(ZoneListMulti(ZoneListMulti.DATA, it))
            }
        }
    }


    override fun showZoneApplications(list: List<ZoneApplication>?, type: Int) {
        if (list.isNullOrEmpty()) {
            resetAppList(type, View.GONE)
            if (type == TYPE_HOME_APP) {
                //显示其他应用的列表
                mPresenter.loadApplications(
                    preferencesUtil.getString(USER_ID),
                    preferencesUtil.getString(ACCESS_TOKEN, ""),
                    TYPE_OTHER_APP
                )
            }
        } else {
            resetAppList(type, View.VISIBLE)

            // Filtering works on a copy, so the list passed in is never changed.
            val filterList = list.toMutableList()
            //过滤招生报名
            if (preferencesUtil.getString(ROLE_ID) != role_parent.toString()) CollectionUtils.filter(
                filterList,
                EnrollmentFilter
            )

            if (type == TYPE_HOME_APP) {//显示首页应用列表
                // Keeps at most four apps. For example, seven filtered apps give four here plus
                // the 全部 entry, five cells in total for the five-column grid.
                val homeList = if (filterList.size > 4) filterList.subList(0, 4) else filterList

                commonAppAdapter.setList(
                    homeList
                )
                commonAppAdapter.addData(
                    ZoneApplication(
                        "1",
                        "-1",
                        "https://static.example/applogo/gd.png",
                        "全部",
                        ""
                    )
                )
                // appCodes is filled before the other list is requested, so the exclusion check
                // already sees every home code when that answer arrives.
                homeList.forEach { app ->
                    appCodes.add(app.code)
                }
                //列表获取完成获取其他列表
                mPresenter.loadApplications(
                    preferencesUtil.getString(USER_ID),
                    preferencesUtil.getString(ACCESS_TOKEN, ""),
                    TYPE_OTHER_APP
                )

            } else {//显示其他应用列表
                resetAppList(type, View.VISIBLE)
                filterList.forEach { app ->
                    if (app != null && !appCodes.contains(app.code)) {
                        LogUtils.d(app)
                        // Caps the other grid at five cells. For example, with eight apps of which
                        // two are home apps, the first five of the remaining six are added.
                        if (otherAppAdapter.itemCount < 5) {
                            otherAppAdapter.addData(app)
                        }
                    }
                }
            }
        }
    }

    override fun showCommonApps(list: List<ZoneCommonApp>?) {

    }

    /**
     * Shows at most the first five zones but serializes the whole list for the "more" screen. An
     * empty or null list hides both the card and the more link.
     */
    override fun showZoneEntities(list: List<ZoneEntity>?) {
        zoneListAdapter.setList(ArrayList())
        if (list.isNullOrEmpty()) {
            cl_zone.visibility = View.GONE
            tv_zoneMore.visibility = View.GONE
        } else {
            cl_zone.visibility = View.VISIBLE
            tv_zoneMore.visibility = View.VISIBLE
            zoneListJson = Gson().toJson(list).toString()
            val filterList = if (list.size > 5) list.subList(0, 5) else list
            filterList.forEach {
                zoneListAdapter.addData(ZoneListMulti(ZoneListMulti.DATA, it))
            }
        }
    }

    override fun showZoneApps(list: List<ZoneApp>?) {

    }

    /**
     * A null result or a taskNum of 0 leaves the text blank. Otherwise it shows finished over
     * total, so taskFinshNum 2 with taskNum 5 shows "2/5".
     */
    override fun showTaskStatistics(statistics: TaskStatistics?) {
        if (statistics != null) {
            if (statistics.taskNum == 0) {
                tv_taskMore.text = ""
            } else {
                tv_taskMore.text = statistics.taskFinshNum.toString() + "/" + statistics.taskNum
            }
        } else {
            tv_taskMore.text = ""
        }

    }

    override fun onTaskStatisticsError(msg: String?) {
        tv_taskMore.text = ""
    }

    override fun onZoneEntitiesError(msg: String?) {
        cl_zone.visibility = View.GONE
        zoneListAdapter.setList(ArrayList())
        tv_zoneMore.visibility = View.GONE
        // Only the first zone-list error schedules a retry after 800 ms; later errors just clear
        // the zone card.
        if (firstLoad) {
            // 刷新获取工作台
            refreshLayout?.postDelayed({
                requestZoneList()

            }, 800)
            firstLoad = false
        }

    }

    /**
     * A task error empties and hides the task card only; the zone and app lists stay as they
     * are.
     */
    override fun onBusinessTaskError(msg: String?) {
        cl_task.visibility = View.GONE
        taskAdapter.setList(ArrayList())
    }

    override fun onCommonAppsError(msg: String?) {

    }

    override fun onAppsError(msg: String?) {

    }

    /**
     * Every "redirect:" marker is removed from the returned text and the rest is opened as a URL
     * in ThirdBackWebActivity. A null, empty, or marker-only message opens nothing.
     */
    override fun showH5Url(msg: String?, appType: String) {
        dismissLoadingDialog()
        if (!msg.isNullOrEmpty()) {
            val redirectStr = msg.replace("redirect:", "")
            if (redirectStr.isNotEmpty()) {
                AnkoInternals.internalStartActivity(
                    requireActivity(), ThirdBackWebActivity::class.java,
                    arrayOf(ThirdBackWebActivity.URL to redirectStr)
                )
            }
        }
    }

    override fun reloadData() {

    }

    /**
     * Dismisses the loading dialog started in openApplication and shows the presenter's message as
     * a toast.
     */
    override fun onH5UrlError(msg: String?) {
        dismissLoadingDialog()
        ToastUtils.show(msg)
    }

    override fun showOrgSpaceToken(msg: String?) {
        if (!msg.isNullOrEmpty()) {
            // Only a non-empty token replaces the value saved under ZONE_TOKEN, so a failed or
            // empty answer keeps the previous token.
            preferencesUtil.setString(ZONE_TOKEN, msg)
        }
    }

    private fun showCompleteInfoDialog() {
        // No dialog is shown while the fragment is hidden behind another tab.
        if (isHidden) return
        XPopup.Builder(context)
            .asConfirm("基础信息获取失败",
                "该应用需获取您的基础信息,完善信息后继续使用",
                "稍后在说", "去完善", object : com.lxj.xpopup.interfaces.OnConfirmListener {
                    override fun onConfirm() {
                        openCompleteInfo()
                    }

                }, EmptyCancelListener, false, R.layout.my_confirm_popup)
            .show()
    }


    /**
     * The role id decides which variant of CompleteInfoActivity opens. An empty role shows a
     * centered toast and nothing opens.
     */
    private fun openCompleteInfo() {
        val type = preferencesUtil.getString(ROLE_ID)
        if (StringUtils.isEmpty(type)) {
            showCenter("未知角色信息")
            return
        }
        AnkoInternals.internalStartActivity(
            requireActivity(),
            CompleteInfoActivity::class.java, arrayOf("type" to type.toInt())
        )

    }


    override fun onDestroyView() {
        // Events need the views, so the registration made in onStart ends with them.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    /**
     * The isRegistered check means this second unregister does nothing when onDestroyView has
     * already removed the subscriber.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onStart() {
        super.onStart()
        // EventBus rejects registering the same subscriber twice, so the check keeps repeated
        // onStart calls from failing while still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }
}
