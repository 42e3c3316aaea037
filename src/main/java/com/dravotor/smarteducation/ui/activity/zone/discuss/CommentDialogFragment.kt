/*
 * Shows a bottom-anchored dialog for writing a comment with text, emoji and up to nine images, and
 * hands the result to the host activity. onCreateDialog binds the views, builds the emoji and
 * image grids, fills the field from the host's ItemChangeListener.getKey() and then opens the
 * keyboard. Picked images reach onActivityResult from the picker and are uploaded one at a time
 * through OssUploader. Each ImageUploadCallback adds its URL to choosePicAdapter and starts the
 * next upload on the UI thread. The adapter's data, the presence of footView and loadingPopup are
 * shared by all these steps. Send passes the text and the uploaded URLs to onItemsChanged.
 */
package com.dravotor.smarteducation.ui.activity.zone.discuss

import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.content.Context
import android.content.Context.INPUT_METHOD_SERVICE
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.discuss.ChoosePicAdapter
import com.dravotor.smarteducation.adapter.discuss.EmotionAdapter
import com.dravotor.smarteducation.util.EmotionUtils
import com.dravotor.smarteducation.util.SpanStringUtils
import com.dravotor.smarteducation.util.makeGone
import com.dravotor.smarteducation.util.makeVisible
import com.dravotor.smarteducation.util.showCenter
import com.dravotor.smarteducation.widget.NumImageView
import com.teldetia.base.util.KeyboardUtils
import com.lxj.xpopup.impl.LoadingPopupView
import com.zhihu.matisse.MimeType

import app.oss.OssUploader
import app.status.switches.audio.ItemChangeListener

import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Handles clicks on the emoji, picture and send buttons itself, so onCreateDialog registers this
 * as their listener.
 */
class CommentDialogFragment : DialogFragment(), View.OnClickListener {

    private lateinit var commentEditText: EditText
    private var emojiButton: ImageView? = null
    private var pictureButton: ImageView? = null
    private var sendButton: TextView? = null


    private var inputMethodManager: InputMethodManager? = null


    /**
     * The host activity, cast in initCommentEditText; onAttach has already checked that it
     * implements the interface.
     */
    private var callback: ItemChangeListener? = null

    private var panelRoot: FrameLayout? = null

    /**
     * Shows the number of attached images; updateBadge keeps it in step with choosePicAdapter.
     */
    private lateinit var badgeView: NumImageView


    private lateinit var subPanel1: RecyclerView
    private lateinit var subPanel2: RecyclerView

    /**
     * Its data holds the uploaded object URLs, not the local file paths, and it is what send hands
     * to the host.
     */
    private lateinit var choosePicAdapter: ChoosePicAdapter
    /**
     * The "add picture" tile. Whether it is attached is how the grid marks the nine-image limit:
     * it is removed at nine and added back below that.
     */
    private lateinit var footView: View


    private lateinit var emotionAdapter: EmotionAdapter

    private var loadingPopup: LoadingPopupView? = null


    private fun initCommentEditText() {
        // Seeds the field with the host's current key and puts the cursor at its end.
        callback = activity as ItemChangeListener?
        commentEditText.setText(callback!!.getKey())
        //光标定位到文字最后
        commentEditText.setSelection(callback!!.getKey().length)
        val hint = commentEditText.text

        // textWatcher is attached only after this runs, so setText above does not trigger it, and
        // the empty state has to be applied here by hand.
        if (hint.length == 0) {
            sendButton!!.isEnabled = false
            updateSendButtonColor(false)
        }

    }

    private fun initEmotionPanel() {
        // Eight emoji per row.
        val manager = GridLayoutManager(requireContext(), 8)
        emotionAdapter = EmotionAdapter(EmotionUtils.getEmojiMap(1).keys.toMutableList())
        subPanel1.adapter = emotionAdapter
        subPanel1.layoutManager = manager
        // Inserts the key at the cursor and then re-renders the whole text with emotion spans.
        // Example: text "ab", cursor at 1, key of length 7 gives the key between a and b, with the
        // cursor at 8.
        emotionAdapter.setOnItemClickListener { adapter, _, position ->
            val key = adapter.getItem(position) as String
            val start = commentEditText.selectionStart
            val sb = StringBuilder(commentEditText.text.toString())
            sb.insert(start, key)
            commentEditText.setText(SpanStringUtils.getEmotionContent(
                    1, requireContext(),
                    commentEditText, sb.toString()))
            // setText resets the selection, so the cursor is placed again just after the inserted
            // key.
            commentEditText.setSelection(start + key.length)
        }
    }

    private fun initPicturePanel() {
        // Four image cells per row, followed by the footer tile.
        val manager = GridLayoutManager(requireActivity(), 4)
        subPanel2.layoutManager = manager
        choosePicAdapter = ChoosePicAdapter(mutableListOf())
        subPanel2.adapter = choosePicAdapter
        footView = layoutInflater.inflate(R.layout.item_comment_add, subPanel2, false)
        choosePicAdapter.addFooterView(footView)
        footView.onClick {
            PermissionUtils.permission("STORAGE")
                    .callback(PermissionUtils.SingleCallback { isAllGranted, _, _, _ ->
                        if (isAllGranted) {
                            // Checked again after permission is granted, so a full grid never
                            // opens the picker.
                            if (choosePicAdapter.data.size >= 9) {
                                showCenter("最多只能选择9张图片")
                                return@SingleCallback
                            }
                            openPicturePicker()
                        } else {
                            showCenter("需要存储权限")
                        }
                    })
                    .request()
        }
        choosePicAdapter.footerViewAsFlow = true
        choosePicAdapter.setOnItemChildClickListener { _, _, position ->
            choosePicAdapter.removeAt(position)
            // Going from nine images to eight means the footer was removed at nine, so it is
            // attached again.
            if (choosePicAdapter.data.size == 8) {
                choosePicAdapter.addFooterView(footView)
            }
            updateBadge()
        }


    }


    /**
     * Enables send only while the field has text, and colours the button to match.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(hint: Editable) {
            if (hint.isNotEmpty()) {
                sendButton!!.isEnabled = true
                sendButton!!.isClickable = true
            } else {
                sendButton!!.isEnabled = false
            }
            updateSendButtonColor(hint.isNotEmpty())
        }

        override fun beforeTextChanged(hint: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(hint: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * 发送按钮是否可以点击的颜色
     */
    private fun updateSendButtonColor(boolean: Boolean) {
        // Colour only; the enabled state is set by the callers.
        if (boolean) {
            sendButton?.setTextColor(com.blankj.utilcode.util.ColorUtils.getColor(com.teldetia.base.R.color.color_send))
        } else {
            sendButton?.setTextColor(com.blankj.utilcode.util.ColorUtils.getColor(com.teldetia.base.R.color.color_unsend))
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 22 is the request code that openPicturePicker passes to forResult.
        if (resultCode == RESULT_OK && requestCode == 22) {
            val result: List<String> = com.zhihu.matisse.Matisse.obtainPathResult(data)
            val preSize = choosePicAdapter.data.size
            if (result.isNotEmpty()) {
                // The whole batch is refused if it would pass nine. For example, 7 existing plus 3
                // picked gives 10, and nothing is added.
                if (preSize + result.size > 9) {
                    showCenter("最多只能选择九张图片")
                } else {
                    // Exactly nine, such as 6 plus 3, removes the footer before uploading. Uploads
                    // that fail add it back in ImageUploadCallback.
                    if ((preSize + result.size) == 9) {
                        //满足9张，再添加之前进行移出添加图片的ViewHolder
                        choosePicAdapter.removeFooterView(footView)
                    }
                    addPickedImages(result)
                }
            }
            Log.e("OnActivityResult ", "${com.zhihu.matisse.Matisse.obtainOriginalState(data)}")
        }
    }

    override fun onAttach(context: Context) {
        // Runs before super, so attaching to a host that lacks the interface throws
        // IllegalStateException.
        check(activity is ItemChangeListener) {
            "DialogFragment 所在的 activity 必须实现 DialogFragmentDataCallback 接口"
        }
        super.onAttach(context)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun onClick(hint: View) {
        when (hint.id) {
            // The emoji and picture buttons both hide the keyboard and show the panel, with only
            // one of the two grids visible.
            R.id.emoji_button -> {
                KeyboardUtils.hideKeyboard(commentEditText)
                panelRoot!!.visibility = View.VISIBLE
                subPanel1.visibility = View.VISIBLE
                subPanel2.visibility = View.GONE
            }
            R.id.picture_button -> {
                KeyboardUtils.hideKeyboard(commentEditText)
                panelRoot!!.visibility = View.VISIBLE
                subPanel1.visibility = View.GONE
                subPanel2.visibility = View.VISIBLE
            }
            R.id.send_button -> {
                val content = commentEditText.text.toString()
                KeyboardUtils.hideKeyboard(commentEditText)
                // Hands over only images that have finished uploading, since the adapter holds
                // only successful URLs.
                callback?.onItemsChanged(content, choosePicAdapter.data)
                dismiss()
            }

        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog is full width and anchored to the bottom of the screen.
        val dialog = Dialog(requireActivity(), R.style.BottomDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_comment)
        dialog.setCanceledOnTouchOutside(true)

        val window = dialog.window
        if (window != null) {
            val layoutParams = window.attributes
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = layoutParams
        }

        commentEditText = dialog.findViewById<View>(R.id.et_dialog) as EditText
        emojiButton = dialog.findViewById<View>(R.id.emoji_button) as ImageView
        pictureButton = dialog.findViewById<View>(R.id.picture_button) as ImageView
        badgeView = dialog.findViewById(R.id.tv_badge)
        sendButton = dialog.findViewById<View>(R.id.send_button) as TextView
        panelRoot = dialog.findViewById<View>(R.id.rl_panel) as FrameLayout


        // Both grids live inside panelRoot, which is shown or hidden as one unit.
        subPanel1 = panelRoot!!.findViewById(R.id.sub_panel_1)
        subPanel2 = panelRoot!!.findViewById(R.id.sub_panel_2)

        // The panels must be built before initCommentEditText, and the watcher is added only after
        // the initial text is in place.
        initEmotionPanel()
        initPicturePanel()
        initCommentEditText()

        focusAndShowKeyboard()
        commentEditText.addTextChangedListener(textWatcher)

        emojiButton!!.setOnClickListener(this)
        pictureButton!!.setOnClickListener(this)
        sendButton!!.setOnClickListener(this)
        // Tapping the field closes the panel and brings back the keyboard. Returning false lets
        // the EditText still handle the touch, for example to place the cursor.
        commentEditText.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                panelRoot!!.visibility = View.GONE
                KeyboardUtils.showKeyboard(commentEditText)
            }
            false
        }
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }


    /**
     * 请求焦点并打开软键盘
     */
    private fun focusAndShowKeyboard() {
        //先获取焦点
        commentEditText.isFocusable = true
        commentEditText.isFocusableInTouchMode = true
        // The keyboard can only attach to a focused view, so focus is requested first.
        commentEditText.requestFocus()
        //打开软键盘
        commentEditText.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
            // Runs on every layout pass until showSoftInput succeeds, then removes itself. This
            // copes with the window not yet being ready to take input.
            override fun onGlobalLayout() {
                inputMethodManager = activity!!.getSystemService(INPUT_METHOD_SERVICE) as
                        InputMethodManager
                if (inputMethodManager != null) {
                    if (inputMethodManager!!.showSoftInput(commentEditText, 0)) {
                        commentEditText.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            }
        })
    }

    /**
     * 打开图片选择器
     */
    private fun openPicturePicker() {
        // Opens the picker for images only. It allows as many as the grid still has room for, for
        // example 3 when 6 are attached, and can also take a photo through the app's file
        // provider.
        com.zhihu.matisse.Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(com.zhihu.matisse.internal.entity.CaptureStrategy(true, "${requireContext().packageName}.fileprovider", ""))
                .maxSelectable(9 - choosePicAdapter.data.size)
                .addFilter(GifSizeFilter(320, 320, 5242880))
                .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(com.zhihu.matisse.engine.impl.GlideEngine())
                .setOnSelectedListener { _, _ -> }
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener { }
                .forResult(22)

    }


    /**
     * 添加图片到列表并更新
     */
    private fun addPickedImages(selectedImagePaths: List<String>?) {
        // Returns at once on null or an empty list, so the index 0 below is always valid.
        if (selectedImagePaths.isNullOrEmpty()) {
            return
        }
        // A single loading popup is reused; any one still showing is dismissed before it is shown
        // again.
        loadingPopup?.dismiss()
        if (loadingPopup == null) {
            loadingPopup = com.lxj.xpopup.XPopup.Builder(requireContext()).asLoading("")

        }
        loadingPopup?.show()
        val count = selectedImagePaths.size

        // Starts the chain at the first path. Each callback starts the next one, so only one
        // upload runs at a time.
        uploadFile(0, selectedImagePaths[0], selectedImagePaths, count)

    }

    private fun updateBadge() {
        // With no images the badge is hidden rather than showing zero.
        if (choosePicAdapter.data.size == 0) {
            makeGone(badgeView)
        } else {
            makeVisible(badgeView)
            badgeView.setNum(choosePicAdapter.data.size)
        }
    }


    /**
     * Holds this file's position in the batch, so that either outcome can start the next path or
     * end the batch.
     */
    private class ImageUploadCallback(val fragment: CommentDialogFragment,
                                      private val index: Int, private val count: Int,
                                      private val paths: List<String>) : OssUploader.UploadCallback {


        override fun onError(request: PutObjectRequest?, clientException: ClientException?,
                             serviceException: ServiceException?) {
            // Upload callbacks may arrive off the main thread, so all UI and adapter work is
            // posted to it.
            ThreadUtils.runOnUiThread {
                showCenter("${serviceException?.message}")
                // A failed image frees a slot, so the footer is attached again if it had been
                // removed.
                if (fragment.footView.parent == null) fragment.choosePicAdapter.addFooterView(fragment.footView)
                val nextIndex = index + 1
                // The last index ends the batch. For example, with count 3, index 2 gives
                // nextIndex 3 and dismisses the popup.
                if (nextIndex == count) {
                    fragment.loadingPopup?.dismiss()
                } else {
                    fragment.uploadFile(nextIndex, paths[nextIndex], paths, count)
                }
                fragment.updateBadge()
            }
        }

        override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?,
                               objectUrl: String?) {
            ThreadUtils.runOnUiThread {
                val nextIndex = index + 1

                // An empty or null URL counts as a failure: nothing is added, and the footer is
                // restored if it was detached.
                if (objectUrl.isNullOrEmpty()){
                    showCenter("url为null")
                    if (fragment.footView.parent == null) fragment.choosePicAdapter.addFooterView(fragment.footView)
                }else{
                    fragment.choosePicAdapter.addData(objectUrl)
                }


                // The badge is updated after each file, not once at the end of the batch.
                fragment.updateBadge()

                if (nextIndex == count) {
                    fragment.loadingPopup?.dismiss()
                } else {
                    fragment.uploadFile(nextIndex, paths[nextIndex], paths, count)
                }
            }
        }

        override fun process(currentSize: Long, totalSize: Long) {
            // Logs progress as a whole percentage, using integer division.
            com.blankj.utilcode.util.LogUtils.e("${(currentSize * 100 / totalSize)}" + "%")
        }
    }

    private fun uploadFile(index: Int, filepath: String, paths: List<String>, count: Int) {
        // Each file gets a new callback that carries its index, which is how the chain advances.
        OssUploader.getInstance().upload(filepath, ImageUploadCallback(this, index, count, paths))
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
