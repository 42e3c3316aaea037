/*
 * Shows a course file or a single linked file. initData reads the intent extras to choose the
 * source, sets the header, and calls downloadAndPreview. That method reuses a copy cached in the
 * app's external files directory, or downloads one while a progress ring and status labels update.
 * showPreview then opens the file in the page or in QbSdk's file reader, and records startTime.
 * Leaving by the system back key or either back icon goes through saveStudyRecordAndFinish. For
 * chapter sources, that method sends a study record through the presenter, using the spaceId,
 * courseId and chapter set in initData.
 */
package com.dravotor.smarteducation.ui.activity.curriculum

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.Gson
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.model.response.curriculum.CurriculumDetailData
import com.dravotor.smarteducation.util.getFileType
import com.dravotor.smarteducation.util.makeGone
import com.dravotor.smarteducation.util.makeVisible
import com.dravotor.smarteducation.widget.CircleProgressBar
import com.dravotor.smarteducation.widget.SuperFileView2
import com.teldetia.base.activity.BaseMvpActivity
import com.teldetia.base.presenter.PresenterFactory
import com.tencent.smtt.sdk.QbSdk

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils

import app.curriculum.presenter.CurriculumLivePresenter
import f.j.a.c.curriculum.CurriculumPlainView

import java.io.File

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x

/**
 * The activity is its own CurriculumPlainView; the presenter is used here only to send the study
 * record.
 */
class FilePreActivity : BaseMvpActivity<CurriculumLivePresenter, CurriculumPlainView>(),
		CurriculumPlainView {

	/**
	 * The factory returns one shared instance, so every activity gets its presenter from the same
	 * factory object.
	 */
	override fun getPresenterFactory(): PresenterFactory<CurriculumLivePresenter> {
		return FilePresenterFactory.getInstance()
	}

	override fun reloadData() {
	}

	override fun getLayoutRes(): Int {
		return R.layout.activity_file_preview
	}

	/**
	 * The network check only shows or hides a notice; the download is tried either way.
	 */
	override fun initData() {
		super.initData()
		if(!NetworkUtils.isConnected()){
			findViewById<TextView>(R.id.tv_net_enr).makeVisible()
		}else{
			findViewById<TextView>(R.id.tv_net_enr).makeGone()
		}
		BarUtils.setStatusBarLightMode(this, true)
		// progressBar is lateinit and must be set here, before any download callback touches it.
		progressBar = (findViewById<View>(R.id.cp_progress) as CircleProgressBar)
		// The "from" extra selects the source: 1 is a course chapter given as JSON, 2 is a bare
		// fileUrl plus fileName. Any other value, including the missing-extra default of -1, loads
		// nothing.
		fromType = intent.getIntExtra("from", -1)
		when {
			fromType == 1 -> {
				spaceId = intent.getStringExtra("spaceId")
				courseId = intent.getIntExtra("courseId", -1)
				entityJson = intent.getStringExtra("entity")
				// If the entity extra is missing, fromJson returns null, so the let block is
				// skipped and nothing loads.
				chapter = Gson().fromJson(entityJson, CurriculumDetailData.CourseChapterInfo.Children::class.java)
				chapter?.let {
					LogUtils.d("entity:$it")
					setFileHeader(it.name, it.url)
					downloadAndPreview(it.url)
				}
			}
			fromType == 2 -> {
				val fileUrl = intent.getStringExtra("fileUrl")
				val fileName = intent.getStringExtra("fileName")
				setFileHeader(fileName, fileUrl!!)
				downloadAndPreview(fileUrl)
			}
		}
	}

	/**
	 * The name fills both the body label and the title bar. The icon is chosen from the string
	 * getFileType returns: doc/docx, ppt/pptx and xls/xlsx pairs share icons, and anything else
	 * gets the unknown icon.
	 */
	private fun setFileHeader(fileName: String?, fileUrl: String) {
		findViewById<TextView>(R.id.tv_file_name).text = fileName
		findViewById<TextView>(R.id.tv_title_name).text = fileName
		when (getFileType(fileUrl)) {
			"doc" -> findViewById<ImageView>(R.id.iv_file_icon).setImageResource(R.drawable.icon_word_detail)
			"pdf" -> findViewById<ImageView>(R.id.iv_file_icon).setImageResource(R.drawable.icon_pdf_detail)
			"ppt" -> findViewById<ImageView>(R.id.iv_file_icon).setImageResource(R.drawable.icon_ppt_detail)
			"xls" -> findViewById<ImageView>(R.id.iv_file_icon).setImageResource(R.drawable.icon_excel_detail)
			"docx" -> findViewById<ImageView>(R.id.iv_file_icon).setImageResource(R.drawable.icon_word_detail)
			"pptx" -> findViewById<ImageView>(R.id.iv_file_icon).setImageResource(R.drawable.icon_ppt_detail)
			"xlsx" -> findViewById<ImageView>(R.id.iv_file_icon).setImageResource(R.drawable.icon_excel_detail)
			else -> findViewById<ImageView>(R.id.iv_file_icon).setImageResource(R.drawable.icon_unknow_detail)
		}
	}

	/**
	 * A record is sent only for chapter sources and only once a preview has started (startTime
	 * set). It uses the stored start time and now as the end time. A download still running
	 * therefore sends no record.
	 */
	private fun saveStudyRecordAndFinish() {
		if (fromType == 1) {
			//保存学习记录
			if (!startTime.isNullOrEmpty() && spaceId != null) {
				LogUtils.d("startTime=$startTime\nendTime=${TimeUtils.getNowString()}")
				mPresenter.fetchLiveStatus(spaceId!!, preferencesUtil.getString(ACCESS_TOKEN), courseId!!,
						chapter!!.id.toLong(), chapter!!.type, preferencesUtil.getString(USER_ID, ""),
						chapter!!.id.toLong(), startTime!!, TimeUtils.getNowString())
			}
		}
		// RESULT_OK is set whether or not a record was sent.
		this.setResult(RESULT_OK)
		this.finish()
	}

	private var entityJson: String? = null
	private var chapter: CurriculumDetailData.CourseChapterInfo.Children? = null
	private var spaceId: String? = null

	private var courseId: Int? = null

	/**
	 * This stays null until showPreview runs, and it gates the study record.
	 */
	private var startTime: String? = null
	private lateinit var progressBar: CircleProgressBar

	/**
	 * Both back icons share the system back path, so every exit records the same way.
	 */
	override fun initListener() {
		super.initListener()
		findViewById<ImageView>(R.id.iv_back).onClick { saveStudyRecordAndFinish() }
		findViewById<ImageView>(R.id.iv_back_title).onClick { saveStudyRecordAndFinish() }
	}

	override fun onBackPressed() {
		saveStudyRecordAndFinish()
	}

	override fun onDestroy() {
		// The pending download is cancelled first; if onCancelled is reported, it deletes the
		// partial file.
		downloadTask?.cancel()
		super.onDestroy()
		findViewById<SuperFileView2>(R.id.super_file_view).stopReader()
	}

	/**
	 * This stays null when the file was already cached and no request was made.
	 */
	private var downloadTask: Callback.Cancelable? = null
	private var fromType = -1

	/**
	 * 展示文件
	 */
	private fun showPreview(file: File) {

		// preview start time, sent with the study record when leaving
		startTime = TimeUtils.getNowString()
		// with the "hasLoad" flag set the file is shown in the page, otherwise QbSdk's file reader opens it
		if (SPUtils.getInstance().getBoolean("hasLoad")) {
			findViewById<RelativeLayout>(R.id.rl_preview).makeGone()
			findViewById<LinearLayout>(R.id.ll_preview).makeVisible()
			findViewById<SuperFileView2>(R.id.super_file_view).openFile(file)
		} else {
			findViewById<RelativeLayout>(R.id.rl_preview).makeVisible()
			findViewById<LinearLayout>(R.id.ll_preview).makeGone()
			QbSdk.openFileReader(this, file.absolutePath, null, FileReaderCallback())
		}

	}

	/**
	 * A cached file opens at once with no request, so nothing here checks whether it is current.
	 */
	private fun downloadAndPreview(fileUrl: String) {
		// For ".../b.pdf" the cache name is the whole URL's hashCode() + ".pdf". The same URL
		// always maps to the same cached file. A URL with no "." uses the whole URL as the
		// extension.
		val fileEndWith = fileUrl.substringAfterLast(".")
		val realFileName = fileUrl.hashCode()
		val file = File(this.getExternalFilesDir(null), "$realFileName.$fileEndWith")
		if (FileUtils.isFileExists(file)) {
			//文件已存在
			LogUtils.d(file.absoluteFile.toString())
			showPreview(file)
		} else {
			//文件不存在,开始下载
			val targetUrl = file.absolutePath
			val params = RequestParams(fileUrl)
			// Saving straight to the cache path with auto-rename off keeps the computed name, so
			// the existence check finds the file next time.
			params.setSaveFilePath(targetUrl)
			params.isCancelFast = true
			params.isAutoRename = false
			downloadTask = x.http().get(params, object : Callback.ProgressCallback<File> {
				// The preview opens the computed path rather than the result argument, which
				// points to the same file because renaming is off.
				override fun onSuccess(result: File?) {
					Log.i("file", "下载成功")
					dismissLoadingDialog()
					progressBar.setStatus(CircleProgressBar.Status.Finish)
					findViewById<TextView>(R.id.btn_download).text = "下载完成"
					showPreview(file)
				}

				override fun onWaiting() {
					Log.i("file", "等待下载")
				}

				override fun onStarted() {
					Log.i("file", "开始下载")
					showLoadingDialog()
					// The ring is reset to 0 so it starts empty before the first onLoading call.
					progressBar.setProgress(0)
					progressBar.setStatus(CircleProgressBar.Status.Waiting)
					findViewById<TextView>(R.id.btn_download).text = "开始下载"

				}

				override fun onLoading(total: Long, current: Long, isDownloading: Boolean) {
					Log.i("file", "正在下载中......")
					val detail = StringUtils.format("下载中(%s/%s)", ConvertUtils.byte2FitMemorySize(current), ConvertUtils.byte2FitMemorySize(total))
					findViewById<TextView>(R.id.tv_download_detail).text = detail
					progressBar.setStatus(CircleProgressBar.Status.Loading)
					findViewById<TextView>(R.id.btn_download).setText("正在下载")
					// The product is computed in Long, so current*100 cannot overflow for large
					// files. For example, 1,048,576 of 4,194,304 bytes gives 25. At 100 the ring
					// switches to Finish and the label shows total/total.
					val progress = ((current * 100) / total).toInt()
					if (progress >= 100) {
						progressBar.setStatus(CircleProgressBar.Status.Finish)
						this@FilePreActivity.findViewById<TextView>(R.id.btn_download).text = "下载完成"
						this@FilePreActivity.findViewById<TextView>(R.id.tv_download_detail).text = StringUtils.format("下载完成(%s/%s)", ConvertUtils.byte2FitMemorySize(total), ConvertUtils.byte2FitMemorySize(total))
					} else {
						progressBar.setProgress(progress)
					}
				}

				override fun onError(ex: Throwable?, isOnCallback: Boolean) {
					Log.i("file", "下载失败")
					dismissLoadingDialog()
					// The partial file is deleted on failure; otherwise the existence check would
					// later treat a broken file as cached.
					file.delete()
				}

				override fun onCancelled(cex: Callback.CancelledException?) {
					Log.i("file", "取消下载")
					dismissLoadingDialog()
					file.delete()
				}

				// This runs after success, error or cancel as well, so the dialog is dismissed
				// again here.
				override fun onFinished() {
					Log.i("file", "结束下载")
					dismissLoadingDialog()
				}
			})
		}
	}
}
