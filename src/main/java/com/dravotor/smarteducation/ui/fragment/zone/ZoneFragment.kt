/*
 * Runs the space screen: a collapsing app bar with shortcut buttons, a list whose header holds
 * to-do tasks and whose body holds space entries, and a bottom-sheet grid of apps. initData sets
 * up the sheet and both adapters, then asks the presenter for common apps and, through loadData,
 * for tasks, task statistics, a space token and space entries. The presenter answers through the
 * ZoneDetailView callbacks, the show and on-Error methods, which rewrite the header views or the
 * adapters. Both common-app outcomes go on to call loadApps, whose groups are appended after the
 * common apps. Data reloads when the fragment is shown again and when a LoginStateEvent arrives
 * over EventBus, which is registered in onStart and unregistered in onDestroy.
 */
package com.dravotor.smarteducation.ui.fragment.zone

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hjq.toast.ToastUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.ZoneAppAdapter
import com.dravotor.smarteducation.adapter.zone.ZoneListAdapter2
import com.dravotor.smarteducation.base.ThirdBackWebActivity
import com.dravotor.smarteducation.base.ID_CJBG
import com.dravotor.smarteducation.base.ID_CP
import com.dravotor.smarteducation.base.ID_SPAQ
import com.dravotor.smarteducation.base.ID_SYGH
import com.dravotor.smarteducation.base.ID_XLCP
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.base.ROLE_ID
import com.dravotor.smarteducation.base.ZONE_TOKEN
import com.dravotor.smarteducation.base.role_student
import com.dravotor.smarteducation.model.SectionModel
import com.dravotor.smarteducation.model.event.LoginStateEvent
import com.dravotor.smarteducation.model.request.zone.TaskListBody
import com.dravotor.smarteducation.model.request.zone.ZoneListRequest
import com.dravotor.smarteducation.model.response.zone.Biz
import com.dravotor.smarteducation.model.response.zone.BusinessTask
import com.dravotor.smarteducation.model.response.zone.Content
import com.dravotor.smarteducation.model.response.zone.TaskStatistics
import com.dravotor.smarteducation.model.response.zone.ZoneApp
import com.dravotor.smarteducation.model.response.zone.ZoneApplication
import com.dravotor.smarteducation.model.response.zone.ZoneCommonApp
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.dravotor.smarteducation.model.response.zone.ZoneListMulti
import com.dravotor.smarteducation.ui.activity.EmptyActivity
import com.dravotor.smarteducation.ui.activity.MessageActivity
import com.dravotor.smarteducation.ui.activity.TimetableActivity
import com.dravotor.smarteducation.ui.activity.zone.ScanQrCodeActivity
import com.dravotor.smarteducation.ui.activity.zone.TaskListActivity
import com.dravotor.smarteducation.ui.activity.zone.TranscriptActivity
import com.dravotor.smarteducation.ui.activity.zone.ZoneDetailActivity
import com.dravotor.smarteducation.util.setCurrentState
import com.dravotor.smarteducation.util.permission.PermissionRequest
import com.teldetia.base.fragment.BaseMvpFragment
import com.teldetia.base.presenter.PresenterFactory
import app.presenter.zone.ZoneTaskPresenter
import app.remote.SignUtils
import f.j.a.c.zone.ZoneDetailView
import com.yanzhenjie.permission.runtime.Permission
import kotlinx.android.synthetic.main.fragment_zone.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.dip
import org.jetbrains.anko.support.v4.startActivity
import org.json.JSONObject

class ZoneFragment : BaseMvpFragment<ZoneTaskPresenter, ZoneDetailView>(), ZoneDetailView,
    PermissionRequest.PermissionCallback {

    private lateinit var zoneAppAdapter: ZoneAppAdapter// 底部sheet模块adapter
    /**
     * Holds ZoneListMulti rows under headerView; showZoneEntities and onZoneEntitiesError replace
     * its rows wholesale.
     */
    lateinit var zoneListAdapter: ZoneListAdapter2
    /**
     * Sent with pageSize in every TaskListBody; nothing in this class changes either value, so
     * each task request asks for page 0 with 3 items.
     */
    private var pageIndex = 0
    private var pageSize = 3
    /**
     * Backing list handed to zoneListAdapter when it is created in initRecyclerViews.
     */
    private lateinit var zoneList: MutableList<ZoneListMulti>

    /**
     * List handed to zoneAppAdapter at creation; the grid click handler reads the tapped item from
     * this list by position.
     */
    lateinit var zoneAppList: MutableList<SectionModel>
    /**
     * Inflated once, on first use, with no parent; it carries the ll_task container for task rows
     * and the tv_taskMore counter, and initRecyclerViews adds it as the header of zoneListAdapter.
     */
    private val headerView: View by lazy {
        LayoutInflater.from(getContext()).inflate(R.layout.header_everyday_app, null)
    }
    /**
     * Stays null until initData runs; initListener dereferences it with !! and also uses both
     * adapters, so it depends on initData having run first.
     */
    var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    override fun getLayoutRes(): Int {
        return R.layout.fragment_zone
    }

    /**
     * Order matters: the sheet behavior and adapters must exist before any presenter callback can
     * touch them, so the requests come last.
     */
    override fun initData() {
        super.initData()
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet)

        initRecyclerViews()
        showLoadingView()
        mPresenter.loadCommonApps(preferencesUtil.getString(USER_ID), preferencesUtil.getString(
            ACCESS_TOKEN))
        loadData()
    }

    override fun getPresenterFactory(): PresenterFactory<ZoneTaskPresenter> = ZoneFragmentPresenterFactory

    override fun initListener() {
        super.initListener()

        // The scanner opens only from onSuccessful, after the camera permission group is granted
        // for this request.
        tv_scan.onClick {
            PermissionRequest(mContext, Permission.Group.CAMERA, 1, this@ZoneFragment).request()

        }
        tv_timetable.onClick {
            startActivity<TimetableActivity>()
        }

        tv_score.onClick {
            // Only a logged-in user whose stored role string contains role_student's text gets the
            // transcript; the test is a substring match, and every other case opens EmptyActivity
            // with the score title.
            if (isUserLogin()) {
                val roleId = preferencesUtil.getString(ROLE_ID)
                if (roleId.contains(role_student.toString())) {
                    startActivity<TranscriptActivity>()
                }else{
                    startActivity<EmptyActivity>("title" to "成绩")
                }
            }else{
                startActivity<EmptyActivity>("title" to "成绩")
            }
        }

        tv_notice.onClick {
            startActivity<MessageActivity>()
        }

        //标题随折叠显示
        appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // verticalOffset is 0 when fully expanded and negative while collapsing; the title
            // shows only once the absolute offset reaches totalScrollRange, so with a range of 300
            // an offset of -300 shows it and -150 clears it.
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                if(verticalOffset == 0){//展开
                    title.text = ""
                }else{
                    val abs = Math.abs(verticalOffset)
                    if(abs>=appBarLayout!!.totalScrollRange){
                        title.text = "空间"
                    }else{
                        title.text = ""
                    }
                }
            }
        })
        //底部 sheet 监听
        bottomSheetBehavior!!.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            // Expanded disables the top buttons and shows the bg_view scrim; collapsed re-enables
            // them, scrolls scrollView back to the top and hides the scrim. Dragging, settling and
            // other states change nothing.
            override fun onStateChanged(bottomSheet: View, newState: Int) {

                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        setFunctionsEnabled(false)
                        bg_view.visibility = View.VISIBLE

                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        setFunctionsEnabled(true)
                        scrollView.smoothScrollTo(0,0)
                        bg_view.visibility = View.GONE

                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })

        // Section header rows are ignored; every non-header SectionModel added in this class wraps
        // a Biz, which the cast relies on. Each recognised biz_id asks the presenter for a web
        // address using the access token, and the answer comes back in showH5Url or onH5UrlError,
        // both of which dismiss the loading dialog. Any other id only shows the wait toast.
        zoneAppAdapter.setOnItemClickListener { adapter, view, position ->
            if (!zoneAppList[position].isHeader) {
                val biz = zoneAppList[position].any as Biz
                if (biz.biz_id == ID_CJBG) {

                    showLoadingDialog()
                    mPresenter.loadResourceByUrl("http://ksapp.edu-cloud.example/eduapp",preferencesUtil.getString(ACCESS_TOKEN),
                        ID_CJBG)
                } else if (biz.biz_id == ID_SYGH) {
                    showLoadingDialog()
                    mPresenter.loadResourceByUrl("http://sygh-h5.edu-cloud.example/",preferencesUtil.getString(ACCESS_TOKEN),
                        ID_SYGH)
                } else if (biz.biz_id == ID_SPAQ) {
                    showLoadingDialog()
                    mPresenter.loadResourceByUrl("http://foodsafe.edu-cloud.example/v1/h5/info",preferencesUtil.getString(ACCESS_TOKEN),
                        ID_SPAQ)
                } else if (biz.biz_id == ID_XLCP) {
                    mPresenter.loadResourceByUrl("http://assessment.example/?r=third/partner/Callback/Teacher&path=teachertest",preferencesUtil.getString(ACCESS_TOKEN), ID_SYGH)
                }else if(biz.biz_id == ID_CP) {
                    mPresenter.loadResourceByUrl("http://ks.edu-cloud.example/zy/sso/authenticate/partner/h5", preferencesUtil.getString(ACCESS_TOKEN), ID_SYGH)
                }else{
                    ToastUtils.show(getString(R.string.wait))
                }
            }
        }

        // Only DATA rows open the detail screen, passing their ZoneEntity; EMPTY placeholder rows
        // do nothing.
        zoneListAdapter.setOnItemClickListener { adapter, view, position ->
            val multi = zoneListAdapter.data[position]
            if (multi.itemType == ZoneListMulti.DATA) {
                startActivity<ZoneDetailActivity>(
                    "entity" to multi.entity as ZoneEntity
                )
            }
        }

        rl_search.onClick {
            //搜索
            ToastUtils.show("功能接入中...")
        }

        // Collapsing here also fires the sheet callback, which hides the scrim and re-enables the
        // top buttons.
        bg_view.onClick {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }

    }

    /**
     * 获取待办事项及空间数据
     */
    private fun loadData() {
        // When logged in, four separate requests go out, each answered by its own view callback:
        // tasks, task statistics, space token and space entries. When logged out, only showNoData
        // runs.
        if (isUserLogin()) {
            //拿用户id
            val userId = preferencesUtil.getString(USER_ID)

            val taskListBody = TaskListBody(userId,pageIndex,pageSize)
            mPresenter.loadBusinessTask(taskListBody, preferencesUtil.getString(ACCESS_TOKEN, ""))
    
            //调用个人任务完成
            val json = JSONObject()
            // The statistics request body is a JSON object whose single executorId field holds the
            // user id, sent as application/json.
            json.put("executorId", preferencesUtil.getString(USER_ID))
            val body =
                RequestBody.create(MediaType.parse("application/json"), json.toString())
            mPresenter.loadTaskStatistics(body, preferencesUtil.getString(ACCESS_TOKEN, ""))
    
            mPresenter.loadOrgSpaceToken(preferencesUtil.getString(ACCESS_TOKEN, ""),preferencesUtil.getString(ACCESS_TOKEN, ""))
    
            //分组空间
            val request = ZoneListRequest(preferencesUtil.getString(USER_ID))
            // The signature covers only userid and tenantId, and it is set on the request before
            // it is sent; any later change to those fields would not be reflected in sign.
            val map = hashMapOf(
                "userid" to request.userid,
                "tenantId" to request.tenantId
            )
            request.sign = SignUtils.signParams(map)
            mPresenter.loadZoneEntities(request, preferencesUtil.getString(ACCESS_TOKEN))

        } else {
            showNoData()
        }
    }

    /**
     * 初始化列表
     */
    private fun initRecyclerViews() {
        // The space list uses a vertical linear layout with headerView as its header. The app grid
        // has five columns, with nested scrolling turned off.
        zoneList = ArrayList()
        recyclerView.layoutManager = LinearLayoutManager(getContext())
        zoneListAdapter = ZoneListAdapter2(zoneList)
        recyclerView.adapter = zoneListAdapter
        zoneListAdapter.addHeaderView(headerView)
        zoneAppList = ArrayList()
        zone_rv.isNestedScrollingEnabled = false
        zone_rv.layoutManager = GridLayoutManager(mContext, 5)
        zoneAppAdapter = ZoneAppAdapter(zoneAppList)
        zone_rv.adapter = zoneAppAdapter
    }

    /**
     * Closes the loading dialog opened by a grid tap and shows the error text.
     */
    override fun onH5UrlError(message: String?) {
        dismissLoadingDialog()
        ToastUtils.show(message)
    }

    /**
     * requestCode is not checked; the scan button is the only place in this class that starts a
     * permission request.
     */
    override fun onSuccessful(requestCode: Int, grantedPermissions: Array<out String>) {
        startActivity<ScanQrCodeActivity>()
    }

    /**
     * ----------------------Task---任务相关---
     */
    override fun showBusinessTask(businessTask: BusinessTask?) {
        if (businessTask != null) {
            val content = businessTask.content
            if (!content.isEmpty()) {

                showTaskList(content)
            } else {
                showEmptyTask()
            }
        } else {
            showEmptyTask()
        }
    }

    /**
     * 显示任务列表
     */
    private fun showTaskList(data: List<Content>) {
        // The container is cleared first, so a repeated load replaces the rows instead of stacking
        // new ones onto the old.
        headerView.findViewById<LinearLayout>(R.id.ll_task).removeAllViews()
        data.forEach {
            val taskView =
                LayoutInflater.from(getContext()).inflate(R.layout.item_taks, null)
            val tvTaskType = taskView.findViewById<TextView>(R.id.tv_taskType)
            tvTaskType.text = it.businessName

            val tvContent = taskView.findViewById<TextView>(R.id.tv_content)
            tvContent.text = it.title


            // The state label is filled by setCurrentState from the task's state value.
            mContext.setCurrentState(taskView.findViewById<TextView>(R.id.tv_state), it.state)
            headerView.findViewById<LinearLayout>(R.id.ll_task).addView(
                taskView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        }

        // The listener is reassigned on every call, so the most recent call's listener is the one
        // that stays.
        headerView.findViewById<TextView>(R.id.tv_taskMore).onClick {
            startActivity<TaskListActivity>()
        }
    }

    override fun showTaskStatistics(businessTaskStatistics: TaskStatistics?) {
        // The counter is hidden when there are no statistics or taskNum is 0; otherwise it reads
        // finished/total, so 2 of 5 shows as "2/5".
        if (businessTaskStatistics != null) {
            if (businessTaskStatistics.taskNum == 0) {
                headerView.findViewById<TextView>(R.id.tv_taskMore).visibility = View.GONE
            } else {
                headerView.findViewById<TextView>(R.id.tv_taskMore).visibility = View.VISIBLE
                headerView.findViewById<TextView>(R.id.tv_taskMore).text =
                    businessTaskStatistics.taskFinshNum.toString() + "/" + businessTaskStatistics.taskNum
            }
        } else {
            headerView.findViewById<TextView>(R.id.tv_taskMore).visibility = View.GONE
        }


    }

    /**
     * -------------------ZONE--空间相关---
     */
    override fun showZoneEntities(entities: List<ZoneEntity>?) {
        // Clears the list, then adds one DATA row per entity, or a single EMPTY row when the
        // result is null or empty.
        zoneListAdapter.setList(arrayListOf())
        if (entities != null && entities.isNotEmpty()) {
            entities.forEach {
                zoneListAdapter.addData(ZoneListMulti(ZoneListMulti.DATA, it))
            }
        } else {
            zoneListAdapter.addData(ZoneListMulti(ZoneListMulti.EMPTY))
        }
    }

    override fun onZoneEntitiesError(message: String?) {
        // Errors are shown the same way as an empty result, with one EMPTY row.
        zoneListAdapter.setList(arrayListOf())
        zoneListAdapter.addData(ZoneListMulti(ZoneListMulti.EMPTY))
    }

    /**
     * Falls back to the same five built-in entries that showCommonApps starts with, then still
     * calls loadApps so grouped apps can be appended after them.
     */
    override fun onCommonAppsError(message: String?) {
        zoneAppAdapter.setList(arrayListOf())
        val list: MutableList<SectionModel> = arrayListOf()
        // Across the built-in entries only the name, logo and biz id differ; every other
        // positional argument is an empty string, an empty list or 0.
        val commonApp1 = Biz(
            "成绩报告",
            "https://cdn.example/applogo/kycj.png",
            mutableListOf(),
            0,
            ID_CJBG,
            "",
            0,
            "",
            0,
            0,
            "",
            ""
        )
        list.add(SectionModel(commonApp1))
        val commonApp2 = Biz(
            "生涯规划",
            "https://cdn.example/applogo/sygh.png",
            mutableListOf(),
            0,
            ID_SYGH,
            "",
            0,
            "",
            0,
            0,
            "",
            ""
        )
        list.add(SectionModel(commonApp2))
        val commonApp3 = Biz(
            "食品安全",
            "https://cdn.example/applogo/spaq.png",
            mutableListOf(),
            0,
            ID_SPAQ,
            "",
            0,
            "",
            0,
            0,
            "",
            ""
        )
        list.add(SectionModel(commonApp3))
        val commonApp4 = Biz(
            "心理测评",
            "https://cdn.example/applogo/xlcp.png",
            mutableListOf(),
            0,
            ID_XLCP,
            "",
            0,
            "",
            0,
            0,
            "",
            ""
        )
        list.add(SectionModel(commonApp4))
        val commonApp5 = Biz(
            "测评",
            "https://cdn.example/applogo/cpzy.jpg",
            mutableListOf(),
            0,
            ID_CP,
            "",
            0,
            "",
            0,
            0,
            "",
            ""
        )
        list.add(SectionModel(commonApp5))
        zoneAppAdapter.addData(list)
        mPresenter.loadApps(preferencesUtil.getString(USER_ID), preferencesUtil.getString(
            ACCESS_TOKEN))

    }

    override fun onTaskStatisticsError(message: String?) {
        // On failure the counter is hidden, just as for a null result.
        headerView.findViewById<TextView>(R.id.tv_taskMore).visibility = View.GONE
    }

    override fun onBusinessTaskError(message: String?) {
        showEmptyTask()
    }

    /**
     * 没有数据，显示空数据提示
     */
    private fun showEmptyTask() {
        // Clears any earlier task rows, then adds one image with 35dp margins above and below.
        headerView.findViewById<LinearLayout>(R.id.ll_task).removeAllViews()
        val image = ImageView(mContext)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(0,dip(35),0,dip(35))
        image.layoutParams = layoutParams

        image.setImageResource(R.drawable.empty_task)
        headerView.findViewById<LinearLayout>(R.id.ll_task).addView(image)
    }

    override fun onAppsError(message: String?) {
        // An empty grid here means no common apps were added, so the sheet and scrim are hidden
        // and the sheet is collapsed; otherwise the sheet stays visible.
        if(zoneAppAdapter.data.isEmpty()){
            bottom_sheet.visibility = View.GONE
            bg_view.visibility = View.GONE
            bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
        }else{
            bottom_sheet.visibility = View.VISIBLE
        }
    }

    override fun showOrgSpaceToken(message: String?) {
        // A null or empty token leaves any value already stored under ZONE_TOKEN unchanged.
        if (!message.isNullOrEmpty()) {
            preferencesUtil.setString(ZONE_TOKEN, message)
        }
    }

    override fun onOrgTokenError(message: String?) {

    }

    /**
     * For each group, entries whose type is 1 are dropped; if any remain, a header row holding
     * table_name is appended, followed by those entries. For example, a group of three with one
     * type-1 entry adds a header and two rows. Groups that end up empty only set the sheet's
     * visibility from what the grid already holds.
     */
    override fun showZoneApps(zoneApps: List<ZoneApp>?) {
        if (zoneApps != null && zoneApps.isNotEmpty()) {
            zoneApps.forEach { zoneApp ->
                val bizList = zoneApp.bizList
                if (bizList != null && bizList.isNotEmpty()) {
                    val mutableListOf = mutableListOf<SectionModel>()
                    bizList.forEach { biz ->
                        if (biz.type != 1) {
                            mutableListOf.add(SectionModel(biz))
                        }
                    }
                    // Read before anything is appended, so the visibility checks below reflect the
                    // common apps and earlier groups.
                    val data = zoneAppAdapter.data
                    if (mutableListOf.isNotEmpty()) {
                        zoneAppAdapter.addData(SectionModel(zoneApp.table_name))
                        zoneAppAdapter.addData(mutableListOf)
                    } else {
                        if (data.isEmpty()) {
                            bottom_sheet.visibility = View.GONE
                        } else {
                            bottom_sheet.visibility = View.VISIBLE
                        }
                    }

                } else {
                    val data = zoneAppAdapter.data
                    if (data.isEmpty()) {
                        bottom_sheet.visibility = View.GONE
                    } else {
                        bottom_sheet.visibility = View.VISIBLE
                    }
                }
            }

        } else {
            val data = zoneAppAdapter.data
            if (data.isEmpty()) {
                bottom_sheet.visibility = View.GONE
            } else {
                bottom_sheet.visibility = View.VISIBLE
            }
        }

    }

    override fun showCommonApps(commonApps: List<ZoneCommonApp>?) {
        // Clears the grid and builds five built-in entries, then appends each server app whose
        // type is not 1, rebuilt as a Biz from its name, photo and id.
        zoneAppAdapter.setList(arrayListOf())
        val list: MutableList<SectionModel> = arrayListOf()
        val commonApp1 = Biz(
            "成绩报告",
            "https://cdn.example/applogo/kycj.png",
            mutableListOf(),
            0,
            ID_CJBG,
            "",
            0,
            "",
            0,
            0,
            "",
            ""
        )
        list.add(SectionModel(commonApp1))
        val commonApp2 = Biz(
            "生涯规划",
            "https://cdn.example/applogo/sygh.png",
            mutableListOf(),
            0,
            ID_SYGH,
            "",
            0,
            "",
            0,
            0,
            "",
            ""
        )
        list.add(SectionModel(commonApp2))
        val commonApp3 = Biz(
            "食品安全",
            "https://cdn.example/applogo/spaq.png",
            mutableListOf(),
            0,
            ID_SPAQ,
            "",
            0,
            "",
            0,
            0,
            "",
            ""
        )
        list.add(SectionModel(commonApp3))
        val commonApp4 = Biz(
            "心理测评",
            "https://cdn.example/applogo/xlcp.png",
            mutableListOf(),
            0,
            ID_XLCP,
            "",
            0,
            "",
            0,
            0,
            "",
            ""
        )
        list.add(SectionModel(commonApp4))
        val commonApp5 = Biz(
            "测评",
            "https://cdn.example/applogo/cpzy.jpg",
            mutableListOf(),
            0,
            ID_CP,
            "",
            0,
            "",
            0,
            0,
            "",
            ""
        )
        list.add(SectionModel(commonApp5))
        if (commonApps != null && commonApps.isNotEmpty()) {
            commonApps.forEach { commonApp ->
                if (commonApp.type != 1) {
                    list.add(
                        SectionModel(
                            Biz(
                                commonApp.biz_name,
                                commonApp.photo,
                                mutableListOf(),
                                0,
                                commonApp.biz_id,
                                "",
                                0,
                                "",
                                0,
                                0,
                                "",
                                ""
                            )
                        )
                    )
                }
            }
        }
        // The list always holds at least the five built-in entries, so this branch always runs and
        // the sheet is made visible.
        if (list.isNotEmpty()) {
            bottom_sheet.visibility = View.VISIBLE
            val msg = if (list.size > 4) {
                list[4].any as Biz
            } else if (list.size > 1) {
                list[1].any as Biz
            } else {
                null
            }

            zoneAppAdapter.addData(list)
        }
        // Chained after the common apps so that the grouped sections from showZoneApps land after
        // them in the grid.
        mPresenter.loadApps(
            preferencesUtil.getString(USER_ID),
            preferencesUtil.getString(
                ACCESS_TOKEN
            )
        )
    }

    override fun showZoneApplications(applications: List<ZoneApplication>?, pageIndex: Int) {

    }

    override fun onApplicationsError(message: String?, type: Int) {


    }

    override fun reloadData() {
        loadData()

    }

    /**
     * Removes every "redirect:" occurrence from the returned string, so "redirect:abc" becomes
     * "abc"; a null, empty or emptied result opens nothing.
     */
    override fun showH5Url(bizNum: String?, type: String) {
        dismissLoadingDialog()
        if (!bizNum.isNullOrEmpty()) {
            var url = bizNum.replace("redirect:", "")
            if (url.isNotEmpty()) {
                startActivity<ThirdBackWebActivity>(ThirdBackWebActivity.URL to url)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onStart; the check avoids unregistering an object that is
        // not registered.
        if (EventBus.getDefault().isRegistered(this@ZoneFragment)) {
            EventBus.getDefault()
                .unregister(this@ZoneFragment)
        }
    }

    /**
     * Becoming visible again reloads the tasks and spaces; being hidden collapses the sheet.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            loadData()
        } else {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }
    
    override fun onStart() {
        super.onStart()
        // onStart can run many times, so the check prevents a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this@ZoneFragment)) {
            EventBus.getDefault()
                .register(this@ZoneFragment)
        }
    }
    
    /**
     * Uses EventBus's default thread mode, so it runs on the posting thread. It repeats initData's
     * requests without the loading view.
     */
    @Subscribe
    fun onStateChanged(state: LoginStateEvent) {
        mPresenter.loadCommonApps(preferencesUtil.getString(USER_ID), preferencesUtil.getString(
            ACCESS_TOKEN))
        loadData()
    }

    //底部 sheet 展开时顶部按钮不可用
    private fun setFunctionsEnabled(isEnabled: Boolean) {
        tv_scan.isEnabled = isEnabled
        tv_timetable.isEnabled = isEnabled
        tv_score.isEnabled = isEnabled
        tv_notice.isEnabled = isEnabled
        zone_rv.isEnabled = isEnabled
        headerView.isEnabled = isEnabled
    }
}
