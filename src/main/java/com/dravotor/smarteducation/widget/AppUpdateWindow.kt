/*
 * Offers an app update in a lazily built popup, then downloads and installs the APK. The update
 * button either installs a file already saved under the app's external APK folder or starts an
 * xUtils download into that path, swapping the update panel for a progress panel; errors and the
 * cancel button swap them back. A forceUpdate value of 1 makes both the secondary label and the
 * close icon finish the host activity as well. Dismissing the popup cancels any running download.
 */
package com.dravotor.smarteducation.widget

import android.app.Activity
import android.content.Context
import android.view.View

import com.hjq.toast.ToastUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.login.AppUpdateInfo
import com.dravotor.smarteducation.ui.activity.MainActivity
import com.dravotor.smarteducation.util.checkNetwork
import com.teldetia.base.util.InstallUtil

import kotlinx.android.synthetic.main.window_app_update.view.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x

import razerdp.basepopup.BaseLazyPopupWindow

import java.io.File

class AppUpdateWindow(context: Context, var updateInfo: AppUpdateInfo) :
    BaseLazyPopupWindow(context) {

    private var isDownloading = false
    private var downloadTask: Callback.Cancelable? = null
    /**
     * Resolved on first use; the name joins the app name and updateInfo.name, so a name of 1.2
     * gives APK/<app name>1.2.apk under the external files directory. It is declared above
     * apkFile, which delegates to it, so it is initialized first.
     */
    private val apkFileLazy = lazy {
        File(
            "${context.getExternalFilesDir(null)!!.path}${File.separator}APK${File.separator}",
            "${context.getString(R.string.app_name)}${updateInfo.name}.apk"
        )
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        contentView.ll_progress.visibility = View.INVISIBLE
        contentView.ll_update.visibility = View.VISIBLE
        contentView.tv_updateInfo.text = updateInfo.message
        // Label text depends on forceUpdate: an exit label when it is 1, otherwise a postpone
        // label.
        if (updateInfo.forceUpdate == 1) {
            contentView.tv_state.text = "退出"
        } else {
            contentView.tv_state.text = "以后再说"
        }
        contentView.btn_update.onClick {
            if (checkNetwork(context)) {
                // An existing file is installed directly and the download is skipped.
                if (apkFile.exists()) {
                    installFromFile(context, apkFile)
                } else {
                    contentView.ll_update.visibility = View.INVISIBLE
                    contentView.ll_progress.visibility = View.VISIBLE
                    val params = RequestParams(updateInfo.url)
                    params.setSaveFilePath(apkFile.absolutePath)
                    params.isCancelFast = true
                    downloadTask =
                        x.http().get(params, object : Callback.ProgressCallback<File> {
                            override fun onCancelled(cex: Callback.CancelledException) {
                            }

                            override fun onWaiting() {
                            }

                            override fun onSuccess(result: File?) {
                                installFromFile(context, result)
                            }

                            override fun onFinished() {
                                isDownloading = false
                            }

                            // Restores the update panel so the user can tap update again.
                            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                                ToastUtils.show("下载失败，请稍后重试")
                                contentView.ll_update.visibility = View.VISIBLE
                                contentView.ll_progress.visibility = View.INVISIBLE
                            }

                            // Percent is computed in Long before dividing; for example, current
                            // 512 of total 2048 gives 51200 / 2048 = 25%.
                            override fun onLoading(total: Long, current: Long, isDownloading: Boolean) {
                                contentView.numberProgressBar.progress = current.toInt()
                                contentView.numberProgressBar.max = total.toInt()
                                contentView.tvProgress.text = "${current * 100 / total}%"
                            }

                            override fun onStarted() {
                                isDownloading = true
                            }

                        })
                }
            } else ToastUtils.show("当前无网络，请检查您的网络设置")
        }
        contentView.tv_state.onClick {
            if (updateInfo.forceUpdate == 1) {
                // This cast requires the popup to be shown from MainActivity.
                dismiss()
                (context as MainActivity).finish()
            } else {
                dismiss()
            }
        }
        contentView.iv_close.onClick {
            if (updateInfo.forceUpdate == 1) {
                dismiss()
                (context as MainActivity).finish()
            } else {
                dismiss()
            }
        }
        // Cancels only a task that is not already cancelled, then shows the update panel again.
        contentView.btn_cancel.onClick {
            downloadTask?.run {
                if (!isCancelled) {
                    cancel()
                }
            }
            contentView.ll_update.visibility = View.VISIBLE
            contentView.ll_progress.visibility = View.INVISIBLE
        }
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.window_app_update)
    }

    /**
     * Installs whatever is at apkFile; the caller must pass an Activity.
     */
    fun installDownloadedApk(context: Context) {
        InstallUtil(context as Activity, apkFile.absolutePath).install()
    }

    // Always installs the APK at apkFile; the passed file is not used
    fun installFromFile(context: Context, file: File?) {
        InstallUtil(context as Activity, apkFile.absolutePath).install()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Stops any download still running when the popup closes, whichever control closed it.
        downloadTask?.run {
            if (!isCancelled) {
                cancel()
            }
        }

    }

    private val apkFile by apkFileLazy
}
