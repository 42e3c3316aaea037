/*
 * Screen for writing and sending a discussion post with a title, body text, chosen pictures and
 * tags. onCreate runs initView, then setupFragments, then observePublishResult; that order matters
 * because the panels and the observer use views, extras and the view model that initView sets. The
 * bottom icons switch between three panels (emoji, pictures, tags) that share one container whose
 * height follows the soft keyboard. Picture and tag choices come back through the listener
 * callbacks into selectedPics and selectedTags, which the send button reads when it calls the view
 * model. The observed post result then shows a dialog, reports an error or finishes with
 * RESULT_OK.
 */
package com.dravotor.smarteducation.ui.activity.zone.discuss

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.remote.AppFactory
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.BaseViewModelActivity
import com.dravotor.smarteducation.model.response.Status
import com.dravotor.smarteducation.model.response.discuss.PicEntity
import com.dravotor.smarteducation.model.response.discuss.TagEntity
import com.dravotor.smarteducation.util.SoftKeyboardStateWatcher
import com.dravotor.smarteducation.util.loadFragments
import com.dravotor.smarteducation.util.makeGone
import com.dravotor.smarteducation.util.makeVisible
import com.dravotor.smarteducation.util.showHideFragment
import com.dravotor.smarteducation.widget.CustomTitle
import com.dravotor.smarteducation.widget.NumImageView
import com.teldetia.base.preference.PreferencesUtil
import org.jetbrains.anko.sdk27.coroutines.onClick
import com.dravotor.smarteducation.util.showCenter

class InfoPublishActivity : BaseViewModelActivity(), ChoosePicFragment.PicsSelectedListener,
    TagFragment.TagPickListener {
    /**
     * Panels by index: 0 emoji, 1 pictures, 2 tags. onActivityResult and showFragment index into
     * this list, so the order set in setupFragments must stay fixed.
     */
    private val fragments = arrayListOf<Fragment>()
    /**
     * Read from the intent in initView and converted with toInt when sending, so a non-numeric
     * value throws NumberFormatException on send.
     */
    private var menuId: String = ""
    private var spaceId: String = ""
    private val selectedTags = arrayListOf<TagEntity>()
    private val selectedPics = arrayListOf<PicEntity>()

    private lateinit var customTitle: CustomTitle
    private lateinit var ivEmotion: ImageView
    private lateinit var ivPic: ImageView
    private lateinit var ivTag: ImageView
    private lateinit var etTitle: EditText
    private lateinit var etContent: EditText
    private lateinit var flBottom: FrameLayout
    private lateinit var badgeView: NumImageView
    private lateinit var rootLayout: ConstraintLayout
    private lateinit var discussViewModel: DiscussViewModel

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are dropped and never reach any panel.
        if (resultCode == Activity.RESULT_OK) {
            // forward the result to the picture (22) or tag (23) fragment
            when (requestCode) {
                // Assumes setupFragments has already filled the list; an empty list would throw
                // IndexOutOfBoundsException here.
                22 -> fragments[1].onActivityResult(
                    requestCode,
                    resultCode,
                    data
                )
                23 -> {
                    fragments[2].onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info_publish)
        BarUtils.transparentStatusBar(this)
        // initView must come first: it sets etContent, spaceId and discussViewModel, which the
        // next two calls use.
        initView()
        setupFragments()
        observePublishResult()
    }

    /**
     * Replaces the whole selection instead of appending, so receiving three pictures sets the
     * badge to exactly 3.
     */
    override fun onPicsSelected(paths: List<PicEntity>) {
        selectedPics.clear()
        selectedPics.addAll(paths)
        updateBadge()
    }

    /**
     * Tags are replaced the same way but have no badge to refresh.
     */
    override fun onTagsSelected(tags: List<TagEntity>) {
        selectedTags.clear()
        selectedTags.addAll(tags)
    }

    /**
     * Tag adding is always allowed; this screen sets no limit.
     */
    override fun canAddTag(): Boolean {
        return true
    }

    private fun setupFragments() {
        //emotion
        val emotionFragment = EmojiFragment.newInstance().apply {
            setCommentEditText(etContent)
        }
        //pic
        val choosePicFragment = ChoosePicFragment.create()
        //tag

        val tagFragment = TagFragment.newInstance(spaceId)
        fragments.clear()
        fragments.add(emotionFragment)
        fragments.add(choosePicFragment)
        fragments.add(tagFragment)
        // All three panels go into fl_container, and the emoji panel is the one shown first.
        loadFragments(R.id.fl_container, 0, *fragments.toTypedArray())
        showFragment(0)
    }

    private fun observePublishResult() {
        // LOADING opens the progress dialog; SUCCESS and ERROR both close it before doing anything
        // else.
        discussViewModel.getMessagePostResult().observe(this, Observer {
            when (it.status) {
                Status.LOADING -> {
                    showDialog()
                }
                Status.SUCCESS -> {
                    closeDialog()
                    // If SUCCESS arrives with null data, only the dialog closes and the screen
                    // stays open.
                    it.data?.let { result ->
                        if (result.statusCode == 0) {
                            setResult(Activity.RESULT_OK)
                            finish()
                        } else {
                            showCenter(result.errorMessage)
                        }
                    }
                }
                Status.ERROR -> {
                    closeDialog()
                    showCenter(it.message)
                }
            }
        })
    }

    private fun showFragment(position: Int) {
        // Skips the call while the list is empty; a position above 2 would still throw.
        if (fragments.isNotEmpty()) {
            showHideFragment(fragments[position])
        }
    }

    fun updateBadge() {
        // The badge is hidden at zero pictures and otherwise shows the current count.
        if (selectedPics.size == 0) {
            makeGone(badgeView)
        } else {
            makeVisible(badgeView)
            badgeView.setNum(selectedPics.size)
        }
    }

    private fun initView() {
        // The !! throws NullPointerException if the starting intent lacks spaceId or menuId.
        spaceId = intent.getStringExtra("spaceId")!!
        menuId = intent.getStringExtra("menuId")!!
        discussViewModel =
            ViewModelProvider(this, AppFactory.provideDiscussViewModelFactory()).get(
                DiscussViewModel::class.java
            )
        etContent = findViewById(R.id.et_info_content)
        etTitle = findViewById(R.id.et_info_title)

        customTitle = findViewById(R.id.customTitle)
        (customTitle.layoutParams as ConstraintLayout.LayoutParams).let {
            // The status bar was made transparent in onCreate, so this margin pushes the title bar
            // below it.
            it.topMargin = BarUtils.getStatusBarHeight()
            customTitle.layoutParams = it
        }
        customTitle.setTitle("")
        (customTitle.findViewById<View>(R.id.ll_root) as LinearLayout)
            .setBackgroundColor(ColorUtils.getColor(android.R.color.transparent))
        (customTitle.findViewById<View>(R.id.iv_left) as ImageView)
            .setImageResource(com.teldetia.base.R.drawable.icon_close)
        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }
        })
        customTitle.setOnRightClickListener(object : CustomTitle.OnRightClickListener {
            override fun onRightClick() {
                // The title is checked before the content, so only the first empty field is
                // reported. Text is not trimmed, so input made only of spaces passes both checks.
                val title = etTitle.text.toString()
                val content = etContent.text.toString()
                if (title.isEmpty()) {
                    showCenter("你还没有输入标题")
                    return
                }
                if (content.isEmpty()) {
                    showCenter("发布内容为空")
                    return
                }

                // Collects each selected tag's tagId in selection order; with no tags it sends an
                // empty list.
                val tagIds = arrayListOf<Int>().let { tagIds ->
                    selectedTags.forEach {
                        tagIds.add(it.tagId)
                    }
                    tagIds
                }
                // The access token is read from preferences at send time, and commenting is always
                // sent as not allowed (0).
                discussViewModel.addMessagePost(
                    spaceId,
                    menuId.toInt(),
                    content,
                    selectedPics,
                    tagIds,
                    PreferencesUtil.getInstance().getString(ACCESS_TOKEN),
                    isAllowCommented = 0,
                    title = title
                )
            }
        })
        ivEmotion = findViewById(R.id.iv_emoji)
        ivPic = findViewById(R.id.iv_pic)
        ivTag = findViewById(R.id.iv_tag)
        badgeView = findViewById(R.id.tv_badge)
        // Each icon hides the keyboard before switching panels, so the keyboard and the panel do
        // not share the bottom area at the same time.
        ivEmotion.onClick {
            KeyboardUtils.hideSoftInput(this@InfoPublishActivity)
            showFragment(0)
        }
        ivPic.onClick {
            KeyboardUtils.hideSoftInput(this@InfoPublishActivity)
            showFragment(1)
        }
        ivTag.onClick {
            KeyboardUtils.hideSoftInput(this@InfoPublishActivity)
            showFragment(2)
        }
        val llBottom = findViewById<LinearLayout>(R.id.ll_bottom)
        flBottom = findViewById(R.id.fl_container)
        rootLayout = findViewById(R.id.root_layout)
        // The watcher detects keyboard open and close from rootLayout and adjusts the panel
        // container height to match.
        var watcher = SoftKeyboardStateWatcher(rootLayout, this)
        val statusBarHeight = BarUtils.getStatusBarHeight()
        watcher.addSoftKeyboardStateListener(object : SoftKeyboardStateWatcher.SoftKeyboardStateListener{
            override fun onSoftKeyboardClosed() {
                flBottom.layoutParams
                    .also {
                        // With the keyboard closed, the panel area gets a fixed height of 240 dp.
                        it.height = SizeUtils.dp2px(240f)
                        flBottom.layoutParams = it
                    }
            }

            override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
                flBottom.layoutParams
                    .also {
                        // With the keyboard open, the area matches the keyboard height minus the
                        // status bar; for example, a 900 px keyboard and a 60 px status bar give
                        // 840 px.
                        it.height = keyboardHeightInPx - statusBarHeight
                        flBottom.layoutParams = it
                    }
            }
        })
        // The keyboard opens on the title field when the screen starts.
        KeyboardUtils.showSoftInput(etTitle)
        etContent.setOnTouchListener(InterceptTouchListener)

    }

    /**
     * While a finger is down on the content field, this asks the parent not to steal the touch, so
     * the field can scroll its own text; ACTION_UP gives control back. Returning false lets the
     * EditText still handle the event normally.
     */
    object InterceptTouchListener : View.OnTouchListener{
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            v?.also { v.parent?.requestDisallowInterceptTouchEvent(true) }
            if (event!=null && event.action == MotionEvent.ACTION_UP && v!=null) {
                v.parent?.requestDisallowInterceptTouchEvent(false);
            }
            return false
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides the keyboard when the screen is destroyed so it does not stay open on the previous
        // screen.
        KeyboardUtils.hideSoftInput(this)
    }
}
