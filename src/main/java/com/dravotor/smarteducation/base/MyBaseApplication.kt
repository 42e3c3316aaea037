/*
 * Runs once per process before any screen. It first stores the application context for static
 * access. It then sets up the preferences, the network layer, the utility and toast libraries,
 * LoadSir's page states, the refresh layout defaults, push, sharing, the X5 web core and the OSS
 * uploader. Because context is set first, anything that reads constant.getAppContext during the
 * rest of onCreate finds it.
 */
package com.dravotor.smarteducation.base

import android.app.Application
import android.content.Context
import app.oss.OssUploader
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.hjq.toast.ToastUtils
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.teldetia.base.loadsir.EmptyCallback
import com.teldetia.base.loadsir.ErrorCallback
import com.teldetia.base.loadsir.LoadingCallback
import com.teldetia.base.loadsir.TimeoutCallback
import com.teldetia.base.preference.BasePreferences
import com.teldetia.network.base.NetworkApi
import com.tencent.smtt.sdk.QbSdk
import com.umeng.socialize.UMShareAPI
import org.xutils.x

/**
 * The application: sets up the preferences, the network layer and the outside SDKs.
 */
class MyBaseApplication : Application() {

    /**
     * Lets callers write constant.getAppContext() and returns the stored application context.
     */
    object constant {
        fun getAppContext(): Context = context
    }

    companion object {
        /**
         * Set at the start of onCreate, and any read before that throws
         * UninitializedPropertyAccessException. It holds the application, not an activity, so it
         * keeps no screen alive.
         */
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        BasePreferences.sApplication = this
        NetworkApi.init(NetworkRequestInfo(this))
        Utils.init(this)
        ToastUtils.init(this)
        x.Ext.init(this)
        // Registers the four page states a LoadSir service can switch to; a callback not added
        // here cannot be shown.
        LoadSir.beginBuilder()
            .addCallback(LoadingCallback())
            .addCallback(EmptyCallback())
            .addCallback(ErrorCallback())
            .addCallback(TimeoutCallback())
            .commit()
        // Every SmartRefreshLayout that sets no header or footer of its own gets these classic
        // ones.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
        JPushInterface.setDebugMode(false)
        JPushInterface.init(this)
        UMShareAPI.get(this)
        QbSdk.initX5Environment(this, object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {}

            // the X5 core's load result: FilePreActivity shows documents in its page when it loaded
            override fun onViewInitFinished(loaded: Boolean) {
                // Written only when the callback fires, so a read of "hasLoad" before then gets
                // the caller's default.
                SPUtils.getInstance().put("hasLoad", loaded)
            }
        })
        OssUploader.getInstance().initClient(this)
    }
}
