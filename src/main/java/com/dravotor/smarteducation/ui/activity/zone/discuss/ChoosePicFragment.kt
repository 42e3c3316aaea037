/*
 * Lets the user pick up to nine images with Matisse, uploads each chosen file through OssUploader
 * one after another, and shows the uploaded pictures in a four-column grid whose footer cell opens
 * the picker. A footer tap asks for storage permission and launches the picker; onActivityResult
 * checks the nine-picture limit and starts the upload chain; each upload callback hops to the UI
 * thread, adds the picture and then either uploads the next file or ends the batch. The adapter's
 * item count is the one measure of the limit, and the footer is removed at nine pictures and added
 * back when the count drops or an upload fails. After every change the full list is passed to the
 * host's PicsSelectedListener.
 */
package com.dravotor.smarteducation.ui.activity.zone.discuss

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.oss.OssUploader
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ThreadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.discuss.ChoosePicPublishAdapter
import com.dravotor.smarteducation.base.LazyFragment
import com.dravotor.smarteducation.model.response.discuss.PicEntity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.listener.OnCheckedListener
import com.zhihu.matisse.listener.OnSelectedListener
import com.blankj.utilcode.util.LogUtils
import org.jetbrains.anko.sdk27.coroutines.onClick
import com.dravotor.smarteducation.util.showCenter

class ChoosePicFragment : LazyFragment() {
    lateinit var recyclerView: RecyclerView
    lateinit var choosePicAdapter: ChoosePicPublishAdapter
    /**
     * The add cell. Whether it is attached is checked through its parent being null, so it is
     * never added twice.
     */
    private lateinit var footView: View

    /**
     * Created on the first upload batch and reused by later ones.
     */
    private var loadingPopup: LoadingPopupView? = null

    interface PicsSelectedListener {
        fun onPicsSelected(urlList: List<PicEntity>)
    }

    /**
     * Set only when the host context implements the interface, so without such a host
     * dispatchSelected does nothing.
     */
    private var listener: PicsSelectedListener? = null

    companion object {
        fun create(): ChoosePicFragment {
            return ChoosePicFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PicsSelectedListener) {
            listener = context
        }
    }

    override fun bindView(): Int {
        return R.layout.fragment_choose_pic
    }

    override fun initData() {
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
        recyclerView.isNestedScrollingEnabled = false
        choosePicAdapter = ChoosePicPublishAdapter(mutableListOf())
        recyclerView.adapter = choosePicAdapter
        // attachToRoot is false so that only the adapter attaches the footer.
        footView = layoutInflater.inflate(R.layout.view_pic_add, recyclerView, false)
        choosePicAdapter.addFooterView(footView)
        footView.onClick {
            val instance = PermissionUtils.permission("STORAGE")
            instance.callback(object : PermissionUtils.SingleCallback {
                override fun callback(granted: Boolean, grantedList: List<String>, deniedForever: List<String>, denied: List<String>) {
                    if (granted) {
                        // The limit counts pictures already uploaded; at nine the picker is not
                        // opened at all.
                        if (choosePicAdapter.data.size >= 9) {
                            showCenter("最多只能选择9张图片")
                        } else {
                            launchPicker()
                        }
                    } else {
                        showCenter("需要存储权限")
                    }
                }
            })
            instance.request()

        }
        // Makes the footer lay out as a grid cell after the last picture rather than as its own
        // row.
        choosePicAdapter.footerViewAsFlow = true
        choosePicAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Any child click removes that picture. With nine pictures the footer had been
                // removed, so dropping to eight brings it back; below eight it is still attached.
                choosePicAdapter.removeAt(position)
                if (choosePicAdapter.data.size == 8) {
                    choosePicAdapter.addFooterView(footView)
                }
                dispatchSelected()
            }
        })

    }

    override fun initView(view: View) {
        super.initView(view)
        recyclerView = view.findViewById(R.id.fragment_recycler_view)
    }

    private fun launchPicker() {
        val filter1 = GifSizeFilter(320, 320, 5 * 1024 * 1024)
        Matisse.from(this).choose(MimeType.ofImage(), false).apply {
            countable(true)
            capture(true)
            captureStrategy(CaptureStrategy(true, "${requireContext().packageName}.fileprovider", ""))
            // Only the free slots can be picked, e.g. six uploaded pictures allow three more.
            maxSelectable(9 - choosePicAdapter.data.size)
            addFilter(filter1)
            gridExpectedSize(resources.getDimensionPixelSize(R.dimen.d1))
            restrictOrientation(1)
            thumbnailScale(0.85f)
            imageEngine(com.zhihu.matisse.engine.impl.GlideEngine())
            setOnSelectedListener(EmptyPicCallback)
            showSingleMediaType(true)
            originalEnable(true)
            maxOriginalSize(10)
            autoHideToolbarOnSingleTap(true)
            setOnCheckedListener(EmptyBoolCallback)
            // Request code 22 is the one onActivityResult matches.
            forResult(22)
        }
    }

    private fun dispatchSelected() {
        val urlList = choosePicAdapter.data
        listener?.onPicsSelected(urlList)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 22) {
            val images = Matisse.obtainPathResult(data)
            // Example: seven uploaded plus two picked gives nine, so the footer is removed before
            // uploading; seven plus three gives ten and nothing is uploaded.
            val currentSize = choosePicAdapter.data.size
            if (images.isNotEmpty()) {
                val newSize = currentSize + images.size
                if (newSize <= 9) {
                    if (newSize == 9) {
                        choosePicAdapter.removeFooterView(footView)
                    }
                    startUpload(images)
                } else {
                    showCenter("最多只能选择九张图片")
                }
            }
        }
    }

    private fun startUpload(urlLocalList: List<String>) {
        if (urlLocalList.isNullOrEmpty()) {
            return
        }
        // Dismissing first keeps a popup left open from a previous batch from being shown twice.
        loadingPopup?.dismiss()
        if (loadingPopup == null) loadingPopup = XPopup.Builder(requireContext()).asLoading("")
        loadingPopup?.show()
        val totalSize = urlLocalList.size
        // Only the first file is started here; each callback starts the next, so uploads run
        // strictly one at a time in list order.
        uploadFile(0, urlLocalList[0], urlLocalList, totalSize)
    }

    // Uploads one file; the callback moves on to the next index until all files are done
    private fun uploadFile(index: Int, filePath: String, urlLocalList: List<String>, totalSize: Int) {
        OssUploader.getInstance().upload(filePath, OssUploadCallback(this, index, totalSize, urlLocalList))

    }

    /**
     * Carries the fragment, the current index, the batch size and the path list so that the
     * runnable can pick the next file.
     */
    private class OssUploadCallback(val fragment: ChoosePicFragment, val index: Int, val total: Int, val list: List<String>) : OssUploader.UploadCallback {
        override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?, fileId: String?) {
            // The runnables touch the adapter and the popup, so they run on the UI thread.
            ThreadUtils.runOnUiThread(UploadSuccessRunnable(this, fileId, request))
        }

        override fun onError(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
            ThreadUtils.runOnUiThread(UploadErrorRunnable(this, serviceException))
        }

        override fun process(finish: Long, total: Long) {
            // Logs progress as a whole percentage, e.g. 512 of 2048 bytes gives 25%.
            LogUtils.e((finish * 100 / total).toString() + "%")
        }
    }

    /**
     * On failure the file is skipped and not added. The footer is re-attached because the batch
     * will end below the count that removed it, and the chain still goes on to the next file.
     */
    private class UploadErrorRunnable(private val callback: OssUploadCallback, private val serviceException: ServiceException?) : Runnable {
        override fun run() {
            val fragment = callback.fragment
            showCenter("" + serviceException?.message)
            if (fragment.footView.parent == null) fragment.choosePicAdapter.addFooterView(fragment.footView)
            val indexNew = callback.index + 1
            // Example: with three files, a failure at index 2 gives 3, so the batch ends and the
            // host is told about the pictures that did upload.
            if (indexNew == callback.total) {
                fragment.loadingPopup?.dismiss()
                fragment.dispatchSelected()
                return
            }
            fragment.uploadFile(indexNew, callback.list[indexNew], callback.list, callback.total)
        }
    }

    private class UploadSuccessRunnable(private val callback: OssUploadCallback, private val url: String?, private val request: PutObjectRequest?) : Runnable {
        override fun run() {
            val indexNew = callback.index + 1
            // An empty file id counts as a failure: nothing is added and the footer comes back.
            if (url.isNullOrEmpty()) {
                showCenter("url为null")
                if (callback.fragment.footView.parent == null) callback.fragment.choosePicAdapter.addFooterView(callback.fragment.footView)
            } else if (request != null) {
                // Each picture keeps both the returned file id and its local path.
                val localPath = request.uploadFilePath
                callback.fragment.choosePicAdapter.addData(PicEntity(url, localPath))
            }
            // The end check runs whether or not this file was added, so one bad upload never stops
            // the chain.
            if (indexNew == callback.total) {
                callback.fragment.loadingPopup?.dismiss()
                callback.fragment.dispatchSelected()
                return
            }
            callback.fragment.uploadFile(indexNew, callback.list[indexNew], callback.list, callback.total)
        }
    }

    /**
     * Matisse is given no-op listeners for checking and selection; only the activity result is
     * used.
     */
    private object EmptyBoolCallback : OnCheckedListener {
        override fun onCheck(enable: Boolean) {
        }
    }

    private object EmptyPicCallback : OnSelectedListener {
        override fun onSelected(uriList: List<Uri>, pathList: List<String>) {

        }
    }

}
