/*
 * Builds the home screen's tab strip and pager from a list of HomeColumn entries, with one
 * HomeDataFragment per column. initData sets up the load-state container and calls loadColumns.
 * When the network is up, loadColumns asks ColumnPresenter for the columns; otherwise it falls
 * back to the JSON cached under HOME_COLUMN_CACHE. The presenter answers through showHomeColumns,
 * which builds the tabs and writes the list back to that cache on the IO pool. Both a
 * LoginStateEvent received while visible and reloadData repeat the same load.
 */
package com.dravotor.smarteducation.ui.fragment.home

import android.os.Bundle
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.ThreadUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.hjq.toast.ToastUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.HOME_COLUMN_CACHE
import com.dravotor.smarteducation.base.MyBaseApplication
import com.dravotor.smarteducation.base.ORGANIZATION_ID
import com.dravotor.smarteducation.model.event.LoginStateEvent
import com.dravotor.smarteducation.model.response.home.HomeColumn
import com.dravotor.smarteducation.ui.activity.MessageActivity
import com.dravotor.smarteducation.ui.fragment.HomeDataFragment
import com.dravotor.smarteducation.util.checkNetwork
import com.teldetia.base.fragment.BaseMvpFragment
import com.teldetia.base.preference.BasicDataPreferenceUtil
import com.teldetia.base.presenter.PresenterFactory

import f.j.a.c.home.HomeColumnView
import f.j.a.pager.TitleFragmentAdapter
import app.home.presenter.ColumnPresenter

import kotlinx.android.synthetic.main.fragment_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals

import org.jetbrains.anko.sdk27.coroutines.onClick

class HomeFragment : BaseMvpFragment<ColumnPresenter, HomeColumnView>(), HomeColumnView {
    /**
     * This lazy list is reused across reloads: setupTabs clears and refills it, and the same
     * instance is handed to each new TitleFragmentAdapter.
     */
    private val fragments by lazy { arrayListOf<Fragment>() }

    /**
     * Rebuilds HomeColumn objects from the cached JSON array, one per element and in array order;
     * input that is not a JSON array throws from asJsonArray.
     */
    fun parseColumns(cacheData: String): List<HomeColumn> {
        val parser = JsonParser()
        val array = parser.parse(cacheData).asJsonArray
        val gson = Gson()
        val columns = arrayListOf<HomeColumn>()
        array.forEach { jsonElement ->
            val column = gson.fromJson<HomeColumn>(jsonElement, HomeColumn::class.java)
            columns.add(column)
        }
        return columns
    }

    private fun loadColumns() {
        // Online, the presenter fetches the columns and replies through showHomeColumns; offline,
        // only the cache is used.
        if (checkNetwork(context = MyBaseApplication.context)) {
            mPresenter.loadColumns(
                orgId = preferencesUtil.getString(ORGANIZATION_ID, "0"),
                access_token = preferencesUtil.getString(ACCESS_TOKEN)
            )
        } else {
            //直接显示缓存
            val cacheColumn = BasicDataPreferenceUtil.getInstance().getString(HOME_COLUMN_CACHE)
            // With no cached columns there is nothing to show offline, so the failure state is
            // shown.
            if (cacheColumn.isNullOrEmpty()) {
                showFailMsg()
            } else {
                // Success is shown before parsing, so a cached empty array leaves the existing
                // tabs as they were.
                loadService.showSuccess()
                val cacheColumns = parseColumns(cacheColumn)
                if (cacheColumns.isNotEmpty()) {
                    setupTabs(cacheColumns)
                }
            }
        }
    }

    /**
     * 实现 View 接口
     */
    override fun showHomeColumns(list: List<HomeColumn>?) {
        // Null and empty replies both count as no data, and neither touches the cache, so an older
        // cached list stays in place.
        if (list.isNullOrEmpty()) {
            showNoData()
        } else {
            setupTabs(list)
            // The cache write runs off the main thread after the tabs are built, and the task
            // serializes the same list instance.
            ThreadUtils.getIoPool().execute(CacheColumnsTask(list))
        }
    }

    override fun getPresenterFactory(): PresenterFactory<ColumnPresenter> {
        return PresenterFactory { ColumnPresenter() }
    }

    override fun initData() {
        super.initData()
        // The load-state container is set before the first load, which may immediately report
        // success, failure or no data.
        setLoadSir(ll_container)
        loadColumns()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_home
    }

    override fun initListener() {
        super.initListener()
        view!!.findViewById<ImageView>(R.id.iv_message).onClick {
            AnkoInternals.internalStartActivity(requireActivity(), MessageActivity::class.java, arrayOf())
        }
        view!!.findViewById<ImageView>(R.id.iv_search).onClick {
            ToastUtils.show("功能接入中...")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onStart() {
        super.onStart()
        // Guarded by isRegistered(this), so onStart running again after the fragment returns to the
        // foreground doesn't repeat register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe
    fun onStateChanged(state: LoginStateEvent) {
        // Events that arrive while the fragment is hidden are ignored, and no reload is queued for
        // later.
        if (isVisible) {
            loadColumns()
        }
    }

    override fun reloadData() {
        loadColumns()
    }

    private fun setupTabs(list: List<HomeColumn>) {
        val titleLists = ArrayList<String>()
        // Old fragments are dropped so that repeated loads don't stack tabs; titles and fragments
        // stay index-aligned.
        fragments.clear()
        list.forEach {
            titleLists.add(it.columnName)
            fragments.add(HomeDataFragment().apply {
                arguments = Bundle().apply {
                    putInt(HomeDataFragment.COLUMN_ID, it.columnId)
                    putString(HomeDataFragment.COLUMN_NAME, it.columnName)
                }
            })
        }

        // 指示器滚动条
        val indicator = com.shizhefei.view.indicator.slidebar.TextWidthColorBar(
            context,
            scrollIndicator,
            ContextCompat.getColor(mContext, R.color.colorPrimary),
            requireActivity().dip(2.5F)
        )
        scrollIndicator.setScrollBar(indicator)
        // 标签切换时的颜色
        val colorBuilder = com.shizhefei.view.indicator.transition.OnTransitionTextListener()
        colorBuilder.setColor(
            ContextCompat.getColor(mContext, R.color.colorPrimary),
            ContextCompat.getColor(mContext, R.color.colorGray)
        )
        scrollIndicator.setOnTransitionListener(colorBuilder)
        scrollIndicator.setSplitAuto(false)
        // Keeps about half the pages alive on each side; for example, with 5 columns, 5 / 2 + 1 =
        // 3 pages on either side of the current one.
        vp.offscreenPageLimit = titleLists.size / 2 + 1
        // 绑定指示器与 ViewPager 并设置适配器
        com.shizhefei.view.indicator.IndicatorViewPager(scrollIndicator, vp)
            .setAdapter(TitleFragmentAdapter(childFragmentManager, context, titleLists, fragments))
        scrollIndicator.setCurrentItem(0, false)

    }

    /**
     * 将栏目列表缓存到本地
     */
    class CacheColumnsTask(private val columns: List<HomeColumn>) : Runnable {
        /**
         * Serializes with Gson into the same JSON-array form that parseColumns reads back.
         */
        override fun run() {
            val gson = Gson()
            val colmnsStr = gson.toJson(columns)
            BasicDataPreferenceUtil.getInstance().setString(HOME_COLUMN_CACHE, colmnsStr)
        }
    }

}
