/*
 * Runs the settings screen and wires each entry row to an action: account, notification settings,
 * cache clearing, logout, app-store rating, app info and sharing. initData reads the login state
 * to decide whether the logout row shows. It also writes the current cache size and version into
 * the row labels and obtains the share API. initListener attaches the click handlers. onResume
 * refreshes the notification label each time the screen returns to the foreground. Sharing goes
 * from a lazily built popup, through share, to a Umeng ShareAction, and onActivityResult forwards
 * results back to the same API.
 */
package com.dravotor.smarteducation.ui.fragment.mine

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.Gravity
import android.view.View
import cn.jpush.android.api.JPushInterface
import com.hjq.toast.ToastUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.HOME_DATA
import com.dravotor.smarteducation.base.ONLINE_DATA
import com.dravotor.smarteducation.model.event.LoginStateEvent
import com.dravotor.smarteducation.ui.activity.MainActivity
import com.dravotor.smarteducation.ui.activity.login.LoginActivity
import com.dravotor.smarteducation.ui.activity.mine.AppInfoActivity
import com.dravotor.smarteducation.widget.CustomTitle
import com.dravotor.smarteducation.widget.MineQuickEntrance
import com.dravotor.smarteducation.widget.ShareWindow
import com.teldetia.base.activity.BaseActivity
import com.teldetia.base.util.DataCleanManager
import com.teldetia.base.util.FileInfoUtils
import com.teldetia.base.util.GoToScoreUtils
import com.teldetia.base.util.VersionUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.NotificationUtils
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.alert
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class SettingActivity : BaseActivity() {
    /**
     * Set in initData and read with !! by share, so it must be filled before any share click is
     * handled.
     */
    var shareApi: UMShareAPI? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_setting
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        val logout = findViewById<MineQuickEntrance>(R.id.entrance_exit)
        // Uses the base class's login check; while logged out the logout row is hidden instead of
        // leading to a confirmation for nothing.
        logout.visibility = if (isUserLogin()) View.VISIBLE else View.GONE

        updateCacheSize()
        val version = findViewById<MineQuickEntrance>(R.id.entrance_appInfo)
        // Prefixes the version name with the Chinese word for version, so the label reads for
        // example 版本1.2.0.
        version.setRightText("版本${VersionUtil.getVersionName(mContext)}")
        // share dereferences shareApi with !!, so sharing relies on initData having run first.
        shareApi = UMShareAPI.get(mContext)
    }

    override fun initListener() {
        super.initListener()
        val title = findViewById<CustomTitle>(R.id.setting_title)
        title.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                onBackPressed()
            }
        })

        val accountSettings = findViewById<MineQuickEntrance>(R.id.entrance_account)
        accountSettings.onClick {
            // Goes to account security when logged in, otherwise to login.
            if (isUserLogin()) {
                startActivity<AccountSafeActivity>()
            } else {
                startActivity<LoginActivity>()
            }
        }

        val messageSettings = findViewById<MineQuickEntrance>(R.id.entrance_message)
        messageSettings.onClick {
            // 打开通知设置
            openNotificationSettings()
        }

        val clearCache = findViewById<MineQuickEntrance>(R.id.entrance_clearCache)
        clearCache.onClick {
            // Cleaning runs synchronously inside this handler, between showing and dismissing the
            // loading dialog.
            showLoadingDialog(true)
            DataCleanManager.cleanInternalCache(mContext)
            DataCleanManager.cleanExternalCache(mContext)
            DataCleanManager.cleanFiles(mContext)
            // Writes a fixed zero-size label instead of measuring again with updateCacheSize.
            findViewById<MineQuickEntrance>(R.id.entrance_clearCache).setRightText(
                "当前缓存0M"
            )

            // Also empties the cached home and online preference stores, the same two stores
            // logout clears.
            SPUtils.getInstance(HOME_DATA).clear()
            SPUtils.getInstance(ONLINE_DATA).clear()

            ToastUtils.show("清理完成")
            dismissLoadingDialog()
        }

        val exit = findViewById<MineQuickEntrance>(R.id.entrance_exit)
        exit.onClick {
            // The dialog is shown first so its window exists, then its size is changed below.
            val dialog = alert("确定退出吗？") {
                positiveButton("确定") {
                    logout()
                }
                negativeButton("取消") {}
            }.show() as AlertDialog
            val dialogWindow = dialog.window

            val m = windowManager
            val d = m.defaultDisplay  // 为获取屏幕宽、高
            val p = dialogWindow!!.attributes  // 获取对话框当前的参数值
            // Widens the dialog to 95 percent of the screen width, for example 0.95 × 1080 = 1026
            // pixels.
            p.width = (d.width * 0.95).toInt()    // 宽度设置为屏幕的0.95
            p.gravity = Gravity.CENTER

            dialogWindow.attributes = p
        }

        val score = findViewById<MineQuickEntrance>(R.id.entrance_score)
        score.onClick {
            GoToScoreUtils.goToMarket(mContext, packageName)
        }

        val appInfo = findViewById<MineQuickEntrance>(R.id.entrance_appInfo)
        appInfo.onClick {
            startActivity<AppInfoActivity>()
        }

        val share = findViewById<MineQuickEntrance>(R.id.entrance_share)
        share.onClick {
            // The first access builds the popup through shareWindowLazy, and later clicks reuse
            // the same instance.
            val shareWindow: ShareWindow = shareWindow

            shareWindow.setPopupGravity(Gravity.BOTTOM)
            shareWindow.showPopupWindow()

            // The listener is set again on every share click, after the popup is already showing.
            shareWindow.setOnShareClickListener(object : ShareWindow.OnShareClickListener {
                override fun onShareClick(type: Int) {
                    // Maps the clicked view id to a ShareWindow type constant. Any other id shares
                    // nothing, but the popup is still dismissed below.
                    when (type) {
                        R.id.tv_pyq -> share(ShareWindow.TYPE_PYQ)
                        R.id.tv_wx -> share(ShareWindow.TYPE_WX)
                        R.id.tv_qq -> share(ShareWindow.TYPE_QQ)
                    }

                    shareWindow.dismiss()
                }

            })
        }
    }

    /**
     * 打开通知设置
     */
    fun openNotificationSettings() {
        // One intent is reused, so extras added in the first attempt are still present in the
        // fallback.
        val intent = Intent()

        try {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
            // The first intent carries the package under both the standard extra names and the
            // app_package and app_uid keys, so different settings screens can read it.
            intent.putExtra("android.provider.extra.CHANNEL_ID", applicationInfo.uid)
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // Reached when starting the notification settings throws. It opens the app's details
            // screen, identified by a package URI, instead.
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.putExtra("package", packageName)
            intent.data = Uri.fromParts("package", packageName, null)
            startActivity(intent)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands activity results to the Umeng share API so it can finish share flows that returned
        // through this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the label updates after the user comes back from the system
        // settings.
        updateMessageStatus()
    }

    private val shareWindowLazy = lazy { ShareWindow(mContext) }

    /**
     * Delegates to shareWindowLazy, which constructs ShareWindow with mContext on first use.
     */
    private val shareWindow by shareWindowLazy

    // 分享回调
    inner class ShareListener : UMShareListener {

        override fun onResult(shareMedia: SHARE_MEDIA?) {}

        /**
         * This is the only callback that reacts: it logs under the umeng tag and shows the message
         * as a toast. The others do nothing.
         */
        override fun onError(shareMedia: SHARE_MEDIA?, throwable: Throwable?) {
            Log.e("umeng", throwable!!.message ?: "")
            ToastUtils.show(throwable.message)
        }

        override fun onCancel(shareMedia: SHARE_MEDIA?) {}

        override fun onStart(shareMedia: SHARE_MEDIA?) {}
    }

    /**
     * 分享
     */
    private fun share(type: Int) {
        val web = UMWeb("https://a.app.qq.com/o/simple.jsp?pkgname=com.dravotor.smarteducation")
        // 分享标题
        web.setTitle(getString(com.umeng.R.string.app_name))// 标题
        // 分享描述
        web.description = "这里汇聚了优质的资源及应用，真正实现了教育信息一站式、教务教学精细化、学习空间网络化、家校沟通互通化的教育信息化服务环境"
        // 分享缩略图
        web.setThumb(UMImage(this, "https://assets.example/applogo/ic_launcher.png"))

        // A type outside the three constants falls through without sharing. Both WeChat targets
        // check that WEIXIN is installed, because Moments is shared through the WeChat app.
        when (type) {
            ShareWindow.TYPE_PYQ -> // 微信朋友圈
                if (shareApi!!.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    ShareAction(this)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(web)
                            .setCallback(ShareListener())
                            .share()
                } else {
                    ToastUtils.show("没有安装该应用")
                }

            ShareWindow.TYPE_QQ -> // QQ
                if (shareApi!!.isInstall(this, SHARE_MEDIA.QQ)) {
                    ShareAction(this)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .withMedia(web)
                            .setCallback(ShareListener())
                            .share()
                } else {
                    ToastUtils.show("没有安装该应用")
                }

            ShareWindow.TYPE_WX -> // 微信好友
                if (shareApi!!.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    ShareAction(this)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(web)
                            .setCallback(ShareListener())
                            .share()
                } else {
                    ToastUtils.show("没有安装该应用")
                }


        }
    }

    private fun updateCacheSize() {
        // The external cache only counts when storage is mounted. Each of the three sizes falls
        // back to 0 if measuring throws, so one failure cannot block the label.
        val externalCacheSize: Long = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            try {
                FileInfoUtils.getFileSize(externalCacheDir)
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        } else {
            0
        }

        var cacheDirSize: Long = 0
        try {
            cacheDirSize = FileInfoUtils.getFileSize(cacheDir)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var filesDirSize: Long = 0
        try {
            filesDirSize = FileInfoUtils.getFileSize(filesDir)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Sums the three sizes before formatting, for example cache 2 MB + files 3 MB + external 0
        // gives the size of 5 MB.
        findViewById<MineQuickEntrance>(R.id.entrance_clearCache).setRightText(
            "当前缓存" + FileInfoUtils.FormatFileSize(cacheDirSize + filesDirSize + externalCacheSize)
        )
    }

    /**
     * Labels the message row as enabled, or as disabled with a prompt to change it in Settings.
     */
    private fun updateMessageStatus() {
        //获取通知权限是否开启，返回true则代表开启、反之则代表关闭
        val result = NotificationUtils.areNotificationsEnabled()

        if (result) {
            findViewById<MineQuickEntrance>(R.id.entrance_message).setRightText("已开启")
        } else {
            findViewById<MineQuickEntrance>(R.id.entrance_message).setRightText("未开启，去“设置”修改")
        }
    }

    /**
     * 退出登录
     */
    private fun logout() {
        showLoadingDialog()
        // Clears the stored preferences before LoginStateEvent is posted, so subscribers that read
        // them see the logged-out state.
        preferencesUtil.clearAll()

        // 清除极光推送的绑定别名
        JPushInterface.deleteAlias(this, 1001)

        // 清除缓存的首页及在线数据
        SPUtils.getInstance(HOME_DATA).clear()
        SPUtils.getInstance(ONLINE_DATA).clear()

        dismissLoadingDialog()
        // Broadcasts the login change on the default EventBus so other screens can refresh.
        EventBus.getDefault().post(LoginStateEvent())

        val mainActivity = intentFor<MainActivity>()
        // Together with CLEAR_TOP, this brings an existing MainActivity to the front and finishes
        // activities above it, including this one, instead of stacking a new instance.
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(mainActivity)
    }

    private val baseUrlLazy = lazy { "https://gateway.example" }

}
