/*
 * Shows and submits a zone activity's summary in two tabs: personal (tabIndex 1, summary type 1)
 * and organization (tabIndex 2, type 2). initView binds the views and wires the post button and
 * tab switch, and initData then sets up the attachment lists and observes three LiveData streams
 * from the activity-scoped ZoneActivityViewModel. firstLoadData requests the summaries and the
 * summary config, whose observers fill summary/orgSummary and call refreshUi. Pictures go from the
 * add footer through a storage permission check, the Matisse picker (request code 31 or 32) and
 * onActivityResult, where the 3-picture limit is checked, and are then uploaded to OSS one at a
 * time. Each upload that succeeds adds a PicEntity to the current tab's grid, and posting joins
 * those URLs and names with commas, then reloads everything when the post result arrives.
 */
package com.dravotor.smarteducation.ui.activity.zone.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.flyco.tablayout.SegmentTabLayout
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.discuss.ChoosePicPublishAdapter
import com.dravotor.smarteducation.adapter.zone.EnclosureAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.LazyFragment
import com.dravotor.smarteducation.model.response.Status
import com.dravotor.smarteducation.model.response.discuss.PicEntity
import com.dravotor.smarteducation.model.response.zone.SummaryEnclosure
import com.dravotor.smarteducation.model.response.zone.ZoneActivity
import com.dravotor.smarteducation.model.response.zone.ZoneActivitySummary
import com.dravotor.smarteducation.ui.activity.beldelio.ThirdPlayerActivity
import com.dravotor.smarteducation.ui.activity.curriculum.FilePreActivity
import com.dravotor.smarteducation.ui.activity.zone.discuss.GifSizeFilter
import com.dravotor.smarteducation.util.ImageLoader
import com.dravotor.smarteducation.util.makeGone
import com.dravotor.smarteducation.util.makeVisible
import com.teldetia.base.preference.PreferencesUtil
import com.lxj.xpopup.impl.LoadingPopupView
import com.zhihu.matisse.MimeType
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import app.remote.AppFactory
import app.oss.OssUploader
import app.main.core.ui.activity.zone.file.FileTypes
import org.jetbrains.anko.sdk27.coroutines.onClick
import com.dravotor.smarteducation.util.showCenter

/**
 * Keeps two parallel sets of views and state, one per tab. tabIndex decides which set refreshUi,
 * the post button and the upload callbacks act on.
 */
class ActivitySummaryFragment : LazyFragment() {
    private lateinit var segmentTabLayout: SegmentTabLayout
    private val tabTitles = arrayOf("", "")

    private lateinit var ivPost: ImageView
    /**
     * 1 means personal and 2 means organization. It is derived from the tab position (0 → 1,
     * anything else → 2), sent as the type in postSummary, and matches result.type in the
     * summaries observer.
     */
    private var tabIndex = 1

    private lateinit var svPost: NestedScrollView
    private lateinit var llPostFinished: LinearLayout
    private lateinit var llPersonal: LinearLayout
    private lateinit var llOrg: LinearLayout

    private lateinit var rvChoosePic: RecyclerView
    private lateinit var choosePicAdapter: ChoosePicPublishAdapter
    /**
     * The "add picture" footer of the personal grid. onActivityResult removes it when a pick would
     * bring the grid to 3 pictures. It is re-added when a deletion leaves 2, or by
     * restoreAddButton after a failed upload.
     */
    private lateinit var footView: View

    private lateinit var rvChoosePicOrg: RecyclerView
    private lateinit var choosePicAdapterOrg: ChoosePicPublishAdapter
    private lateinit var footViewOrg: View

    private lateinit var etText: EditText
    private lateinit var etTextOrg: EditText

    private lateinit var tvDeadline: TextView

    private lateinit var tvContentPersonal: TextView
    private lateinit var tvContentOrg: TextView

    /**
     * refreshUi checks this first. When it is true, the input area is hidden, the finished view is
     * shown and posting is disabled, whatever the tab.
     */
    private var overLimit = false
    /**
     * Set by refreshUi from whether the loaded summary for that tab has content. While set, the
     * post button refuses to submit that tab again.
     */
    private var personalSubmitted = false
    private var orgSubmitted = false

    /**
     * Filled from the summaries observer by type. null means nothing was returned for that type,
     * which refreshUi treats as a fresh editable form. When present, its id is sent as summaryId
     * on post.
     */
    private var summary: ZoneActivitySummary? = null
    private var orgSummary: ZoneActivitySummary? = null

    private lateinit var personalRv: RecyclerView
    /**
     * Created in initData, so refreshUi's safe-call setList does nothing if it runs before
     * initData.
     */
    private var enclosureAdapter: EnclosureAdapter? = null

    private lateinit var organizationRv: RecyclerView
    private var enclosureAdapterOrg: EnclosureAdapter? = null

    /**
     * Created once on first upload and reused. showUploadDialog shows it, and the upload chain
     * dismisses it after the last file in the batch.
     */
    private var loadingPopup: LoadingPopupView? = null

    companion object {
        /**
         * Stores the space id and a ZoneActivity serialized as JSON. Both loadSummaries and the
         * post handler read these keys back and parse the JSON each time to get activityId.
         */
        fun newInstance(spaceId: String?, dataString: String?) =
            ActivitySummaryFragment().apply {
                arguments = Bundle().apply {
                    putString("key_extra_space_id", spaceId)
                    putString("key_extra_data_string", dataString)
                }
            }
    }

    private fun initOrgView(view: View) {
        organizationRv = view.findViewById(R.id.recycler_view_org_enclosure)
        // Nested scrolling is off so the list lays out inside the outer scroll view instead of
        // scrolling on its own.
        organizationRv.isNestedScrollingEnabled = false
        organizationRv.isFocusableInTouchMode = false

        etTextOrg = view.findViewById(R.id.et_text_org)
        // While a finger is down on the editor, the parent may not intercept, so the EditText can
        // scroll its own text inside the scroll view. ACTION_UP hands interception back. Returning
        // false leaves normal EditText handling (focus, cursor) intact.
        etTextOrg.setOnTouchListener { v, event ->
            v?.parent?.requestDisallowInterceptTouchEvent(true)
            if (event?.action == MotionEvent.ACTION_UP) {
                v?.parent?.requestDisallowInterceptTouchEvent(false)
            }
            return@setOnTouchListener false
        }

        rvChoosePicOrg = view.findViewById(R.id.rv_choose_pic_org)
        rvChoosePicOrg.apply {
            // Three columns with vertical scrolling turned off, so pictures wrap into rows and the
            // outer scroll view does the scrolling.
            layoutManager = object : GridLayoutManager(requireContext(), 3) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            isNestedScrollingEnabled = false
            choosePicAdapterOrg = ChoosePicPublishAdapter(mutableListOf())
            adapter = choosePicAdapterOrg
        }

        footViewOrg =
            layoutInflater.inflate(R.layout.view_summary_pic_add, rvChoosePicOrg, false)
        choosePicAdapterOrg.addFooterView(footViewOrg)
        footViewOrg.onClick {
            // Asks for the storage permission group before every pick. Request code 32 marks the
            // organization grid, and onActivityResult uses it to route the result.
            PermissionUtils.permission("STORAGE").callback(object :
                PermissionUtils.SingleCallback {
                override fun callback(
                    isAllGranted: Boolean,
                    granted: List<String>,
                    deniedForever: List<String>,
                    denied: List<String>
                ) {
                    if (isAllGranted) {
                        // Refuses to open the picker once the organization grid already holds 3
                        // pictures.
                        if (choosePicAdapterOrg.data.size >= 3) {
                            showCenter("最多只能选择3张图片")
                            return
                        }
                        openPicker(32)
                    } else {
                        showCenter("需要存储权限")
                    }
                }

            }).request()
        }

        choosePicAdapterOrg.footerViewAsFlow = true
        // Any child click is treated as deleting that picture. The footer is re-added only on the
        // drop to 2, because at 3 it was removed. For example, with three pictures, deleting one
        // leaves 2 and the footer comes back; deleting from 2 to 1 changes nothing, since the
        // footer is still attached.
        choosePicAdapterOrg.setOnItemChildClickListener { _, _, position ->
            choosePicAdapterOrg.removeAt(position)
            if (choosePicAdapterOrg.data.size == 2) {
                choosePicAdapterOrg.addFooterView(footViewOrg)
            }
        }
    }

    private fun initPersonalView(view: View) {
        llPersonal = view.findViewById(R.id.ll_personal)
        personalRv = view.findViewById(R.id.recycler_view_personal_enclosure)
        personalRv.isNestedScrollingEnabled = false
        personalRv.isFocusableInTouchMode = false
        // The list's size does not change with its contents, so adapter updates need no re-measure
        // of the RecyclerView itself.
        personalRv.setHasFixedSize(true)

        etText = view.findViewById(R.id.et_text)
        etText.setOnTouchListener { v, event ->
            v?.parent?.requestDisallowInterceptTouchEvent(true)
            if (event?.action == MotionEvent.ACTION_UP) {
                v?.parent?.requestDisallowInterceptTouchEvent(false)
            }
            return@setOnTouchListener false
        }

        //选择图片
        rvChoosePic = view.findViewById(R.id.rv_choose_pic)
        rvChoosePic.apply {
            layoutManager = object : GridLayoutManager(requireContext(), 3) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            isNestedScrollingEnabled = false
            choosePicAdapter = ChoosePicPublishAdapter(mutableListOf())
            adapter = choosePicAdapter
        }
        // The same footer and picker flow as the organization grid, but with request code 31 so
        // the result lands in choosePicAdapter.
        footView = layoutInflater.inflate(R.layout.view_summary_pic_add, rvChoosePic, false)
        choosePicAdapter.addFooterView(footView)
        footView.onClick {
            PermissionUtils.permission("STORAGE").callback(object :
                PermissionUtils.SingleCallback {
                override fun callback(
                    isAllGranted: Boolean,
                    granted: List<String>,
                    deniedForever: List<String>,
                    denied: List<String>
                ) {
                    if (isAllGranted) {
                        if (choosePicAdapter.data.size >= 3) {
                            showCenter("最多只能选择3张图片")
                            return
                        }
                        openPicker(31)
                    } else {
                        showCenter("需要存储权限")
                    }
                }

            }).request()
        }

        choosePicAdapter.footerViewAsFlow = true
        choosePicAdapter.setOnItemChildClickListener { _, _, position ->
            choosePicAdapter.removeAt(position)
            // Brings the footer back after a deletion from a full grid of 3, mirroring its removal
            // in onActivityResult.
            if (choosePicAdapter.data.size == 2) {
                choosePicAdapter.addFooterView(footView)
            }
        }
    }

    /**
     * Makes both read-only content views transparent. initView calls it once after both views have
     * been found.
     */
    private fun clearTabBackgrounds(view: View) {
        tvContentPersonal.setBackgroundColor(Color.TRANSPARENT)
        tvContentOrg.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * true shows the editor and picture grid and hides the rendered text; false does the reverse.
     * refreshUi chooses based on whether a submitted summary exists.
     */
    private fun showOrgInput(show: Boolean) {
        if (show) {
            makeVisible(etTextOrg)
            makeGone(tvContentOrg)
            makeVisible(rvChoosePicOrg)
        } else {
            makeVisible(tvContentOrg)
            makeGone(etTextOrg)
            makeGone(rvChoosePicOrg)
        }
    }

    private fun showPersonalInput(show: Boolean) {
        if (show) {
            makeVisible(etText)
            makeGone(tvContentPersonal)
            makeVisible(rvChoosePic)
        } else {
            makeVisible(tvContentPersonal)
            makeGone(etText)
            makeGone(rvChoosePic)
        }
    }

    /**
     * Sends two requests for the same space and activity, the summary list and the summary config.
     * Their results arrive through the LiveData observers set up in initData. A missing space id
     * is sent as an empty string here.
     */
    private fun loadSummaries() {
        val spaceId = arguments?.getString("key_extra_space_id") ?: ""
        val ext = arguments?.getString("key_extra_data_string")
        val activity = GsonUtils.fromJson(ext, ZoneActivity::class.java)
        viewModelAccess.fetchZoneSummary(
            spaceId,
            activity.activityId,
            PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
        )
        viewModelAccess.fetchZoneSummaryConfig(
            spaceId,
            activity.activityId,
            PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
        )
    }

    private fun setTabColors() {
        segmentTabLayout.indicatorColor = (Color.parseColor(""))
        segmentTabLayout.setTextSelectColor(Color.parseColor(""))
        segmentTabLayout.setTextUnselectColor(Color.parseColor(""))
    }

    /**
     * Remaining slots are 3 minus the current count, e.g. 1 existing picture gives
     * maxSelectable(2). Code 31 reads the personal grid and any other code reads the organization
     * grid. The result comes back to onActivityResult with the same code.
     */
    private fun openPicker(requestCode: Int) {
        val size = if (requestCode == 31) choosePicAdapter.data.size else choosePicAdapterOrg.data.size
        val count = 3 - size
        com.zhihu.matisse.Matisse.from(this)
            .choose(MimeType.ofImage(), false)
            .countable(true)
            .capture(true)
            .captureStrategy(com.zhihu.matisse.internal.entity.CaptureStrategy(true, "${requireContext().packageName}.fileprovider", ""))
            .maxSelectable(count)
            .addFilter(GifSizeFilter(320, 320, 5 * 1024 * 1024))
            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(com.zhihu.matisse.engine.impl.GlideEngine())
            .setOnSelectedListener { _, pathList ->
                Log.e("onSelected", "onSelected: pathList=$pathList")
            }
            .showSingleMediaType(true)
            .originalEnable(true)
            .maxOriginalSize(10)
            .autoHideToolbarOnSingleTap(true)
            .setOnCheckedListener { isChecked ->
                Log.e("isChecked", "onCheck: isChecked=$isChecked")
            }
            .forResult(requestCode)
    }

    /**
     * Does nothing for a null or empty list. Any popup already showing is dismissed before showing
     * it again. Only the first upload is started here; uploadPicture moves through the rest of the
     * list itself.
     */
    private fun showUploadDialog(pathList: List<String>?) {
        if (pathList.isNullOrEmpty()) return
        loadingPopup?.dismiss()
        if (loadingPopup == null) loadingPopup = com.lxj.xpopup.XPopup.Builder(requireContext()).asLoading("")
        loadingPopup?.show()
        val size = pathList.size
        uploadPicture(0, pathList[0], pathList, size)
    }

    /**
     * Re-renders the current tab from overLimit, tabIndex and the loaded summary. A summary with
     * empty content stays editable. One with content is shown as rich text with its attachments
     * and marked submitted. No summary at all gives an editable form with posting enabled.
     */
    private fun refreshUi() {
        // 超出提交限制时隐藏输入区，禁用提交按钮，显示已提交
        if (overLimit) {
            makeGone(svPost)
            makeVisible(llPostFinished)
            ivPost.setBackgroundResource(R.drawable.btn_post_disable)
            ivPost.isEnabled = false
            setTabColors()
        } else {
            makeVisible(svPost)
            makeGone(llPostFinished)

            if (tabIndex == 1) {//个人
                makeGone(llOrg)
                makeVisible(llPersonal)
                LogUtils.d(summary)
                val current = summary
                if (current != null) {
                    if (current.content.isNullOrEmpty()) {//如果还没提交
                        etText.isEnabled = true
                        personalSubmitted = false
                        svPost.setBackgroundResource(R.drawable.bg_white_frame)
                    } else {//已提交
                        personalSubmitted = true
                        showPersonalInput(false)
                        svPost.setBackgroundResource(0)
                        // Rich text is rendered into the read-only view so submitted content keeps
                        // its formatting.
                        val md1 = com.zzhoujay.richtext.RichText.from(current.content)
                        md1.into(tvContentPersonal)

                        // fileUrl and fileName are comma-separated lists paired by position.
                        val fileUrlList = summary?.fileUrl?.split(",")
                        val fileNameList = summary?.fileName?.split(",")
                        val enclosureList = mutableListOf<SummaryEnclosure>()
                        // Both lists must be non-empty and the same length, and empty URL entries
                        // are skipped. Example: urls "a.jpg,,b.pdf" with names "x,y,z" gives (x,
                        // a.jpg) and (z, b.pdf). Two urls against three names give an empty list,
                        // which replaces anything shown before.
                        if (!fileNameList.isNullOrEmpty() && !fileUrlList.isNullOrEmpty() && fileUrlList.size == fileNameList.size) {
                            fileUrlList.forEachIndexed { fIndex, f ->
                                if (f.isNotEmpty()) {
                                    enclosureList.add(SummaryEnclosure(fileNameList[fIndex], f))
                                }
                            }
                        }
                        enclosureAdapter?.setList(enclosureList)
                    }
                } else {
                    // No summary of this type exists yet, so the personal form is opened for a
                    // first submission.
                    ivPost.isEnabled = true
                    personalSubmitted = false
                    svPost.setBackgroundResource(R.drawable.bg_white_frame)
                    showPersonalInput(true)
                }
            } else if (tabIndex == 2) {//组织
                makeVisible(llOrg)
                makeGone(llPersonal)
                val current = orgSummary
                if (current != null) {
                    // The organization summary exists but has no content, so it stays editable.
                    if (current.content.isNullOrEmpty()) {//如果还没提交
                        svPost.setBackgroundResource(R.drawable.bg_white_frame)
                        etTextOrg.isEnabled = true
                    } else {//已提交
                        showOrgInput(false)
                        svPost.setBackgroundResource(0)
                        val md1 = com.zzhoujay.richtext.RichText.from(current.content)
                        md1.into(tvContentOrg)
                        orgSubmitted = true
                        // Same pairing rule as the personal branch: equal counts, non-empty URLs
                        // only.
                        val fileUrlList = orgSummary?.fileUrl?.split(",")
                        val fileNameList = orgSummary?.fileName?.split(",")
                        val enclosureList = mutableListOf<SummaryEnclosure>()
                        if (!fileNameList.isNullOrEmpty() && !fileUrlList.isNullOrEmpty() && fileUrlList.size == fileNameList.size) {
                            fileUrlList.forEachIndexed { fIndex, f ->
                                if (f.isNotEmpty()) {
                                    enclosureList.add(SummaryEnclosure(fileNameList[fIndex], f))
                                }
                            }
                        }
                        enclosureAdapterOrg?.setList(enclosureList)
                    }
                } else {
                    // No organization summary exists yet, so the organization form is opened for a
                    // first submission.
                    svPost.setBackgroundResource(R.drawable.bg_white_frame)
                    ivPost.isEnabled = true
                    orgSubmitted = false
                    showOrgInput(true)
                }
            }
        }
    }

    /** A picture that didn't arrive leaves room: the current tab's add button, taken away for a full pick, comes back. */
    private fun restoreAddButton() {
        // A null parent means the footer is detached, which happens when onActivityResult removed
        // it for a full pick. The tab is read when the callback runs, so it chooses the grid shown
        // at that moment.
        if (tabIndex == 1 && footView.parent == null) choosePicAdapter.addFooterView(footView)
        if (tabIndex != 1 && footViewOrg.parent == null) choosePicAdapterOrg.addFooterView(footViewOrg)
    }

    /**
     * Uploads one path. Then, on the UI thread in either callback, it either stops at the last
     * index or recurses with index + 1, so files upload strictly one after another and a failure
     * does not stop the rest. Example with size 3: indices 0, 1 and 2 run in turn, and after index
     * 2's callback the popup is dismissed.
     */
    private fun uploadPicture(index: Int, path: String, pathList: List<String>, size: Int) {
        OssUploader.getInstance().upload(path, object : OssUploader.UploadCallback {
            override fun onError(
                request: PutObjectRequest?,
                clientException: ClientException?,
                serviceException: ServiceException?,
            ) {
                // OSS callbacks may come on a worker thread; toasts, adapter changes and the popup
                // must run on the main thread.
                ThreadUtils.runOnUiThread(Runnable {
                    showCenter("" + serviceException?.message)
                    restoreAddButton()
                    if (index + 1 == size) {
                        loadingPopup?.dismiss()
                    } else {
                        uploadPicture(index + 1, pathList[index + 1], pathList, size)
                    }
                })

            }

            override fun onSuccess(
                request: PutObjectRequest?,
                result: PutObjectResult?,
                url: String?,
            ) {
                ThreadUtils.runOnUiThread(Runnable {
                    // A success without a URL is handled like a failure: the picture is not added
                    // and the add button is restored.
                    if (url.isNullOrEmpty()) {
                        showCenter("url为null")
                        restoreAddButton()
                    } else if (request != null) {
                        // Pairs the remote URL with the local file path. The post handler later
                        // reads imageUrl and filePath from these entries.
                        val entity = PicEntity(url, request.uploadFilePath)
                        // The picture goes to the grid of the tab selected when the callback runs.
                        when (tabIndex) {
                            1 -> {
                                choosePicAdapter.addData(entity)
                            }
                            else -> {
                                choosePicAdapterOrg.addData(entity)
                            }
                        }
                    }
                    if (index + 1 == size) {
                        loadingPopup?.dismiss()
                    } else {
                        uploadPicture(index + 1, pathList[index + 1], pathList, size)
                    }
                })
            }

            override fun process(currentSize: Long, totalSize: Long) {
                // Logs integer percent progress, e.g. 512 of 2048 bytes gives 25%.
                LogUtils.e("" + currentSize * 100 / totalSize + "%")
            }

        })
    }

    /**
     * Also called by the post-result observer, so a successful post reloads both the summaries and
     * the config.
     */
    override fun firstLoadData() {
        super.firstLoadData()
        loadSummaries()
    }

    /**
     * Relies on views bound in initView (personalRv, organizationRv, segmentTabLayout, editors).
     * It sets up both attachment lists, then the three observers.
     */
    override fun initData() {
        // Vertical scrolling is turned off so the attachment list grows inside the outer scroll
        // view.
        val manager = object : LinearLayoutManager(requireContext()) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        enclosureAdapter = EnclosureAdapter(mutableListOf())
        manager.orientation = RecyclerView.VERTICAL
        personalRv.layoutManager = manager
        personalRv.adapter = enclosureAdapter

        enclosureAdapter?.setOnItemClickListener { adapter, view, position ->
            val enclosure = adapter.getItem(position) as SummaryEnclosure
            // The type is decided by the text after the last dot, e.g. ".../report.pdf" gives
            // "pdf". A URL with no dot yields the whole URL.
            val suffix = enclosure.fileUrl.substringAfterLast(".")
            if (FileTypes.imageTypes().contains(suffix)) {
                // Images open in an in-place viewer anchored on the tapped item's iv_pic view.
                com.lxj.xpopup.XPopup.Builder(requireContext())
                    .asImageViewer(
                        view.findViewById<View>(R.id.iv_pic) as ImageView,
                        enclosure.fileUrl,
                        ImageLoader(AppFactory.glideRequestOptions())
                    )
                    .show()
            } else if (FileTypes.videoTypes().contains(suffix)) {
                // Video types open in the player activity with only the URL.
                org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(
                    requireActivity(),
                    ThirdPlayerActivity::class.java,
                    arrayOf<Pair<String, Any?>>("url" to enclosure.fileUrl)
                )
            } else {
                // Any other type opens the file preview with URL, name and from = 2.
                org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(
                    requireActivity(),
                    FilePreActivity::class.java,
                    arrayOf<Pair<String, Any?>>(
                        "fileUrl" to enclosure.fileUrl,
                        "fileName" to enclosure.fileName,
                        "from" to 2
                    )
                )
            }
        }

        // The organization attachment list is set up the same way, with the same click routing.
        enclosureAdapterOrg = EnclosureAdapter(mutableListOf())
        val manager1 = object : LinearLayoutManager(requireContext()) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        manager1.orientation = RecyclerView.VERTICAL
        organizationRv.layoutManager = manager1
        organizationRv.adapter = enclosureAdapterOrg

        enclosureAdapterOrg?.setOnItemClickListener { adapter, view, position ->
            val enclosure = adapter.getItem(position) as SummaryEnclosure
            val suffix = enclosure.fileUrl.substringAfterLast(".")
            if (FileTypes.imageTypes().contains(suffix)) {
                com.lxj.xpopup.XPopup.Builder(requireContext())
                    .asImageViewer(
                        view.findViewById<View>(R.id.iv_pic) as ImageView,
                        enclosure.fileUrl,
                        ImageLoader(AppFactory.glideRequestOptions())
                    )
                    .show()
            } else if (FileTypes.videoTypes().contains(suffix)) {
                org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(
                    requireActivity(),
                    ThirdPlayerActivity::class.java,
                    arrayOf<Pair<String, Any?>>("url" to enclosure.fileUrl)
                )
            } else {
                org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(
                    requireActivity(),
                    FilePreActivity::class.java,
                    arrayOf<Pair<String, Any?>>(
                        "fileUrl" to enclosure.fileUrl,
                        "fileName" to enclosure.fileName,
                        "from" to 2
                    )
                )
            }
        }

        segmentTabLayout.setTabData(tabTitles)
        // Each result goes to summary or orgSummary by type, and a later entry of the same type
        // overwrites an earlier one. Other types are ignored. A type missing from the list keeps
        // its previous value. refreshUi runs once after the whole list is sorted.
        viewModelAccess.getSummaries().observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.apply {
                        LogUtils.d(this)
                        forEach { result ->
                            if (result.type == 1) summary = result
                            else if (result.type == 2) orgSummary = result
                        }
                        refreshUi()
                    }
                }
                Status.ERROR -> {
                    ToastUtils.showShort(it.message)
                }
                else -> {
                }
            }
        })

        // Applied only when statusCode is 0. The config's content text becomes the hint of both
        // editors, and the deadline line is shown only when endTime is present.
        viewModelAccess.getSummaryConfig().observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.apply {
                        if (this.statusCode == 0) {
                            val hint = this.content?.content ?: ""
                            etText.hint = hint
                            etTextOrg.hint = hint

                            if (this.content?.endTime != null) {
                                makeVisible(tvDeadline)
                                tvDeadline.text = "截止提交时间：" + this.content?.endTime
                            } else {
                                makeGone(tvDeadline)
                            }
                        }
                    }
                }
                Status.ERROR -> {
                    ToastUtils.showShort(it.message)
                }
                else -> {
                }
            }
        })

        // Any successful response with data triggers a reload, whether statusCode reports success
        // or an error, so refreshUi then reflects what the server holds.
        viewModelAccess.getSummaryResult().observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.apply {
                        if (this.statusCode == 0) showCenter("") else showCenter(this.errorMessage)
                        firstLoadData()
                    }
                }
                Status.ERROR -> {
                    showCenter(it.message)
                }
                else -> {
                }
            }
        })
    }

    /**
     * Finds the shared views, then builds each tab's editor and picture grid, then wires posting
     * and tab switching.
     */
    override fun initView(view: View) {

        segmentTabLayout = view.findViewById(R.id.segment_tab_layout)
        tvDeadline = view.findViewById(R.id.tv_deadline)

        ivPost = view.findViewById(R.id.iv_post)
        svPost = view.findViewById(R.id.sv_post)
        llPostFinished = view.findViewById(R.id.ll_post_finished)
        llOrg = view.findViewById(R.id.ll_org)

        initPersonalView(view)

        initOrgView(view)

        tvContentPersonal = view.findViewById(R.id.tv_content_personal)
        tvContentOrg = view.findViewById(R.id.tv_content_org)

        // Must follow the two content-view lookups above; called earlier, the lateinit fields
        // would throw on access.
        clearTabBackgrounds(view)

        // Builds a submission for the current tab. An existing summary's id is sent so the server
        // can match it; otherwise summaryId stays empty.
        ivPost.onClick {
            var summaryId = ""
            var et: String
            var images: String
            var names: String

            val imgs = StringBuilder()
            val ns = StringBuilder()

            if (tabIndex == 1) {//提交个人总结
                if (this@ActivitySummaryFragment.personalSubmitted) {
                    showCenter("您已经提交过了")
                    return@onClick
                }
                if (summary != null) {
                    summaryId = summary?.id.toString()
                }
                et = etText.text.toString()

                // Example: pictures with URLs u1 and u2 and paths /a/p1.jpg and /b/p2.png give
                // images "u1,u2" and names "p1.jpg,p2.png" once the trailing comma is removed.
                choosePicAdapter.data.forEach {
                    imgs.append(it.imageUrl).append(",")
                    ns.append(it.filePath.substringAfterLast(("/"))).append(",")
                }
            } else if (tabIndex == 2) {
                if (this@ActivitySummaryFragment.orgSubmitted) {
                    showCenter("您已经提交过了")
                    return@onClick
                }
                if (orgSummary != null) {
                    summaryId = orgSummary?.id.toString()
                }
                et = etTextOrg.text.toString()

                choosePicAdapterOrg.data.forEach {
                    imgs.append(it.imageUrl).append(",")
                    ns.append(it.filePath.substringAfterLast(("/"))).append(",")
                }
            } else {
                summaryId = ""
                et = ""
            }

            // Text is required; pictures alone are not enough to post.
            if (et.isEmpty()) {
                showCenter("你还没有填写内容")
                return@onClick
            }
            images = imgs.toString().removeSuffix(",")//去除最后一个字符','
            names = ns.toString().removeSuffix(",")//去除最后一个字符','
            LogUtils.e("images=${images},names=${names}")

            KeyboardUtils.hideSoftInput(ivPost)
            // The space id argument is required here; if it is missing, the !! throws.
            val spaceId = arguments?.getString("key_extra_space_id")!!
            val ext = arguments?.getString("key_extra_data_string")
            val activity = GsonUtils.fromJson(ext, ZoneActivity::class.java)
            viewModelAccess.postSummary(
                summaryId,
                spaceId,
                activity.activityId,
                et,
                tabIndex,
                PreferencesUtil.getInstance().getString(ACCESS_TOKEN),
                images,
                names
            )
        }

        segmentTabLayout.setOnTabSelectListener(object : com.flyco.tablayout.listener.OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Position 0 is the personal tab, and any other position is the organization tab.
                // The view is re-rendered for the new tab.
                tabIndex = if (position == 0) 1 else 2
                refreshUi()
            }

            override fun onTabReselect(position: Int) {

            }

        })
    }

    /**
     * Only RESULT_OK is handled, and the request code chooses the grid. If the new total exceeds
     * 3, nothing is uploaded. Exactly 3 removes the add footer before uploading. Example: 1
     * existing + 2 picked = 3 removes the footer; 2 + 2 = 4 is refused.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 31) {
                val pathList = com.zhihu.matisse.Matisse.obtainPathResult(data)
                val dataSize = choosePicAdapter.data.size
                if (pathList.isNotEmpty()) {
                    val newSize = dataSize + pathList.size

                    if (newSize > 3) {
                        showCenter("最多只能选择三张图片")
                        return
                    } else if (newSize == 3) {
                        choosePicAdapter.removeFooterView(footView)
                    }

                    showUploadDialog(pathList)
                }
            } else if (requestCode == 32) {
                // Same limit and footer handling for the organization grid.
                val pathList = com.zhihu.matisse.Matisse.obtainPathResult(data)
                val dataSize = choosePicAdapterOrg.data.size
                if (pathList.isNotEmpty()) {
                    val newSize = dataSize + pathList.size
                    if (newSize > 3) {
                        showCenter("最多只能选择三张图片")
                        return
                    } else if (newSize == 3) {
                        choosePicAdapterOrg.removeFooterView(footViewOrg)
                    }

                    showUploadDialog(pathList)
                }
            }
        }
    }

    override fun bindView(): Int {
        return R.layout.fragment_activity_summary
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Scoped to the host activity, so its LiveData survives this fragment's view and is shared
     * with other fragments of the same activity. The observers are tied to viewLifecycleOwner.
     */
    private val viewModelAccess: ZoneActivityViewModel by activityViewModels()

}
