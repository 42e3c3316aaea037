/*
 * Lets the user choose and order the four home-page apps of a zone screen, and opens any
 * recommended app when not editing. initData asks the presenter for the home apps, and
 * showApplications takes the first four of them. It records their codes in selectedCodes, then
 * requests the other apps and keeps only those not already on the home page. Edit mode moves items
 * between homeAppAdapter and recommendAppAdapter and allows drag reordering; the backup lists
 * restore them if the edit is cancelled. Leaving the screen saves the order through the presenter,
 * and showApplicationsEmpty then returns both lists as the activity result.
 */
package com.dravotor.smarteducation.ui.activity.zone

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.toast.ToastUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.zone.ZoneAppAdapter2
import com.dravotor.smarteducation.adapter.zone.ZoneAppImgAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.ID_HOME_WORK
import com.dravotor.smarteducation.base.ID_KB
import com.dravotor.smarteducation.base.ID_TEACH_CLASS
import com.dravotor.smarteducation.base.ID_XX
import com.dravotor.smarteducation.base.ID_YKT
import com.dravotor.smarteducation.base.ROLE_ID
import com.dravotor.smarteducation.base.ThirdBackWebActivity
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.base.role_parent
import com.dravotor.smarteducation.model.response.zone.ZoneApplication
import com.dravotor.smarteducation.ui.activity.MessageActivity
import com.dravotor.smarteducation.ui.activity.TimetableActivity
import com.dravotor.smarteducation.ui.activity.beldelio.BeldeLioActivity
import com.dravotor.smarteducation.ui.fragment.zone.ZoneFragment2
import com.dravotor.smarteducation.util.openRoute
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseMvpActivity
import com.teldetia.base.presenter.PresenterFactory
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.CollectionUtils
import f.j.a.c.zone.ZoneApplicationView
import app.presenter.zone.ZoneLayoutPresenter
import kotlinx.android.synthetic.main.activity_zone_app_setting.*
import org.jetbrains.anko.internals.AnkoInternals

class ZoneAppSettingActivity2 : BaseMvpActivity<ZoneLayoutPresenter, ZoneApplicationView>(),
    ZoneApplicationView {
    /**
     * The two values of currentMode: normalMode shows the icon row and opens apps on click, while
     * editMode shows the editable grids and ignores opening clicks.
     */
    private val normalMode = 0
    private val editMode = 1

    //编辑模式
    private var currentMode = normalMode
    /**
     * The lazy adapters below are built from these three lists, so assigning a new list to a field
     * later does not change an adapter; only setList or addData do.
     */
    private var imgAppList: MutableList<ZoneApplication> = mutableListOf()
    private var homeAppList: MutableList<ZoneApplication> = mutableListOf()
    private var recommendAppList: MutableList<ZoneApplication> = mutableListOf()
    /**
     * Snapshots taken when an edit is confirmed or when data loads; onBackPressed restores both
     * adapters from them when an edit is cancelled.
     */
    private var homeAppBackup: MutableList<ZoneApplication> = mutableListOf()
    private var recommendAppBackup: MutableList<ZoneApplication> = mutableListOf()
    /**
     * Set by any move, add, remove or drag of a home app; if it is still false, leaving the screen
     * skips the save request.
     */
    private var appOrderChanged: Boolean = false
    /**
     * Codes of the apps shown on the home page, used to drop those apps from the recommended list
     * when it loads.
     */
    private val selectedCodes = mutableListOf<String>()

    override fun getLayoutRes(): Int {
        return R.layout.activity_zone_app_setting
    }

    override fun getPresenterFactory(): PresenterFactory<ZoneLayoutPresenter> {
        return PresenterFactoryImpl
    }

    override fun initData() {
        super.initData()
        //初始化RecyclerView
        initRecyclerViews()

        //默认隐藏编辑按钮
        customTitle.setRightVisibility(View.GONE)
        // The right title button stays hidden and disabled until setAppListVisibility handles the
        // other-apps type, so editing cannot start before both lists exist.
        customTitle.setRightEnabled(false)

        //加载数据
        val userId = preferencesUtil.getString(USER_ID)
        val token = preferencesUtil.getString(ACCESS_TOKEN, "")
        // Loads the home list first; the other-apps request is only sent from showApplications or
        // updateApplicationStatus once this one answers.
        mPresenter.loadApplications(userId, token, ZoneFragment2.TYPE_HOME_APP)
    }

    /**
     * Left empty, so no reload happens from the base class.
     */
    override fun reloadData() {
    }

    /**
     * Supplies the presenter instance for BaseMvpActivity through getPresenterFactory.
     */
    object PresenterFactoryImpl : PresenterFactory<ZoneLayoutPresenter> {
        override fun create(): ZoneLayoutPresenter {
            return ZoneLayoutPresenter()
        }
    }


    override fun initListener() {
        super.initListener()
        //左侧点击退出编辑模式或者退出页面
        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                // Routes the left title button through onBackPressed, so "Cancel" in edit mode and
                // "Back" in normal mode share one path.
                onBackPressed()
            }
        })

        //右侧点击切换编辑模式
        customTitle.setOnRightClickListener(object : CustomTitle.OnRightClickListener {
            override fun onRightClick() {
                // 切换编辑模式
                toggleEditMode(currentMode)
            }
        })

        // Only taps on the ll_symbol child view fire the child-click listeners below; taps
        // elsewhere on an item reach the item-click listener.
        homeAppAdapter.addChildClickViewIds(R.id.ll_symbol)
        recommendAppAdapter.addChildClickViewIds(R.id.ll_symbol)


        //首页删除按钮的点击事件
        homeAppAdapter.setOnItemChildClickListener { adapter, view, position ->
            //调整主页状态
            appOrderChanged = true
            // Removing from the home grid is not limited here; the count of four is enforced only
            // when leaving edit mode or the screen.
            val itemData = homeAppAdapter.data[position]
            homeAppAdapter.removeAt(position)
            // The removed app is added to the end of the recommended grid, so it can be added back
            // later.
            recommendAppAdapter.addData(itemData)
        }

        //添加首页应用的点击事件
        recommendAppAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (homeAppAdapter.data.size > 3) ToastUtils.show("首页应用最多4个")
            else {
                //调整主页状态
                appOrderChanged = true
                // Reached only when the home grid holds 3 or fewer apps, so a fifth add is refused
                // with a toast; for example 4 apps means size > 3 and nothing moves.
                val itemData = recommendAppAdapter.data[position]
                recommendAppAdapter.removeAt(position)
                homeAppAdapter.addData(itemData)
            }

        }

        //推荐页面点击事件的跳转逻辑
        recommendAppAdapter.setOnItemClickListener { adapter, view, position ->
            if (currentMode == normalMode) {
                // Opening apps is skipped in edit mode, where taps only add or remove through the
                // child-click listener.
                val itemData = recommendAppAdapter.data[position]
                val appId = itemData.code
                /*跳转到消息中心*/
                if (appId == ID_XX) {
                    AnkoInternals.internalStartActivity(
                        this@ZoneAppSettingActivity2,
                        MessageActivity::class.java,
                        arrayOf()
                    )
                }
                //跳转到在线课堂
                else if (appId == ID_YKT) {
                    AnkoInternals.internalStartActivity(
                        this@ZoneAppSettingActivity2,
                        BeldeLioActivity::class.java,
                        arrayOf()
                    )
                }
                //跳转到课表
                else if (appId == ID_KB) {
                    AnkoInternals.internalStartActivity(mContext, TimetableActivity::class.java, arrayOf())
                }
                //跳转到教学
                else if (appId == ID_TEACH_CLASS) {
                    //判断是否已有"net.xuele.commonts"
                    openTeachPage()
                }
                //跳转到作业
                else if (appId == ID_HOME_WORK) {
                    //判断是否已有"net.xuele.commonts"
                    openHomeworkPage()
                } else {
                    // Codes not matched above open through a URL that the presenter resolves; the
                    // answer arrives in showApplicationNotice, or in onApplicationError on
                    // failure.
                    val url = itemData.url
                    // An app with a null or empty URL does nothing when tapped, and no loading
                    // dialog is shown.
                    if (!(url == null || url.isEmpty())) {
                        showLoadingDialog()
                        val token = preferencesUtil.getString(ACCESS_TOKEN)
                        mPresenter.loadLayoutUrl(url, token, itemData.code)
                    }
                }
            }
        }
    }

    private fun initRecyclerViews() {
        //顶部应用Adapter
        rv_commonApp.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        rv_commonApp.adapter = imgAppAdapter

        //设置主页应用Adapter
        rv_settingApp.layoutManager = GridLayoutManager(mContext, 5)
        // Dragging is enabled only on the home grid; the recommended grid keeps the order in which
        // items were added.
        homeAppAdapter.draggableModule.isDragEnabled = true
        homeAppAdapter.draggableModule.setOnItemDragListener(dragListener)
        rv_settingApp.adapter = homeAppAdapter
        //默认隐藏
        rv_settingApp.visibility = View.GONE

        //推荐应用Adapter
        rv_recommendApp.layoutManager = GridLayoutManager(mContext, 5)
        rv_recommendApp.adapter = recommendAppAdapter

    }

    //跳转到作业
    private fun openHomeworkPage() {
        // If AppUtils.isAppInstalled gives false for this package name, a web page opens instead of the route below.
        if (!AppUtils.isAppInstalled("net.xuele.commonts")) {
            AnkoInternals.internalStartActivity(
                this, ThirdBackWebActivity::class.java,
                arrayOf(ThirdBackWebActivity.URL to "http://m.xueleyun.com/pub/")
            )
        } else {
            openRoute(this, "main/indexPage?tab=homework")
        }
    }

    //跳转到教学
    private fun openTeachPage() {
        // Same check as openHomeworkPage, but the installed app opens on the teach tab instead.
        if (!AppUtils.isAppInstalled("net.xuele.commonts")) {
            AnkoInternals.internalStartActivity(
                this, ThirdBackWebActivity::class.java,
                arrayOf(ThirdBackWebActivity.URL to "http://m.xueleyun.com/pub/")
            )
        } else {
            openRoute(this, "main/indexPage?tab=teach")
        }
    }

    /**
     * 设置指定type下的应用列表可见性
     */

    private fun setAppListVisibility(type: Int, visibility: Int) {
        // Home-type calls drive the top icon row and clear selectedCodes, so a fresh home load
        // does not keep codes from an earlier one.
        if (type == ZoneFragment2.TYPE_HOME_APP) {
            rv_commonApp.visibility = visibility
            selectedCodes.clear()
        } else {
            rv_recommendApp.visibility = visibility
            // Any other type reveals and enables the edit button, so editing becomes possible only
            // after the recommended load has answered, even if that answer was empty.
            customTitle.setRightVisibility(View.VISIBLE)
            customTitle.setRightEnabled(true)
        }
    }

    /**
     * 点击编辑后触发本函数，执行隐藏最上方的图标部分功能
     */
    private fun toggleEditMode(mode: Int) {
        // Entering edit mode hides the icon row, shows the editable home grid and the tip, and
        // switches each adapter to a view type that shows its order or add/remove symbols.
        if (mode == normalMode) {
            currentMode = editMode
            customTitle.setRightText("完成")
            customTitle.setLeftImgVisible(View.GONE)
            customTitle.setLeftText("取消")
            rv_commonApp.visibility = View.GONE
            tv_tips.visibility = View.VISIBLE
            rv_settingApp.visibility = View.VISIBLE

            homeAppAdapter.setViewType(ZoneAppAdapter2.TYPE_ORDER)
            recommendAppAdapter.setViewType(ZoneAppAdapter2.TYPE_DELETE)
        } else {
            // Confirming requires at least 4 home apps; with 3, a toast is shown and the screen
            // stays in edit mode.
            if (homeAppAdapter.data.size < 4) {
                ToastUtils.show("首页应用需要保留4个")
            } else {
                currentMode = normalMode
                customTitle.setRightText("编辑")
                customTitle.setLeftImgVisible(View.VISIBLE)
                customTitle.setLeftText("")
                rv_commonApp.visibility = View.VISIBLE
                tv_tips.visibility = View.GONE
                rv_settingApp.visibility = View.GONE
                //类型恢复默认值
                homeAppAdapter.setViewType(ZoneAppAdapter2.TYPE_NONE)
                recommendAppAdapter.setViewType(ZoneAppAdapter2.TYPE_NONE)
                //刷新数据
                imgAppAdapter.setList(homeAppAdapter.data)
                //备份数据
                homeAppBackup.clear()
                // After a confirmed edit the backups are refilled from the adapters, so a later
                // cancel returns to this state rather than to the first load.
                recommendAppBackup.clear()
                homeAppBackup.addAll(homeAppAdapter.data)
                recommendAppBackup.addAll(recommendAppAdapter.data)
            }

        }
    }

    //应用列表Adapter
    private val imgAppAdapter: ZoneAppImgAdapter by lazy {
        // The icon row starts from imgAppList and is later refreshed with setList from the home
        // apps.
        ZoneAppImgAdapter(imgAppList)
    }
    private val homeAppAdapter: ZoneAppAdapter2 by lazy {
        ZoneAppAdapter2(homeAppList)
    }
    private val recommendAppAdapter: ZoneAppAdapter2 by lazy {
        ZoneAppAdapter2(recommendAppList)
    }

    //拖动排序时的背景色效果
    private var dragListener: OnItemDragListener = object : OnItemDragListener {
        override fun onItemDragMoving(
            source: RecyclerView.ViewHolder,
            from: Int,
            target: RecyclerView.ViewHolder,
            to: Int
        ) {
            // Any drag step marks the order as changed, even if the item ends where it started.
            appOrderChanged = true
        }

        override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
            // This cast assumes the draggable module passes BaseViewHolder instances, which the
            // library's adapters use.
            val holder = viewHolder as BaseViewHolder
            //开始时，item背景色变化，demo这里使用了一个动画渐变，使得自然
            val startColor = Color.rgb(245, 245, 245)
            val endColor = Color.WHITE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // ValueAnimator.ofArgb needs API 21, so on older devices the drag works without
                // the color fade; this one fades from white to light gray over 300 ms.
                val v = ValueAnimator.ofArgb(endColor, startColor)
                v.addUpdateListener(DragStartColorUpdater(holder))
                v.duration = 300L
                v.start()
            }
        }

        override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
            val holder = viewHolder as BaseViewHolder
            //结束时，item背景色变化，demo这里使用了一个动画渐变，使得自然
            val startColor = Color.rgb(245, 245, 245)
            val endColor = Color.WHITE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The reverse fade, light gray back to white, so the item looks normal once it is
                // dropped.
                val v = ValueAnimator.ofArgb(startColor, endColor)
                v.addUpdateListener(DragEndColorUpdater(holder))
                v.duration = 300L
                v.start()
            }
        }
    }

    //拖动开始时更新item背景色
    private class DragStartColorUpdater : ValueAnimator.AnimatorUpdateListener {
        /**
         * Holds the dragged item's view holder and paints each animated ARGB value onto its
         * itemView.
         */
        private val holder: BaseViewHolder
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val v: View = holder.itemView
            v.setBackgroundColor(animation.animatedValue as Int)
        }

        constructor(holder: BaseViewHolder) {
            this.holder = holder
        }
    }

    //拖动结束时更新item背景色
    private class DragEndColorUpdater(private val holder: BaseViewHolder) :
        ValueAnimator.AnimatorUpdateListener {
        /**
         * Same painting as DragStartColorUpdater; the two differ only in the animator that drives
         * them.
         */
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val v: View = holder.itemView
            v.setBackgroundColor(animation.animatedValue as Int)
        }
    }

    //返回应用列表并关闭页面
    override fun showApplicationsEmpty() {
        // Packs both lists as parcelable extras under "homeAppList" and "otherAppList", sets
        // RESULT_OK and closes; the casts expect each adapter's data to be an ArrayList.
        val intent = Intent()
        intent.putParcelableArrayListExtra("homeAppList", homeAppAdapter.data as ArrayList<ZoneApplication>)
        intent.putParcelableArrayListExtra("otherAppList", recommendAppAdapter.data as ArrayList<ZoneApplication>)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onApplicationError(msg: String?) {
        // Closes the loading dialog opened for a URL lookup or a save, then shows the presenter's
        // message.
        dismissLoadingDialog()
        ToastUtils.show(msg)
    }

    /**
     * h5页面跳转的监听事件
     */
    override fun showApplicationNotice(url: String?, appType: String) {
        dismissLoadingDialog()
        if (!(url == null || url.isEmpty())) {
            // Removes every "redirect:" occurrence from the URL; if only that prefix was present,
            // the result is empty and no page opens.
            val urlNew = url.replace("redirect:", "")
            if (urlNew.isNotEmpty()) {
                AnkoInternals.internalStartActivity(
                    this@ZoneAppSettingActivity2, ThirdBackWebActivity::class.java,
                    arrayOf(ThirdBackWebActivity.URL to urlNew)
                )
            }
        }
    }

    //监听返回键按，在编辑模式下触发退出编辑，其他条件触发退出应用界面
    override fun onBackPressed() {
        // Cancelling an edit restores the lists saved at the last confirm or load, hides the edit
        // grid and resets both adapters' view types.
        if (currentMode == editMode) {
            currentMode = normalMode
            customTitle.setRightText("编辑")
            customTitle.setLeftImgVisible(View.VISIBLE)
            customTitle.setLeftText("")
            rv_commonApp.visibility = View.VISIBLE
            tv_tips.visibility = View.GONE
            rv_settingApp.visibility = View.GONE

            //恢复数据
            homeAppList = this.homeAppBackup
            imgAppList = this.homeAppBackup
            recommendAppList = this.recommendAppBackup
            imgAppAdapter.setList(this.homeAppList)
            homeAppAdapter.setList(this.homeAppList)
            recommendAppAdapter.setList(this.recommendAppList)

            //类型恢复默认值
            homeAppAdapter.setViewType(ZoneAppAdapter2.TYPE_NONE)
            recommendAppAdapter.setViewType(ZoneAppAdapter2.TYPE_NONE)

        } else {

            // Leaving in normal mode needs exactly 4 home apps; any other count shows a toast and
            // keeps the screen open.
            if (homeAppAdapter.data.size == 4) {
                if (appOrderChanged) {
                    showLoadingDialog()
                    // Builds the codes in home order, each followed by a comma, so codes a, b, c
                    // and d give "a,b,c,d," with a trailing comma.
                    val appIds = StringBuilder()
                    for (homeApp in homeAppAdapter.data) {
                        appIds.append(homeApp.code + ",")
                    }
                    val userId = preferencesUtil.getString(USER_ID)
                    val token = preferencesUtil.getString(ACCESS_TOKEN)
                    mPresenter.saveLayout(userId, token, appIds.toString())
                } else {
                    super.onBackPressed()
                }
            } else {
                ToastUtils.show("首页应用必须配够四个才可以呦！")
            }
        }
    }

    override fun updateApplicationStatus(code: String?, type: Int) {
        setAppListVisibility(type, View.GONE)
        if (type == ZoneFragment2.TYPE_HOME_APP) {
            val userId = preferencesUtil.getString(USER_ID)
            val token = preferencesUtil.getString(ACCESS_TOKEN, "")
            mPresenter.loadApplications(userId, token, ZoneFragment2.TYPE_OTHER_APP)
        }
    }


    /**
     * Predicate for CollectionUtils.filter; it returns false for apps with the enrollment name, so
     * the filter removes them and keeps the rest, and a null element would throw.
     */
    class ZoneAppFilter : CollectionUtils.Predicate<ZoneApplication> {
        override fun evaluate(zoneApplication: ZoneApplication?): Boolean {
            return zoneApplication!!.name != "招生报名"
        }

        companion object {
            val FILTER = ZoneAppFilter()
        }
    }

    override fun showApplications(list: List<ZoneApplication>?, type: Int) {
        // A non-empty list shows its grid; a null or empty one hides it instead, in the else
        // branch.
        if (list != null && list.isNotEmpty()) {
            setAppListVisibility(type, View.VISIBLE)
            var result: List<ZoneApplication> = mutableListOf()
            result = list.toMutableList()
            // 如果不是家长需要对招生报名进行过滤
            if (preferencesUtil.getString(ROLE_ID) != role_parent.toString()) {
                // Only non-parent roles filter the copy, so parents still see the enrollment app.
                CollectionUtils.filter(result, ZoneAppFilter.FILTER)
            }

            if (type == ZoneFragment2.TYPE_HOME_APP) {
                //首页应用
                val appListSub = if (result.size > 4) {
                    // Only the first four home apps are kept; for example a list of 6 shows items
                    // 0 to 3, while 3 items are shown as they are.
                    result.subList(0, 4)
                } else {
                    result
                }
                //备份
                homeAppBackup = appListSub
                // The trimmed list also becomes homeAppBackup, so a cancel before any confirm
                // returns to this set.
                imgAppAdapter.setList(appListSub)
                homeAppAdapter.setList(appListSub)

                // selectedCodes was cleared by setAppListVisibility just above, so it now holds
                // only these codes.
                for (application in appListSub) {
                    selectedCodes.add(application.code)
                }
                val userId = preferencesUtil.getString(USER_ID)
                val token = preferencesUtil.getString(ACCESS_TOKEN, "")
                // The home list is in place, so the recommended apps can now be requested and
                // filtered against selectedCodes.
                mPresenter.loadApplications(userId, token, ZoneFragment2.TYPE_OTHER_APP)
            } else {
                setAppListVisibility(type, View.VISIBLE)
                for (item in result) {
                    // Home apps are skipped, so no app appears in both grids; each kept item goes
                    // to the grid and its backup.
                    if (!selectedCodes.contains(item.code)) {
                        recommendAppAdapter.addData(item)
                        recommendAppBackup.add(item)
                    }
                }
            }
        } else {
            // An empty home answer still requests the other apps, so the recommended grid and the
            // edit button can still appear.
            setAppListVisibility(type, View.GONE)
            if (type == ZoneFragment2.TYPE_HOME_APP) {
                val userId = preferencesUtil.getString(USER_ID)
                val token = preferencesUtil.getString(ACCESS_TOKEN, "")
                mPresenter.loadApplications(userId, token, ZoneFragment2.TYPE_OTHER_APP)
            }
        }

    }
}
