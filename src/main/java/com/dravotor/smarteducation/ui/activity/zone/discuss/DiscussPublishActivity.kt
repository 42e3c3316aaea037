/*
 * Composes a discussion post for one space: text, chosen tags and one kind of media (up to nine
 * pictures, one trimmed video or one recorded clip), then submits it through DiscussViewModel.
 * Each media item is uploaded with OssUploader as soon as it is picked or recorded, so the adapter
 * data, videoUrl and audioPath hold remote URLs, and the right title button sends them with the
 * text and tag ids. Three fragments share one container (emoji at index 0, tags at 1, recorder at
 * 2) and report back through TagPickListener and RecordListener. audioStatus mirrors the recorder
 * so picture, video and tag actions can be refused while a clip is being recorded or kept. One
 * MediaPlayer, a main-looper Handler and the seek bar play the uploaded clip, and one loadingPopup
 * covers both picture uploads and the submit request.
 */
package com.dravotor.smarteducation.ui.activity.zone.discuss

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ThreadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.discuss.ChoosePicAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.BaseViewModelActivity
import com.dravotor.smarteducation.model.response.Status
import com.dravotor.smarteducation.model.response.discuss.TagEntity
import com.dravotor.smarteducation.ui.activity.beldelio.ThirdPlayerActivity
import com.dravotor.smarteducation.util.SoftKeyboardStateWatcher
import com.dravotor.smarteducation.util.formatSeconds
import com.dravotor.smarteducation.util.loadFragments
import com.dravotor.smarteducation.util.makeGone
import com.dravotor.smarteducation.util.makeVisible
import com.dravotor.smarteducation.util.showCenter
import com.dravotor.smarteducation.util.showHideFragment
import com.dravotor.smarteducation.videoeditor.activity.TrimVideoActivity
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.preference.PreferencesUtil
import com.makeramen.roundedimageview.RoundedImageView
import com.zhihu.matisse.MimeType

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import core.app.common.ui.base.audio.record.AudioRecordHost
import app.remote.AppFactory
import app.oss.OssUploader
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.zhihu.matisse.listener.OnCheckedListener
import com.zhihu.matisse.listener.OnSelectedListener

import org.jetbrains.anko.sdk27.coroutines.onClick

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Implements both fragment listener interfaces so the tag and recorder fragments can write
 * straight into this activity's tag list and audio state.
 */
class DiscussPublishActivity : BaseViewModelActivity(),
        TagFragment.TagPickListener,
        AudioFragment.RecordListener {

    private lateinit var customTitle: CustomTitle
    private lateinit var ivPictureMode: ImageView
    private lateinit var ivTag: ImageView
    private lateinit var ivAudio: ImageView
    private lateinit var ivVideo: ImageView
    private lateinit var rvChoosePic: RecyclerView
    private lateinit var choosePicAdapter: ChoosePicAdapter
    private lateinit var flBottom: FrameLayout
    private lateinit var etCommentContent: EditText
    private lateinit var discussViewModel: DiscussViewModel

    /**
     * The order is fixed as emoji, tag, audio, because showFragment takes these indices and
     * onActivityResult forwards request code 0x17 to fragments[1].
     */
    private val fragments: MutableList<Fragment> = ArrayList()
    /**
     * Read from the intent in initView; at submit it must parse as an Int, since menuId.toInt()
     * throws NumberFormatException otherwise.
     */
    private lateinit var menuId:String
    private lateinit var spaceId: String
    /**
     * The add tile at the end of the picture grid; it is removed once nine pictures are held and
     * added back when the count drops to eight or an upload fails.
     */
    private lateinit var footView: View

    private lateinit var rootLayout: ConstraintLayout
    /**
     * Created on first need by observeUploadState or uploadPictures and then reused; every show is
     * preceded by a dismiss so one instance is visible at a time.
     */
    private var loadingPopup: LoadingPopupView? = null

    //录音
    private lateinit var clAudio: ConstraintLayout
    private lateinit var ivDelete: ImageView
    private lateinit var ivAudioPlay: ImageView
    private lateinit var seekBar: SeekBar
    private lateinit var tvTime: TextView
    /**
     * Non-null only between openAudioPlayer and stopAudioPlayback; whether it is null decides if a
     * seek-bar drag seeks the current player or opens a new one.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Read before it is flipped in the play button handler: false means the next tap starts or
     * resumes, true means it pauses.
     */
    private var isAudioPlayingFlag = false
    private var audioFragment:AudioRecordHost? = null
    /**
     * After a successful upload this holds the remote URL from OssUploader rather than the local
     * file path; the player opens it and submit sends it.
     */
    private var audioPath: String? = null
    /**
     * Set in the upload callback together with the seek bar max; used as the total-time half of
     * tvTime.
     */
    private var audioDuration: Int = 0
    /**
     * Kept in step with the recorder through onStatusChanged; RECORDING and STOP block other media
     * actions in checkAudioIdle.
     */
    private var audioStatus = AudioFragment.AudioStatus.INITIAL

    //视频
    private lateinit var ivVideoUrl: RoundedImageView
    private lateinit var clVideo: ConstraintLayout
    private lateinit var ivDeleteVideo: ImageView
    /**
     * Null means no video; set from the trim screen's result in loadVideoPreview and cleared by
     * the video delete button.
     */
    private var videoUrl: String? = null


    //标签
    private val selectedTags:MutableList<TagEntity> = mutableListOf()

    /**
     * Replaces rather than merges, so the list always equals the tag fragment's latest full
     * selection; submit maps it to tagId values.
     */
    override fun onTagsSelected(tags: List<TagEntity>) {
        selectedTags.clear()
        selectedTags.addAll(tags)
    }

    /**
     * Asked by the tag fragment before it adds a tag; only an active recording refuses.
     */
    override fun canAddTag(): Boolean {
        if (audioStatus == AudioFragment.AudioStatus.RECORDING) {
            showCenter("正在录音中,请先停止录音")
            return false
        }
        return true
    }
    /**
     * True when the grid holds any picture URL or a video is set; an uploaded audio clip is not
     * counted here.
     */
    override fun hasOtherMediaSelected(): Boolean {
        return choosePicAdapter.data.size > 0 || videoUrl != null
    }

    /**
     * The recorder hands over a local file and its duration; the audio panel is shown only after
     * the upload succeeds.
     */
    override fun onRecordSaved(filePath: String, duration: Int) {
        uploadAudioFile(filePath, duration)
    }
    override fun onStatusChanged(status: AudioFragment.AudioStatus) {
        audioStatus = status
    }

    /**
     * Gate for the picture and video actions: RECORDING and STOP each show a toast and return
     * false, and every other status, INITIAL included, allows the action.
     */
    private fun checkAudioIdle(): Boolean {
        when (audioStatus) {
            AudioFragment.AudioStatus.RECORDING -> {
                showCenter("正在录音中,不能执行该操作")
                return false
            }

            AudioFragment.AudioStatus.STOP -> {
                showCenter("请删除录音文件后,再执行此操作")
                return false
            }

            else -> {
                return true
            }
        }
    }
    /**
     * Brings back the picture grid. The recorder is asked to discard the file at audioPath before
     * the field is cleared, so these two lines must stay in this order.
     */
    private fun discardAudio() {
        clAudio.makeGone()
        rvChoosePic.makeVisible()
        audioFragment?.discardAudioFile(audioPath)
        audioPath = null
    }



    @CallSuper
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every finger-down anywhere hides the keyboard first; normal dispatch still follows, so
        // the tap reaches its target.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideSoftInput(this)
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun initAudioPanel() {
        clAudio = findViewById(R.id.cl_audio)
        ivAudioPlay = findViewById(R.id.iv_audio_play)
        seekBar = findViewById(R.id.seek_bar)
        ivDelete = findViewById(R.id.iv_delete)
        tvTime = findViewById(R.id.tv_time)

        // Debounced so a quick double tap cannot start and pause in one go; the current flag is
        // passed in and then flipped.
        ClickUtils.applySingleDebouncing(ivAudioPlay) {
            if (audioPath == null) {
                showCenter("录音文件不存在")
                return@applySingleDebouncing
            }
            updateAudioPlaying(isAudioPlayingFlag)
            isAudioPlayingFlag = !isAudioPlayingFlag
        }
        ClickUtils.applySingleDebouncing(ivDelete) {
            // Stops polling and releases the player before the panel is hidden and the clip
            // discarded.
            stopAudioPlayback()
            discardAudio()
        }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // For a user drag with a live player, the seek happens at once and the pending
            // runnable is removed before updateAudioProgress posts the next one, so only one
            // polling chain runs. With no player, the drag opens one at that position and starts
            // polling.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (mediaPlayer != null && fromUser) {
                    mediaPlayer?.seekTo(progress)
                    handler.removeCallbacks(progressRunnable)
                    updateAudioProgress()
                } else if (mediaPlayer == null && fromUser) {
                    playAudioAt(progress)
                    scheduleProgressUpdate()
                }
            }

            // Polling pauses while the thumb is held, so the timer cannot pull the thumb back
            // under the finger.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if (mediaPlayer != null) {
                    handler.removeCallbacks(progressRunnable)
                }
            }

            // On release the player jumps to the final thumb position and polling restarts from
            // there.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (mediaPlayer != null) {
                    mediaPlayer?.seekTo(seekBar.progress)
                    handler.removeCallbacks(progressRunnable)
                    updateAudioProgress()
                }
            }
        })
    }

    /**
     * Needs etCommentContent and spaceId, so it must run after initView.
     */
    private fun initFragments() {
        val emojiFragment = EmojiFragment.newInstance().apply {
            setCommentEditText(etCommentContent)
        }
        val tagFragment = TagFragment.newInstance(spaceId)
        val audioFragment = AudioFragment.newInstance()
        // Kept as an AudioRecordHost so discardAudio can ask the recorder to delete a file.
        this.audioFragment = audioFragment
        fragments.clear()
        fragments.add(emojiFragment)
        fragments.add(tagFragment)
        fragments.add(audioFragment)
        loadFragments(this, R.id.fl_container, 0, *fragments.toTypedArray())
        // The emoji fragment is the one shown first.
        showFragment(0)
    }

    private fun initVideoPanel() {
        // Clearing videoUrl and switching to mode 0 brings back the picture grid; the uploaded
        // file itself is not touched here.
        ClickUtils.applySingleDebouncing(ivDeleteVideo) {
            videoUrl = null
            switchMode(0)
        }
        // Opens ThirdPlayerActivity with the url and autoPlay extras when a video is set.
        ClickUtils.applySingleDebouncing(ivVideoUrl) {
            if (!StringUtils.isEmpty(videoUrl)) {
                org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(this, ThirdPlayerActivity::class.java, arrayOf<Pair<String, Any?>>("url" to videoUrl, "autoPlay" to true))
            } else {
                showCenter("")
            }
        }
    }

    private fun observeUploadState() {
        // LOADING shows the shared popup. SUCCESS with statusCode 0 returns RESULT_OK and closes
        // the screen, while a non-zero code shows errorMessage and keeps the draft. ERROR shows
        // the message. A SUCCESS with null data only dismisses the popup.
        discussViewModel.getAddDiscussResult().observe(this, Observer {
            when (it.status) {
                Status.LOADING -> {
                    loadingPopup?.dismiss()
                    if (loadingPopup == null) {
                        val builder = XPopup.Builder(this@DiscussPublishActivity)
                        builder.hasShadowBg(false)
                        loadingPopup = builder.asLoading("")
                    }
                    loadingPopup?.show()
                }

                Status.SUCCESS -> {
                    loadingPopup?.dismiss()
                    it.data?.run {
                        if (statusCode == 0) {
                            setResult(Activity.RESULT_OK)
                            finish()
                        } else {
                            showCenter(errorMessage)
                        }
                    }
                }

                Status.ERROR -> {
                    loadingPopup?.dismiss()
                    showCenter(it.message)
                }
            }
        })
    }

    /**
     * The parameter shadows the field. False starts playback, preparing a new player if none
     * exists or resuming the paused one, and true pauses.
     */
    private fun updateAudioPlaying(isAudioPlayingFlag: Boolean) {
        if (!isAudioPlayingFlag) {
            if (mediaPlayer == null) {
                prepareAudioPlayer()
            } else {
                resumeAudio()
            }
        } else {
            pauseAudio()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: initView reads the extras and creates the view model that initFragments
        // and observeUploadState both rely on.
        val drawable = ResourcesCompat.getDrawable(resources, R.color.color_990584c7, null)
        window.setBackgroundDrawable(drawable)
        setContentView(R.layout.activity_publish_comment)
        BarUtils.transparentStatusBar(this)
        initView()
        initFragments()
        observeUploadState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The keyboard is hidden both on destroy and on detach from the window.
        KeyboardUtils.hideSoftInput(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        KeyboardUtils.hideSoftInput(this)
    }

    private fun initView() {
        // Both extras are required; a missing one throws at !! and the screen fails during
        // onCreate.
        spaceId = intent.getStringExtra("spaceId")!!
        menuId = intent.getStringExtra("menuId")!!
        discussViewModel = ViewModelProvider(this, AppFactory.discussViewModelFactory()).get(DiscussViewModel::class.java)

        customTitle = findViewById(R.id.customTitle)
        rvChoosePic = findViewById(R.id.rv_choose_pic)
        ivTag = findViewById(R.id.iv_tag)
        ivPictureMode = findViewById(R.id.iv_picture_mode)
        ivAudio = findViewById(R.id.iv_audio)
        ivVideo = findViewById(R.id.iv_video)


        clVideo = findViewById(R.id.cl_video)
        ivDeleteVideo = findViewById(R.id.iv_delete_video)
        ivVideoUrl = findViewById(R.id.iv_video_url)


        val llContent: LinearLayout = findViewById(R.id.ll_content)
        val llBottom: LinearLayout = findViewById(R.id.ll_bottom)



        flBottom = findViewById(R.id.fl_container)
        etCommentContent = findViewById(R.id.et_comment_content)

        // The status bar is made transparent in onCreate, so the title is pushed down by its
        // height to stay below it.
        val params = customTitle.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = BarUtils.getStatusBarHeight()
        customTitle.layoutParams = params
        customTitle.setTitle("")
        val leftLayout = customTitle.findViewById<View>(R.id.ll_root) as LinearLayout
        leftLayout.setBackgroundColor(ColorUtils.getColor(android.R.color.transparent))
        val ivCancel = customTitle.findViewById<View>(R.id.iv_left) as ImageView
        ivCancel.setImageResource(com.teldetia.base.R.drawable.icon_close)
        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }
        })

        customTitle.setOnRightClickListener(object : CustomTitle.OnRightClickListener {
            override fun onRightClick() {
                // Empty text is refused. Pictures are joined with commas, so ["u1","u2","u3"]
                // gives "u1,u2,u3" and no pictures gives an empty string. videoUrl and audioPath
                // are sent as they are, and are null when unused.
                val content = etCommentContent.text.toString()
                if (content.isEmpty()) {
                    showCenter("你还没有输入内容")
                    return
                }
                val imgUrl = StringBuilder().apply {
                    for (picPath in choosePicAdapter.data) {
                        append(picPath)
                        append(",")
                    }
                }.toString().removeSuffix(",")
                val idList = arrayListOf<Int>()
                for (tagEntity in selectedTags) {
                    idList.add(tagEntity.tagId)
                }
                // menuId.toInt() and the access token's !! both throw if the value is malformed or
                // missing; the outcome arrives in observeUploadState.
                discussViewModel.addDiscuss(spaceId,menuId.toInt(),content,imgUrl,idList,videoUrl,audioPath, PreferencesUtil.getInstance().getString(ACCESS_TOKEN)!!)
            }
        })

        // Four columns with vertical scrolling off, so the grid grows inside the surrounding
        // layout instead of scrolling itself.
        rvChoosePic.layoutManager = object : GridLayoutManager(this, 4) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rvChoosePic.isNestedScrollingEnabled = false

        choosePicAdapter = ChoosePicAdapter(ArrayList())
        rvChoosePic.adapter = choosePicAdapter
        footView = layoutInflater.inflate(R.layout.layout_item_foot_add, rvChoosePic, false)
        choosePicAdapter.addFooterView(footView)
        footView.onClick {
            val utils = PermissionUtils.permission("STORAGE")
            utils.callback(object : PermissionUtils.SingleCallback {
                override fun callback(isAllGranted: Boolean, granted: MutableList<String>, deniedForever: MutableList<String>, denied: MutableList<String>) {
                    // With storage granted, adding is still refused while audio is recording or
                    // kept, when a video is set, or when nine pictures are already held.
                    if (isAllGranted) {
                        if (!checkAudioIdle()) {
                            return
                        }
                        if (videoUrl != null) {
                            showCenter("您已经上传视频了")
                            return
                        }
                        if (choosePicAdapter.data.size >= 9) {
                            showCenter("最多只能选择9张图片")
                            return
                        }
                        openImagePicker()
                    } else {
                        showCenter("需要存储权限")
                    }
                }
            })
            utils.request()
        }
        choosePicAdapter.footerViewAsFlow = true

        choosePicAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Any child click removes that picture. Reaching exactly eight brings back the add
                // tile that was removed at nine, e.g. 9 pictures, delete one, 8 left, tile shown.
                choosePicAdapter.removeAt(position)
                if (choosePicAdapter.data.size == 8) {
                    choosePicAdapter.addFooterView(footView)
                }
            }
        })
        // No media checks here; canAddTag guards tag adding inside the fragment.
        ivTag.onClick {
            KeyboardUtils.hideSoftInput(etCommentContent)
            showFragment(1)
        }
        ivPictureMode.onClick {
            KeyboardUtils.hideSoftInput(etCommentContent)
            showFragment(0)
        }
        ivVideo.onClick {
            KeyboardUtils.hideSoftInput(etCommentContent)
            // The checks run before the permission request: audio must be idle, and no picture or
            // video may exist.
            if (!checkAudioIdle()) {
                return@onClick
            }
            if (hasOtherMediaSelected()) {
                showCenter("图片,视频,音频,您只能只能选择其中的一种")
                return@onClick
            }
            if (videoUrl != null) {
                showCenter("视频只能上传一个")
                return@onClick
            }
            val utils = PermissionUtils.permission("STORAGE")
            utils.callback(object : PermissionUtils.SingleCallback {
                override fun callback(isAllGranted: Boolean, granted: MutableList<String>, deniedForever: MutableList<String>, denied: MutableList<String>) {
                    if (isAllGranted) {
                        openVideoPicker()
                    } else {
                        showCenter("需要存储权限")
                    }
                }
            })
            utils.request()
        }
        ivAudio.setOnClickListener {
            KeyboardUtils.hideSoftInput(ivAudioPlay)
            // Audio needs no pictures and no video, then microphone permission; only then is the
            // recorder fragment shown.
            if (hasOtherMediaSelected()) {
                showCenter("图片,视频,音频,您只能只能选择其中的一种")
                return@setOnClickListener
            }
            if (videoUrl != null) {
                showCenter("图片,视频,音频,您只能只能选择其中的一种")
                return@setOnClickListener
            }
            val utils = PermissionUtils.permission("MICROPHONE")
            utils.callback(object : PermissionUtils.SingleCallback {
                override fun callback(isAllGranted: Boolean, granted: MutableList<String>, deniedForever: MutableList<String>, denied: MutableList<String>) {
                    if (isAllGranted) {
                        showFragment(2)
                    } else {
                        showCenter("需要录音权限")
                    }
                }
            })
            utils.request()
        }
        rootLayout = findViewById(R.id.root_layout)
        val watcher = SoftKeyboardStateWatcher(rootLayout, this)
        val statusBarHeight = BarUtils.getStatusBarHeight()
        // Opening resizes the fragment container to stand in for the keyboard: a 900 px keyboard
        // with a 72 px status bar gives 828 px. Closing resets it to 240 dp.
        watcher.addSoftKeyboardStateListener(object : SoftKeyboardStateWatcher.SoftKeyboardStateListener {
            override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
                val params = flBottom.layoutParams
                params.height = keyboardHeightInPx - statusBarHeight

                flBottom.layoutParams = params
            }

            override fun onSoftKeyboardClosed() {
                val params = flBottom.layoutParams
                params.height = ConvertUtils.dp2px(240F)
                flBottom.layoutParams = params
            }
        })
        // The keyboard opens on entry, and the touch listener lets the edit text scroll its own
        // content inside the layout.
        KeyboardUtils.showSoftInput(etCommentContent)
        etCommentContent.setOnTouchListener(EditTouchListener)
        // Both panels look up or use views bound above, so they are set up last.
        initAudioPanel()
        initVideoPanel()
    }

    /**
     * The player is kept for a later resume; removing the runnable freezes the progress display.
     */
    private fun pauseAudio() {
        ivAudioPlay.setImageResource(R.drawable.audio_start)
        handler.removeCallbacks(progressRunnable)
        mediaPlayer?.pause()
    }

    /**
     * Used only when the user drags with no player; completion releases the player just as normal
     * playback does.
     */
    private fun playAudioAt(position: Int) {
        openAudioPlayer()
        mediaPlayer?.seekTo(position)
        mediaPlayer?.setOnCompletionListener {
            stopAudioPlayback()
        }
    }

    private fun resumeAudio() {
        ivAudioPlay.setImageResource(R.drawable.audio_pause)
        // A pending runnable is removed before a new one is posted, so only one polling chain
        // runs.
        handler.removeCallbacks(progressRunnable)
        mediaPlayer?.start()
        scheduleProgressUpdate()
    }

    /**
     * 0 shows pictures, 1 shows audio and 2 shows video, one panel at a time; any other value
     * changes nothing.
     */
    private fun switchMode(type: Int) {
        when (type) {
            0 -> {
                clAudio.makeGone()
                clVideo.makeGone()
                rvChoosePic.makeVisible()
            }
            1 -> {
                rvChoosePic.makeGone()
                clVideo.makeGone()
                clAudio.makeVisible()
            }
            2 -> {
                clAudio.makeGone()
                rvChoosePic.makeGone()
                clVideo.makeVisible()
            }
        }

    }

    private fun loadVideoPreview(videoUrl: String?) {
        // A null or empty URL is ignored, which leaves both the mode and videoUrl as they were.
        if (!StringUtils.isEmpty(videoUrl)) {
            switchMode(2)
            this.videoUrl = videoUrl
            AppFactory.loadImage(this, videoUrl, ivVideoUrl)

        }
    }

    // picked images come back in onActivityResult with request code 0x16
    private fun openImagePicker() {
        val picker = com.zhihu.matisse.Matisse.from(this).choose(MimeType.ofImage(), false)
        picker.countable(true)
        picker.capture(true)
        picker.captureStrategy(com.zhihu.matisse.internal.entity.CaptureStrategy(true, "$packageName.fileprovider", ""))
        // With six pictures already in the grid, at most three more can be picked, so one pick
        // cannot push the grid past nine.
        picker.maxSelectable(9 - choosePicAdapter.data.size)
        picker.addFilter(GifSizeFilter(320, 320, 5 * 1024 * 1024))
        picker.gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
        picker.restrictOrientation(1)
        picker.thumbnailScale(0.85f)
        picker.imageEngine(com.zhihu.matisse.engine.impl.GlideEngine())
        // Both listeners set here only log.
        picker.setOnSelectedListener(PathSelectCallback)
        picker.showSingleMediaType(true)
        picker.originalEnable(true)
        picker.maxOriginalSize(10)
        picker.autoHideToolbarOnSingleTap(true)
        picker.setOnCheckedListener(CheckChangeLogger)
        picker.forResult(0x16)
    }

    // picked video comes back in onActivityResult with request code 0x18
    private fun openVideoPicker() {
        val picker = com.zhihu.matisse.Matisse.from(this).choose(MimeType.ofVideo())
        picker.countable(true)
        picker.maxSelectable(1)
        // The filter is given 5 * 60 * 1000 = 300000 ms.
        picker.addFilter(VideoSizeFilter(5 * 60 * 1000L))
        picker.gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
        picker.restrictOrientation(1)
        picker.thumbnailScale(0.85f)
        picker.imageEngine(com.zhihu.matisse.engine.impl.GlideEngine())
        picker.showSingleMediaType(true)
        picker.showPreview(false)
        picker.originalEnable(false)
        picker.maxOriginalSize(10)
        picker.autoHideToolbarOnSingleTap(true)
        // 0x18 equals 24, the code onActivityResult checks for the video result.
        picker.forResult(0x18)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled picker or trim screen changes nothing. Code
        // 0x17 belongs to the tag fragment and is passed on to it.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode ==  0x17) {
                fragments[1].onActivityResult(requestCode,resultCode,data)
            } else if (requestCode == 0x16) {
                val pathList = com.zhihu.matisse.Matisse.obtainPathResult(data)
                // v is the current picture count. Six held plus three picked makes nine, so the
                // add tile is removed and the upload starts. Six plus four is refused.
                val v = choosePicAdapter.data.size
                if (pathList.isNotEmpty()) {
                    if (v + pathList.size > 9) {
                        showCenter("最多只能选择九张图片")
                    } else {
                        if (v + pathList.size == 9) {
                            choosePicAdapter.removeFooterView(footView)
                        }
                        uploadPictures(pathList)
                    }
                }
            } else if (requestCode == 24) {
                val uriList = com.zhihu.matisse.Matisse.obtainResult(data)
                val pathList = com.zhihu.matisse.Matisse.obtainPathResult(data)
                val durationList = com.zhihu.matisse.Matisse.obtainDurationResult(data)
                if (!durationList.isNullOrEmpty()) {
                    // The bands are checked in order: 300000 ms or more, then over 60000 and under
                    // 300000, then over 2000. For example, 90000 ms falls in the second band,
                    // 30000 in the third and 1500 in none. Whatever the band, the trim screen is
                    // then opened with the first path under code 25.
                    val duration = durationList[0] as Long
                    if (duration >= 5 * 60 * 1000) {
                        showCenter("不能发布超过5分钟的视频")
                    } else if (duration > 1 * 60 * 1000 && duration < 5 * 60 * 1000) {
                        showCenter("")
                    } else if (duration > 2 * 1000) {
                        showCenter("压缩视频,然后上传")
                    }
                    val bundle = Bundle()
                    bundle.putString("videoPath", pathList[0])
                    com.blankj.utilcode.util.ActivityUtils.startActivityForResult(bundle, this, TrimVideoActivity::class.java, 25)
                }
                LogUtils.e(uriList + ",\n" + pathList + ",\n" + durationList)

            } else if (requestCode == 25) {
                // The trim screen returns the uploaded address in the videoUrl extra;
                // loadVideoPreview ignores an empty one.
                val videoUrl = data?.getStringExtra("videoUrl")
                loadVideoPreview(videoUrl)
            }
        }
    }


    override fun onPause() {
        super.onPause()
        // Leaving the screen releases the player and stops polling.
        stopAudioPlayback()
    }

    /** A new player on the recording, prepared, with the seek bar over its length; a recording that can't be read is only logged. */
    private fun openAudioPlayer() {
        mediaPlayer = MediaPlayer()
        try {
            mediaPlayer?.setDataSource(audioPath)
            mediaPlayer?.prepare()
            if (mediaPlayer != null) {
                // The max set here is the player's own duration, replacing the value set when the
                // upload finished.
                seekBar.max = mediaPlayer!!.duration
            }
        } catch (e: Exception) {
            LogUtils.e(e.message)
        }
    }

    /**
     * Switches the icon to pause and starts polling through updateAudioProgress, which keeps
     * rescheduling itself while the player exists; completion releases the player.
     */
    private fun prepareAudioPlayer() {
        openAudioPlayer()
        mediaPlayer?.setOnPreparedListener {
            mediaPlayer?.start()
        }
        mediaPlayer?.setOnCompletionListener {
            stopAudioPlayback()
        }
        ivAudioPlay.setImageResource(R.drawable.audio_pause)
        updateAudioProgress()
    }




    /**
     * Shared teardown for completion, delete and onPause. It leaves the seek bar at its end, shows
     * total/total and resets the toggle flag, so the next tap prepares a new player. When the
     * player is already null, the player calls do nothing.
     */
    private fun stopAudioPlayback() {
        handler.removeCallbacks(progressRunnable)
        seekBar.progress = seekBar.max
        tvTime.text = String.format("%s/%s", formatSeconds(audioDuration), formatSeconds(audioDuration))
        mediaPlayer?.stop()
        mediaPlayer?.reset()
        mediaPlayer?.release()
        mediaPlayer = null
        ivAudioPlay.setImageResource(R.drawable.audio_start)
        isAudioPlayingFlag = false
    }


    private fun showFragment(pagePosition: Int) {
        // Does nothing before initFragments fills the list; valid indices are 0 to 2.
        if (!fragments.isNullOrEmpty()) {
            showHideFragment(this, fragments[pagePosition])
        }
    }

    /**
     * Bound to the main looper, so the progress runnable updates views on the main thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private val progressRunnable = Runnable { updateAudioProgress() }
    /**
     * The position is in milliseconds: 75500 gives 1 minute and 75 - 60 = 15 seconds, so the text
     * reads "01:15/" followed by the total. Rescheduling stops once the player is null.
     */
    private fun updateAudioProgress() {
        val player = mediaPlayer
        if (player != null) {
            val timeMills = player.currentPosition
            seekBar.progress = timeMills
            val minutes = TimeUnit.MILLISECONDS.toMinutes(timeMills.toLong())
            val seconds = TimeUnit.MILLISECONDS.toSeconds(timeMills.toLong()) - TimeUnit.MINUTES.toSeconds(minutes)
            tvTime.text = String.format("%02d:%02d/%s", minutes, seconds, formatSeconds(audioDuration))
            scheduleProgressUpdate()
        }
    }

    /**
     * A null or empty list is a no-op. Otherwise the popup is shown and only the first upload
     * starts here; the rest are chained from each callback.
     */
    private fun uploadPictures(pathList: MutableList<String>?) {
        if (pathList.isNullOrEmpty()) {
            return
        }
        loadingPopup?.dismiss()
        if (loadingPopup == null) {
            loadingPopup = XPopup.Builder(this).asLoading("")
        }
        loadingPopup?.show()

        uploadPictureAt(0, pathList[0], pathList, pathList.size)
    }

    private fun scheduleProgressUpdate() {
        // One second between progress refreshes.
        handler.postDelayed(progressRunnable, 1000)
    }

    private fun uploadAudioFile(audioFilePath: String, audioDuration: Int) {
        // Both callbacks post to the UI thread before closing the dialog or touching views.
        showDialog()
        OssUploader.getInstance().upload(audioFilePath, object : OssUploader.UploadCallback {
            override fun onError(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                ThreadUtils.runOnUiThread {
                    closeDialog()
                    showCenter("" + serviceException?.message)
                }
            }

            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?, url: String?) {
                ThreadUtils.runOnUiThread {
                    closeDialog()
                    if (url.isNullOrEmpty()) {
                        showCenter("url为null")
                        return@runOnUiThread
                    }
                    // On success the audio panel is shown, the remote URL is stored, and the seek
                    // bar is reset to 0 with the clip duration as its max.
                    switchMode(1)
                    this@DiscussPublishActivity.audioPath = url
                    seekBar.progress = 0
                    seekBar.max = audioDuration
                    tvTime.text = String.format("00:00/%s", formatSeconds(audioDuration))
                    this@DiscussPublishActivity.audioDuration = audioDuration
                }
            }

            override fun process(currentSize: Long, totalSize: Long) {
                // Logs the percentage with integer math: 512 of 2048 bytes logs 25%.
                LogUtils.e("" + currentSize * 100 / totalSize + "%")
            }
        })
    }

    /**
     * Uploads one image and, from its callback on the UI thread, starts the image at index + 1.
     * For three paths, indexes 0, 1 and 2 run in turn, then nextIndex 3 equals count and the popup
     * is dismissed. A failure does not stop the chain.
     */
    private fun uploadPictureAt(index: Int, imagePath: String, pathList: MutableList<String>?, count: Int) {

        OssUploader.getInstance().upload(imagePath, object : OssUploader.UploadCallback {
            override fun onError(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                ThreadUtils.runOnUiThread {
                    showCenter("" + serviceException?.message)
                    // The add tile comes back after a failure, because onActivityResult may have
                    // removed it expecting all nine pictures to arrive.
                    if (footView.parent == null) choosePicAdapter.addFooterView(footView)

                    val nextIndex = index + 1
                    if (nextIndex == count) {
                        loadingPopup?.dismiss()
                    } else {
                        val nextImagePath = pathList!![nextIndex]
                        uploadPictureAt(nextIndex, nextImagePath, pathList, count)
                    }
                }
            }

            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?, url: String?) {
                ThreadUtils.runOnUiThread {
                    val nextIndex = index + 1
                    // An empty URL is handled like a failure: a toast, the add tile restored and
                    // nothing added to the grid.
                    if (url.isNullOrEmpty()) {
                        showCenter("url为null")
                        if (footView.parent == null) choosePicAdapter.addFooterView(footView)
                    } else {
                        choosePicAdapter.addData(url)
                    }
                    if (nextIndex == count) {
                        loadingPopup?.dismiss()
                    } else {
                        val nextImagePath = pathList!![nextIndex]
                        uploadPictureAt(nextIndex, nextImagePath, pathList, count)
                    }
                }
            }

            override fun process(currentSize: Long, totalSize: Long) {
                LogUtils.e("" + currentSize * 100 / totalSize + "%")
            }
        })

    }


    /**
     * While the edit text is touched, its parent is told not to intercept, so the text can scroll
     * itself; ACTION_UP lifts that. Returning false lets the edit text handle the touch as usual.
     */
    object EditTouchListener : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (v != null) {
                v.parent?.requestDisallowInterceptTouchEvent(true)
            }
            if (event?.action == MotionEvent.ACTION_UP && v != null) {
                v.parent?.requestDisallowInterceptTouchEvent(false)
            }
            return false
        }
    }

    /**
     * Only logs the selection; the paths used come from onActivityResult.
     */
    object PathSelectCallback : OnSelectedListener {
        override fun onSelected(uriList: List<Uri>, pathList: List<String>) {
            Log.e("onSelected", "onSelected: pathList=$pathList")
        }
    }

    /**
     * Only logs each check change in the picker.
     */
    object CheckChangeLogger : OnCheckedListener {
        override fun onCheck(isChecked: Boolean) {
            Log.e("isChecked", "onCheck: isChecked=$isChecked")
        }
    }
}
