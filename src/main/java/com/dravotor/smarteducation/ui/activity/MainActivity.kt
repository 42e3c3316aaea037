package com.dravotor.smarteducation.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import app.api.login.AppApi
import app.api.login.LoginApi
import com.blankj.utilcode.util.ThreadUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.ROLE_ID
import com.dravotor.smarteducation.base.ThirdBackWebActivity
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.base.role_parent
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.login.AppUpdateInfo
import com.dravotor.smarteducation.model.response.message.MessageCount
import com.dravotor.smarteducation.network.RetrofitApi
import com.dravotor.smarteducation.ui.activity.home.HomeDataDetailActivity
import com.dravotor.smarteducation.ui.activity.login.LoginActivity
import com.dravotor.smarteducation.ui.fragment.DiscoverFragment
import com.dravotor.smarteducation.ui.fragment.MessageFragment
import com.dravotor.smarteducation.ui.fragment.beldelio.BeldeLioFragment
import com.dravotor.smarteducation.ui.fragment.home.HomeFragment
import com.dravotor.smarteducation.ui.fragment.mine.MineFragment
import com.dravotor.smarteducation.ui.fragment.zone.ZoneFragment2
import com.dravotor.smarteducation.util.showCenter
import com.dravotor.smarteducation.widget.AdPopup
import com.dravotor.smarteducation.widget.AppUpdateWindow
import com.dravotor.smarteducation.widget.NotifyPopup
import com.dravotor.smarteducation.widget.TabMainItem
import com.teldetia.base.activity.BaseActivity
import com.teldetia.base.util.InstallUtil
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.impl.LoadingPopupView
import com.umeng.socialize.UMShareAPI
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.NotificationUtils
import com.lxj.xpopup.XPopup
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class MainActivity : BaseActivity() {

    /**
     * Tab ids double as fragment tags. selectTab passes the id to addFragment, and restoreState
     * finds the fragments again by the same strings, so each value must stay unique and unchanged.
     */
    companion object TabIndex {

        private const val TAB_HOME = "0"
        private const val TAB_CLASS = "1"
        private const val TAB_ZONE = "2"
        private const val TAB_DISCOVER = "3"
        private const val TAB_MINE = "4"
        private const val TAB_MESSAGE = "5"

        fun getHomeTab() = TAB_HOME

        fun getClassTab() = TAB_CLASS

        fun getZoneTab() = TAB_ZONE

        fun getDiscoverTab() = TAB_DISCOVER

        fun getMineTab() = TAB_MINE

        fun getMessageTab() = TAB_MESSAGE
    }

    private var homeFragment: HomeFragment? = null
    private var beldeLioFragment: BeldeLioFragment? = null
    private var discoverFragment: DiscoverFragment? = null
    private var mineFragment: MineFragment? = null
    private var zoneFragment: ZoneFragment2? = null
    private var messageFragment: MessageFragment? = null
    private var appUpdateWindow: AppUpdateWindow? = null

    /**
     * Set by restoreState so that the first reuse of a recovered fragment shows it with
     * commitAllowingStateLoss instead of showFragment. It is cleared right after that one show. If
     * the restored tab had no saved fragment, addFragment runs instead and the flag stays set
     * until an existing fragment is next shown.
     */
    private var isRestoring = false
    private var confirmPopup: ConfirmPopupView? = null
    private var loadingPopup: LoadingPopupView? = null
    /**
     * Written only by selectTab, restoreState and initData. It is saved under "mCurrentIndex" so a
     * recreated activity reopens the same tab.
     */
    var currentIndex = TAB_HOME
        private set

    private val retrofit by lazy { RetrofitApi.getLazyInstance() }
    private val apiService by lazy {
        retrofit.createService(AppApi::class.java)
    }

    private val refreshTokenService by lazy {
        retrofit.createService(LoginApi::class.java)
    }
    /**
     * Every request below adds its subscription here in onSubscribe, and onDestroy disposes all of
     * them at once.
     */
    private val disposables = CompositeDisposable()


    override fun initData(bundle: Bundle?) {
        // 通过链接打开详情页
        val intent = intent
        // A link opens the detail screen on top of this one, and the tabs are still set up below
        // it. A missing or empty "id" parameter opens nothing.
        if (Intent.ACTION_VIEW == intent?.action) {

            val uri = getIntent().data
            if (null != uri) {
                val id = uri.getQueryParameter("id")
                // Only the id carries data; the other extras are fixed empty or zero values.
                if (id != null && id.toIntOrNull() != null) {
                    //跳转详情
                    startActivity<HomeDataDetailActivity>(
                            "id" to id.toInt(),
                            "name" to "",
                            "title" to "",
                            "des" to "",
                            "hasCollect" to 0,
                            "likeCount" to 0,
                            "hasLike" to 0,
                            "commentCount" to 0
                    )
                }
            }

        }

        // The update check runs on every creation, including recreation from saved state.
        checkAppUpdate()

        // With saved state the fragment manager may already hold tab fragments, so restoreState
        // looks them up by tag instead of creating new ones.
        if (bundle != null) {
            restoreState(bundle)
        } else {
            selectTab(TAB_HOME)
            currentIndex = TAB_HOME
        }

        ThreadUtils.runOnUiThreadDelayed(object : Runnable {
            override fun run() {
                //判断是通知否开启
                showNotifyPopup()
            }

        }, 2000)
    }


    override fun initListener() {
        // Tapping the tab that is already selected does nothing, so its fragment is not hidden and
        // shown again.
        findViewById<TabMainItem>(R.id.tab_home).onClick {
            if (currentIndex != TabIndex.getHomeTab()) {
                selectTab(TabIndex.getHomeTab())
            }
        }
        findViewById<TabMainItem>(R.id.tab_class).onClick {
            if (currentIndex != TabIndex.getClassTab()) {
                selectTab(TabIndex.getClassTab())
            }
        }
        // Zone and message need a logged-in user. Without one the login screen opens and the
        // current tab stays selected.
        findViewById<TabMainItem>(R.id.tab_zone).onClick {
            if (isUserLogin()) {
                if (currentIndex != TabIndex.getZoneTab()) {
                    selectTab(TabIndex.getZoneTab())
                }
            } else {
                startActivity<LoginActivity>()
            }
        }
        findViewById<TabMainItem>(R.id.tab_discover).onClick {
            if (currentIndex != TabIndex.getDiscoverTab()) {
                selectTab(TabIndex.getDiscoverTab())
            }
        }
        findViewById<TabMainItem>(R.id.tab_mine).onClick {
            if (currentIndex != TabIndex.getMineTab()) {
                selectTab(TabIndex.getMineTab())
            }
        }
        findViewById<TabMainItem>(R.id.tab_message).onClick {
            if (isUserLogin()) {
                //登陆
                if (currentIndex != TabIndex.getMessageTab()) {
                    selectTab(TabIndex.getMessageTab())
                }
            } else {
                startActivity<LoginActivity>()
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_main
    }

    /**
     * 切换Tab
     * @param clickIndex String
     */
    @SuppressLint("InlinedApi")
    fun selectTab(clickIndex: String) {
        // Every known fragment is hidden and every tab reset first, so only the chosen fragment
        // and tab remain visible after the switch.
        resetTabs()
        when (clickIndex) {
            // Home differs from the other tabs: it hides its label instead of recolouring it, and
            // resetTabs turns the label back on.
            TAB_HOME -> {
                qiu.niorgai.StatusBarCompat.translucentStatusBar(this, true)
                findViewById<TabMainItem>(R.id.tab_home).apply {
                    isSelected = true
                    setTextVisible(View.GONE)
                }
                if (homeFragment == null) {
                    homeFragment = HomeFragment()
                    // The tab id becomes the fragment tag, which restoreState relies on.
                    addFragment(
                            R.id.container,
                            homeFragment as HomeFragment,
                            clickIndex
                    )
                } else {
                    if (isRestoring) {
                        fragmentTransaction.show(homeFragment!!).commitAllowingStateLoss()
                        isRestoring = false
                    } else {
                        showFragment(homeFragment!!)
                    }
                }
            }
            TAB_CLASS -> {

                // API 23 and later take the first branch; older devices use the other calls with
                // the same colour.
                if (Build.VERSION.SDK_INT >= 23) {
                    qiu.niorgai.StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.c1F))
                    qiu.niorgai.StatusBarCompat.changeToLightStatusBar(this)
                } else {
                    qiu.niorgai.StatusBarCompat.cancelLightStatusBar(this)
                    qiu.niorgai.StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.c1F), 112)
                }

                findViewById<TabMainItem>(R.id.tab_class).apply {
                    isSelected = true
                    setTextColor(ContextCompat.getColor(mContext, R.color.tab_select_color))
                }
                if (beldeLioFragment == null) {
                    beldeLioFragment = BeldeLioFragment()
                    addFragment(
                            R.id.container,
                            beldeLioFragment as BeldeLioFragment,
                            clickIndex
                    )
                } else {
                    if (isRestoring) {
                        fragmentTransaction.show(beldeLioFragment!!).commitAllowingStateLoss()
                        isRestoring = false
                    } else {
                        showFragment(beldeLioFragment!!)
                    }
                }
            }
            TAB_DISCOVER -> {
                if (Build.VERSION.SDK_INT >= 23) {
                    qiu.niorgai.StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.c1F))
                    qiu.niorgai.StatusBarCompat.changeToLightStatusBar(this)
                } else {
                    qiu.niorgai.StatusBarCompat.cancelLightStatusBar(this)
                    qiu.niorgai.StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.c1F), 112)
                }
                findViewById<TabMainItem>(R.id.tab_discover).apply {
                    isSelected = true
                    setTextColor(ContextCompat.getColor(mContext, R.color.tab_select_color))
                }
                if (discoverFragment == null) {
                    discoverFragment = DiscoverFragment()
                    addFragment(
                            R.id.container,
                            discoverFragment as DiscoverFragment,
                            clickIndex
                    )
                } else {
                    if (isRestoring) {
                        fragmentTransaction.show(discoverFragment!!).commitAllowingStateLoss()
                        isRestoring = false
                    } else {
                        showFragment(discoverFragment!!)
                    }
                }
            }
            TAB_MINE -> {

                qiu.niorgai.StatusBarCompat.translucentStatusBar(this, true)
                findViewById<TabMainItem>(R.id.tab_mine).apply {
                    isSelected = true
                    setTextColor(ContextCompat.getColor(mContext, R.color.tab_select_color))
                }
                if (mineFragment == null) {
                    mineFragment = MineFragment()
                    addFragment(
                            R.id.container,
                            mineFragment as MineFragment,
                            clickIndex
                    )
                } else {
                    if (isRestoring) {
                        fragmentTransaction.show(mineFragment!!).commitAllowingStateLoss()
                        isRestoring = false
                    } else {
                        showFragment(mineFragment!!)
                    }
                }
            }
            TAB_ZONE -> {
                if (Build.VERSION.SDK_INT >= 23) {
                    qiu.niorgai.StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.tab_btn_blue))
                    qiu.niorgai.StatusBarCompat.changeToLightStatusBar(this)
                } else {
                    qiu.niorgai.StatusBarCompat.cancelLightStatusBar(this)
                    qiu.niorgai.StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.tab_btn_blue), 112)
                }
                findViewById<TabMainItem>(R.id.tab_zone).apply {
                    isSelected = true
                    setTextColor(ContextCompat.getColor(mContext, R.color.tab_select_color))
                }
                if (zoneFragment == null) {
                    zoneFragment = ZoneFragment2()
                    addFragment(
                            R.id.container,
                            zoneFragment as ZoneFragment2,
                            clickIndex
                    )
                } else {
                    if (isRestoring) {
                        fragmentTransaction.show(zoneFragment!!).commitAllowingStateLoss()
                        isRestoring = false
                    } else {
                        showFragment(zoneFragment!!)
                    }
                }
            }
            TAB_MESSAGE -> {
                if (Build.VERSION.SDK_INT >= 23) {
                    qiu.niorgai.StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.c1F))
                    qiu.niorgai.StatusBarCompat.changeToLightStatusBar(this)
                } else {
                    qiu.niorgai.StatusBarCompat.cancelLightStatusBar(this)
                    qiu.niorgai.StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.c1F), 112)
                }
                findViewById<TabMainItem>(R.id.tab_message).apply {
                    isSelected = true
                    setTextColor(ContextCompat.getColor(mContext, R.color.tab_select_color))
                }
                if (messageFragment == null) {
                    messageFragment = MessageFragment()
                    addFragment(
                            R.id.container,
                            messageFragment as MessageFragment,
                            clickIndex
                    )
                } else {
                    if (isRestoring) {
                        fragmentTransaction.show(messageFragment!!).commitAllowingStateLoss()
                        isRestoring = false
                    } else {
                        showFragment(messageFragment!!)
                    }
                }
            }
        }
        // An id matching no branch still hides every fragment, deselects every tab and is stored
        // as currentIndex.
        currentIndex = clickIndex
    }
    //重置
    private fun resetTabs() {
        if (homeFragment != null) hideFragment(homeFragment!!)
        if (beldeLioFragment != null) hideFragment(beldeLioFragment!!)
        if (zoneFragment != null) hideFragment(zoneFragment!!)
        if (discoverFragment != null) hideFragment(discoverFragment!!)
        if (mineFragment != null) hideFragment(mineFragment!!)
        if (messageFragment != null) hideFragment(messageFragment!!)

        findViewById<TabMainItem>(R.id.tab_home).isSelected = false
        findViewById<TabMainItem>(R.id.tab_class).isSelected = false
        findViewById<TabMainItem>(R.id.tab_zone).isSelected = false
        findViewById<TabMainItem>(R.id.tab_discover).isSelected = false
        findViewById<TabMainItem>(R.id.tab_mine).isSelected = false
        findViewById<TabMainItem>(R.id.tab_message).isSelected = false

        // Only home hides its label when selected, so only its label needs to be made visible
        // again.
        findViewById<TabMainItem>(R.id.tab_home).setTextVisible(View.VISIBLE)

        findViewById<TabMainItem>(R.id.tab_home).setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.tab_unselect_color
            )
        )
        findViewById<TabMainItem>(R.id.tab_class).setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.tab_unselect_color
            )
        )
        findViewById<TabMainItem>(R.id.tab_zone).setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.tab_unselect_color
            )
        )
        findViewById<TabMainItem>(R.id.tab_discover).setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.tab_unselect_color
            )
        )
        findViewById<TabMainItem>(R.id.tab_mine).setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.tab_unselect_color
            )
        )
        findViewById<TabMainItem>(R.id.tab_message).setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.tab_unselect_color
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        appUpdateWindow?.dismiss()
        confirmPopup?.dismiss()
        confirmPopup = null
        disposables.dispose()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // The downloaded package is installed only when the result is RESULT_OK for the
        // InstallUtil.UNKNOWN_CODE request.
        if (resultCode == Activity.RESULT_OK && requestCode == InstallUtil.UNKNOWN_CODE) {
            Log.e("tag", "=========================Result")
            appUpdateWindow?.installDownloadedApk(mContext)
        }
        // Every result is forwarded to UMShareAPI, whatever the request code.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * 检查 app 版本更新
     */
    fun checkAppUpdate() {
        // No loading popup is shown for this check. closeDialog in each callback does nothing
        // unless a popup was created earlier.
        apiService.getNewestAppVersion("android")
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResponse<AppUpdateInfo>> {
                override fun onNext(t: BaseResponse<AppUpdateInfo>) {
                    closeDialog()
                    val appUpdateInfo = t.data
                    handleAppUpdate(appUpdateInfo)
                }

                override fun onComplete() {
                    closeDialog()
                }

                override fun onError(e: Throwable) {
                    closeDialog()
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
            })
    }

    private fun handleAppUpdate(appUpdateInfo: AppUpdateInfo?) {
        // A code above 35 opens the update window and skips the ad. Null data shows neither.
        if (appUpdateInfo != null && appUpdateInfo.code > 35) {
            appUpdateWindow = AppUpdateWindow(mContext, appUpdateInfo)
            appUpdateWindow?.let {
                it.setPopupGravity(Gravity.CENTER)
                it.setBackPressEnable(false)
                it.setOutSideDismiss(false)
                it.showPopupWindow()
            }
        } else {
            // The ad needs all three conditions: a size of exactly "46" compared as text, a role
            // id equal to role_parent as a string, and a logged-in user.
            if (appUpdateInfo != null && appUpdateInfo.size == "46" && preferencesUtil.getString(ROLE_ID) == role_parent.toString() && isUserLogin()) {
                //显示小广告
                showAdPopup()
            }
        }
    }

    private fun showAdPopup() {
        val adPopup = AdPopup(this)
        adPopup.setAdOnClicker(object : AdPopup.AdClickListener {
            override fun onAdClick() {
                //获取token
                showDialog()
                apiService.getH5TokenInfo(
                    "http://enroll.portal.example/app-login?source=app",
                    preferencesUtil.getString(ACCESS_TOKEN)
                )
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<BaseResponse<String>> {
                        override fun onNext(t: BaseResponse<String>) {
                            closeDialog()
                            val data = t.data
                            if (data != null && data.isNotEmpty()) {
                                // Every "redirect:" in the response is removed, so "redirect:abc"
                                // becomes "abc". An empty result opens nothing.
                                val url = data.replace("redirect:", "")
                                if (url.isNotEmpty()){
                                    this@MainActivity.startActivity<ThirdBackWebActivity>(
                                        ThirdBackWebActivity.URL to url
                                    )
                                }
                            }
                            // The ad closes after any successful response, even when no page
                            // opened. On error it stays open and the message is shown instead.
                            adPopup.dismiss()


                        }

                        override fun onComplete() {
                            closeDialog()
                        }

                        override fun onError(e: Throwable) {
                            closeDialog()
                            showCenter(this@MainActivity, e.message)
                        }

                        override fun onSubscribe(d: Disposable) {
                            disposables.add(d)
                        }
                    })


            }
        })

        val builder = XPopup.Builder(this)
        builder.dismissOnBackPressed(false)
        builder.dismissOnTouchOutside(false)
        builder.asCustom(adPopup)
        adPopup.show()
    }

    //判断是否打开推送
    private fun showNotifyPopup() {
        // Shown only to logged-in users, and only when NotificationUtils.areNotificationsEnabled() returns false.
        if (!NotificationUtils.areNotificationsEnabled() && isUserLogin()) {//未开启

            val popup = NotifyPopup(this)
            popup.setAdOnClicker(object : NotifyPopup.AdClickListener {
                override fun onAdClick() {
                    openNotificationSettings()
                }
            })
            XPopup.Builder(this).asCustom(popup)
            popup.show()
        }
    }

    fun openNotificationSettings() {
        val intent = Intent()
        try {
            // 直接跳转到应用通知设置的代码:
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            // Both the platform extra names and the "app_package"/"app_uid" names are set, so the
            // one intent carries either form.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, applicationInfo.uid)
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
            startActivity(intent)
        } catch (e: Exception) {
            // Any exception from the first startActivity falls back to the app details screen.
            e.printStackTrace()
            // 出现异常则跳转到应用设置界面
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", packageName, null)
            // The same Intent is reused, so the extras from the first attempt are still on it.
            intent.putExtra("package", packageName)
            startActivity(intent)
        }
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        // A missing or empty saved index falls back to home.
        currentIndex = if (savedInstanceState?.getString(
                "mCurrentIndex"
            ).isNullOrEmpty()
        ) TAB_HOME else savedInstanceState?.getString(
            "mCurrentIndex"
        ).toString()
        isRestoring = true
        // Each lookup gives null when no fragment with that tag existed before recreation.
        // selectTab then creates a new one for that tab.
        homeFragment = supportFragmentManager.findFragmentByTag(TAB_HOME) as HomeFragment?
        beldeLioFragment =
                supportFragmentManager.findFragmentByTag(TAB_CLASS) as BeldeLioFragment?
        discoverFragment =
                supportFragmentManager.findFragmentByTag(TAB_DISCOVER) as DiscoverFragment?
        mineFragment = supportFragmentManager.findFragmentByTag(TAB_MINE) as MineFragment?
        zoneFragment = supportFragmentManager.findFragmentByTag(TAB_ZONE) as ZoneFragment2?
        messageFragment =
                supportFragmentManager.findFragmentByTag(TAB_MESSAGE) as MessageFragment?


        selectTab(currentIndex)

    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read in restoreState.
        outState.putString("mCurrentIndex", currentIndex)
    }

    override fun onNewIntent(intent: Intent?) {
        // Same link handling as initData, for a new intent delivered while this activity already
        // exists.
        super.onNewIntent(intent)
        // 通过链接打开详情页
        if (Intent.ACTION_VIEW == intent?.action) {
            val uri = intent?.data
            if (null != uri) {
                val id = uri.getQueryParameter("id")
                if (id != null && id.toIntOrNull() != null) {
                    //跳转详情
                    startActivity<HomeDataDetailActivity>(
                            "id" to id.toInt(),
                            "name" to "",
                            "title" to "",
                            "des" to "",
                            "hasCollect" to 0,
                            "likeCount" to 0,
                            "hasLike" to 0,
                            "commentCount" to 0
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        //检查小红点
        if (isUserLogin()) {
            // Runs on every resume, so the dot reflects messages that arrived while another screen
            // was open.
            val user_id = preferencesUtil.getString(USER_ID)
            val tokenStr = preferencesUtil.getString(ACCESS_TOKEN)
            // The last-read time is stored per user, keyed by the user id followed by
            // "key_last_time". A fixed default applies when nothing is saved.
            val lastTime = preferencesUtil.getString(
                    "${user_id}key_last_time",
                    "2021-09-01 00:00:00"
            )
            val timeStr = TimeUtils.string2Millis(lastTime)
            val lastTime2 = TimeUtils.millis2String(timeStr + 1000)

            apiService.getMessageTypeCount(user_id, tokenStr, 2, "002", lastTime2)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<BaseResponse<MessageCount>> {
                        override fun onNext(t: BaseResponse<MessageCount>) {
                            // The dot shows only when the response code is 200 and the count is
                            // above zero. Any other response or an error hides it, and onComplete
                            // leaves it as it is.
                            if (t.code == 200 && t.data.messageCount > 0) {
                                findViewById<TabMainItem>(R.id.tab_message).setDotVisible(true)
                            } else {
                                findViewById<TabMainItem>(R.id.tab_message).setDotVisible(false)
                            }
                        }

                        override fun onError(e: Throwable) {
                            findViewById<TabMainItem>(R.id.tab_message).setDotVisible(false)
                        }

                        override fun onComplete() {

                        }

                        override fun onSubscribe(d: Disposable) {
                            disposables.add(d)
                        }
                    })
        }
    }

    /**
     * 显示Dialog
     */
    fun showDialog() {
        // One loading popup is reused: an open one is dismissed first, and the instance is built
        // only once.
        if (loadingPopup != null) {
            loadingPopup?.dismiss()
        }
        if (loadingPopup == null) {
            val builder = XPopup.Builder(this)
            builder.hasShadowBg(false)
            loadingPopup = builder.asLoading(
                    null,
                    R.layout.my_loading_popup_layout
            )
        }
        loadingPopup?.show()
    }

    /**
     * 关闭Dialog
     */
    fun closeDialog() {
        // Dismisses the popup without clearing the field, so showDialog reuses the same one.
        if (loadingPopup != null) {
            loadingPopup?.dismiss()
        }

    }
}
