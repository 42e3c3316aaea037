/*
 * Shows one discussion post from a zone: a zone header from the intent extras, the post body,
 * tags, media (audio, video or pictures), like and favorite toggles, and a paged list of comments.
 * onCreate parses the post from the intent, registers observers on the DiscussViewModel LiveData
 * and then asks for the post detail and the first comment page. Each observer applies its server
 * result either to the shared `discuss` object or to commentAdapter, and then refreshes the
 * affected views. Audio state lives in `player`, `audioPlaying`, `audioPath`, `audioDuration` and
 * the main-thread `handler`. playAudio must set `audioPath` before the play button can start
 * playback, and initView must bind the audio views before bindMedia runs.
 */
package com.dravotor.smarteducation.ui.activity.zone.discuss

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ThreadUtils
import com.google.gson.Gson
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.discuss.DiscussCommentAdapter
import com.dravotor.smarteducation.adapter.zone.ZoneImgAdapter
import com.dravotor.smarteducation.adapter.zone.ZoneTagAdapter
import app.status.switches.audio.ItemChangeListener
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.BaseViewModelActivity
import com.dravotor.smarteducation.base.NAME
import com.dravotor.smarteducation.base.PORTRAIT
import app.remote.AppFactory
import app.imageviewer.ImageViewerBuilder
import app.imageviewer.loader.GlideImageLoader
import com.dravotor.smarteducation.model.response.Status
import com.dravotor.smarteducation.model.response.discuss.DiscussCommentEntity
import com.dravotor.smarteducation.model.response.zone.AudioUrl
import com.dravotor.smarteducation.model.response.zone.Tag
import com.dravotor.smarteducation.model.response.zone.VideoUrl
import com.dravotor.smarteducation.model.response.zone.ZoneDiscuss
import com.dravotor.smarteducation.ui.activity.beldelio.ThirdPlayerActivity
import com.dravotor.smarteducation.util.convert2PublishTime
import com.dravotor.smarteducation.util.convertNumber
import com.dravotor.smarteducation.util.displayEmotionAndHtml
import com.dravotor.smarteducation.util.formatSeconds
import com.dravotor.smarteducation.util.getZoneTypeName
import com.dravotor.smarteducation.util.makeGone
import com.dravotor.smarteducation.util.makeVisible
import com.dravotor.smarteducation.widget.BadgedImageView
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.preference.PreferencesUtil
import com.makeramen.roundedimageview.RoundedImageView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import kotlinx.android.synthetic.main.activity_discuss_detail.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.util.concurrent.TimeUnit
import com.dravotor.smarteducation.util.showCenter

class DiscussDetailActivity : BaseViewModelActivity(), ItemChangeListener {

    /**
     * Raw JSON from the "entity" extra; initData parses it once into `discuss`.
     */
    private var entityJson = ""
    private var spaceUrl = ""

    /**
     * Current post. While null, loadDiscuss, loadComments, the like and favorite taps and
     * onItemsChanged all do nothing. It is replaced by the detail result and mutated in place by
     * the like and favorite results.
     */
    private var discuss: ZoneDiscuss? = null

    private lateinit var discussViewModel: DiscussViewModel

    private var spaceName = ""

    /**
     * 音频播放
     */
    private var player: MediaPlayer? = null

    /**
     * Mirrors the play button state: the button handler flips it after each switchAudio call, and
     * stopAudio resets it to false.
     */
    private var audioPlaying = false
    /**
     * Taken from the intent, defaulting to "-1". It is sent with detail, delete and reply
     * requests, while comment loading, liking and posting use `discuss.spaceId` instead.
     */
    private var spaceId = ""
    private var spaceType = -1

    /**
     * Next comment page to request. It starts at 1, grows by what finishLoadData returns after
     * each successful page, and reloadData resets it to 1.
     */
    private var page = 1
    private val pageSize = 15

    /**
     * Backing list handed to commentAdapter; afterwards rows change only through adapter calls
     * (addData, setData, removeAt, setList).
     */
    private var comments = mutableListOf<DiscussCommentEntity>()
    private val commentAdapter by lazy { DiscussCommentAdapter(comments, true) }
    /**
     * Main-looper handler that reposts progressRunnable once a second while audio is playing.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The audio views are bound in initView; bindMedia and every audio helper use them, so
     * initView must run before the first detail result arrives.
     */
    private lateinit var audioSeekBar: SeekBar
    private lateinit var timeText: TextView
    private lateinit var audioPlayButton: ImageView

    /**
     * Stays null until playAudio has prepared a player for the post's audio, so the play button
     * refuses taps until then.
     */
    private var audioPath: String? = null
    /**
     * Length in milliseconds from MediaPlayer.duration; it is the seek bar maximum and the right
     * half of the time label.
     */
    private var audioDuration = 0

    /**
     * Wires the comment list: child views get per-action handlers, and a tap on the row itself
     * opens the reply screen.
     */
    private fun setupCommentList() {
        rv_data_comment.layoutManager = LinearLayoutManager(this)
        rv_data_comment.adapter = commentAdapter
        commentAdapter.addChildClickViewIds(
            R.id.cb_like, R.id.tv_child_name, R.id.ll_reply_layout, R.id.iv_portrait
        )
        commentAdapter.setOnItemChildClickListener { adapter, view, position ->
            val entity = adapter.getItem(position) as DiscussCommentEntity
            when (view.id) {
                // Tapping this child view sends deleteComment with the row position. The delete
                // observer later removes that same index, so the position must still point at this
                // comment when the result arrives.
                R.id.tv_child_name -> {
                    entity.commentId?.let {
                        discussViewModel.deleteComment(
                            position, spaceId, it.toLong(),
                            PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
                        )
                    }
                }
                R.id.cb_like -> {
                    val isMyLike = entity.isMyLike
                    val commentId = entity.commentId
                    // Requested like value: null → 0, 0 → 1, any other value → 0. The like
                    // observer does not read this value back; it flips the row based on the
                    // adapter's current isMyLike.
                    val like = if (isMyLike == null) 0 else if (isMyLike == 0) 1 else 0
                    discuss?.let { d ->
                        commentId?.let {
                            discussViewModel.likeComment(
                                position, d.spaceId.toString(), it.toLong(),
                                like,
                                PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
                            )
                        }
                    }
                }
                // This and the item tap below send the same extras with request code 1: the
                // comment passed through GsonUtils.toJson, its position and spaceId.
                R.id.ll_reply_layout -> {
                    org.jetbrains.anko.internals.AnkoInternals.internalStartActivityForResult(
                        this, ReplyCommentActivity::class.java, 1,
                        arrayOf<Pair<String, Any?>>(
                            Pair("entity", GsonUtils.toJson(entity)), Pair("position", position),
                            "spaceId" to spaceId
                        )
                    )
                }
            }
        }
        // Same extras as the reply-layout tap above, so opening a reply from the row or from its
        // reply area behaves identically.
        commentAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as DiscussCommentEntity
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivityForResult(
                this, ReplyCommentActivity::class.java, 1,
                arrayOf<Pair<String, Any?>>(
                    Pair("entity", GsonUtils.toJson(item)), Pair("position", position),
                    "spaceId" to spaceId
                )
            )
        }
    }

    private fun observeViewModel() {
        // Comment pages are appended, never replaced. A refresh clears the list first in
        // reloadData, so the next page's records land after the rows already loaded.
        discussViewModel.getCommentList().observe(this, Observer { listResource ->
            when (listResource.status) {
                Status.LOADING -> {
                    // Shows a loading placeholder as the adapter's empty view, so it is visible
                    // only while the adapter has no rows.
                    commentAdapter.setEmptyView(R.layout.layout_loading)
                }
                Status.SUCCESS -> {
                    val zoneResponse = listResource.data
                    zoneResponse?.let { data ->
                        if (data.statusCode == 0) {
                            val discussCommentList =
                                data.content?.records as MutableList<DiscussCommentEntity>
                            if (!discussCommentList.isNullOrEmpty()) {
                                rv_data_comment.visibility = View.VISIBLE
                                tv_noComment.visibility = View.GONE
                                // The list is revealed only when this page has records; an empty
                                // page leaves visibility alone and lets updateCommentCount decide.
                                discussCommentList.forEach { commentEntity ->
                                    commentAdapter.addData(commentEntity)
                                }
                            }


                            // The returned amount is added to `page`, using the batch size against
                            // pageSize (15) to decide how the refresh layout ends the load.
                            page += finishLoadData(
                                refresh_comment, discussCommentList.size,
                                pageSize
                            )
                            updateCommentCount()
                        } else {
                            // Failed responses still finish the pending refresh or load-more, but
                            // leave `page` unchanged so the same page is requested again.
                            finishLoadData(refresh_comment)
                            showCenter(data.errorMessage)
                        }
                    }
                }
                Status.ERROR -> {
                    finishLoadData(refresh_comment)
                    commentAdapter.setEmptyView(R.layout.layout_net_error)

                }
                Status.EMPTY -> {
                }
            }
        })

        // Result is a pair of (row position, response); the position identifies which adapter row
        // to update.
        discussViewModel.getLikeResult().observe(this, Observer { likeRes ->
            when (likeRes.status) {
                Status.SUCCESS -> {
                    val data = likeRes.data
                    data?.let {
                        val position = it.first
                        val zoneResponse = it.second

                        if (zoneResponse.statusCode == 0) {

                            // Flips whatever the row currently holds. With isMyLike 0 and
                            // likeCount 5 the row becomes 1 and 6; with isMyLike 1 and 5 it
                            // becomes 0 and 4. A null count stays null, and a count of 0 is never
                            // decremented.
                            val notifyItem: DiscussCommentEntity = commentAdapter.getItem(position)
                            val myLike = notifyItem.isMyLike
                            val likeCount = notifyItem.likeCount
                            if (myLike == 0) {
                                notifyItem.isMyLike = 1
                                notifyItem.likeCount = likeCount?.let {
                                    it + 1
                                }
                            } else {
                                notifyItem.isMyLike = 0
                                if (likeCount != null && likeCount > 0) {
                                    notifyItem.likeCount = likeCount - 1
                                }
                            }
                            // setData replaces the item at the same index so the adapter redraws
                            // that row.
                            commentAdapter.setData(position, notifyItem)


                        } else {
                            showCenter(zoneResponse.errorMessage)
                        }
                    }
                }
                Status.ERROR -> {
                    showCenter(likeRes.message)
                }
            }
        })

        // Praise result for the post itself. A null isMyLike or likeCount counts as 0, so the post
        // moves from 0 → 1 likes and isMyLike becomes 1.
        discussViewModel.getPraiseResult().observe(this, Observer { praiseRes ->
            when (praiseRes.status) {
                Status.SUCCESS -> {
                    val data = praiseRes.data
                    data?.let {
                        if (data.statusCode == 0) {

                            val notifyItem: ZoneDiscuss? = discuss

                            // Example: likeCount 3 with isMyLike 1 gives 2 and isMyLike 0;
                            // likeCount 0 with isMyLike 1 keeps 0.
                            var likeCount = notifyItem?.likeCount ?: 0
                            val myLike = discuss?.isMyLike ?: 0
                            if (myLike == 0) {
                                notifyItem?.likeCount = ++likeCount

                                notifyItem?.isMyLike = 1
                            } else {
                                if (likeCount > 0) {
                                    notifyItem?.likeCount = --likeCount
                                }
                                notifyItem?.isMyLike = 0
                            }
                            discuss = notifyItem

                            bindLikeCount(discuss!!)

                        } else {
                            showCenter(data.errorMessage)
                        }
                    }
                }
                Status.ERROR -> {
                    showCenter(praiseRes.message)
                }
            }
        })


        // Favorite toggle result: flips isMyFavorites from its current value (null counts as 0),
        // shows a message for the new state, then redraws the favorite icon.
        discussViewModel.getCollectResult().observe(this, Observer { praiseRes ->
            when (praiseRes.status) {
                Status.SUCCESS -> {
                    val data = praiseRes.data
                    data?.let {
                        if (data.statusCode == 0) {

                            val notifyItem: ZoneDiscuss? = discuss
                            val myCollect = discuss?.isMyFavorites ?: 0
                            if (myCollect == 0) {
                                notifyItem?.isMyFavorites = 1
                                showCenter("收藏成功")
                            } else {
                                notifyItem?.isMyFavorites = 0
                                showCenter("取消收藏成功")
                            }
                            discuss = notifyItem

                            updateFavoriteIcon(discuss!!)
                        } else {
                            showCenter(data.errorMessage)
                        }
                    }
                }
                Status.ERROR -> {
                    showCenter(praiseRes.message)
                }
            }
        })

        // A posted comment is returned by the server and inserted at the top of the list.
        discussViewModel.getAddCommentResult().observe(this, Observer { praiseRes ->
            when (praiseRes.status) {
                Status.SUCCESS -> {
                    val data = praiseRes.data
                    data?.let { zoneResponse ->
                        if (zoneResponse.statusCode == 0) {
                            rv_data_comment.makeVisible()
                            tv_noComment.makeGone()
                            val item = zoneResponse.content
                            // The new comment starts with no likes, and shows the current user's
                            // stored name and portrait from preferences.
                            item.likeCount = 0
                            item.isMyLike = 0
                            item.createUserName = PreferencesUtil.getInstance().getString(NAME)
                            item.headUrl = PreferencesUtil.getInstance().getString(PORTRAIT)
                            commentAdapter.addData(0, item)
                            updateCommentCount()
                        } else {
                            showCenter(zoneResponse.errorMessage)
                        }
                    }
                }
                Status.ERROR -> {
                    showCenter(praiseRes.message)
                }
            }
        })


        // Replaces the intent copy of the post with the server copy, then rebinds every section.
        // That includes bindMedia, which may start preparing audio again.
        discussViewModel.getDiscussDetail().observe(this, Observer { discussRes ->
            when (discussRes.status) {
                Status.SUCCESS -> {
                    val zoneResponse = discussRes.data
                    zoneResponse?.let { res ->
                        if (res.statusCode == 0) {
                            discuss = res.content as ZoneDiscuss
                            bindDiscuss(discuss!!)
                        }
                    }
                }
                Status.ERROR -> {
                    showCenter(discussRes.message)
                }
            }
        })

        // Removes the row by the position captured when delete was tapped, then recounts the
        // header.
        discussViewModel.getDeleteCommentResult().observe(this, Observer { deleteRes ->
            when (deleteRes.status) {
                Status.SUCCESS -> {
                    val data = deleteRes.data
                    data?.let {
                        val position = data.first
                        if (data.second.statusCode == 0) {
                            commentAdapter.removeAt(position)
                            updateCommentCount()
                        } else {
                            showCenter(data.second.errorMessage)
                        }
                    }
                }
                Status.ERROR -> {
                    showCenter(deleteRes.message)
                }
            }
        })
    }

    /**
     * Any isMyFavorites other than 0, including null, shows the selected icon.
     */
    private fun updateFavoriteIcon(discuss: ZoneDiscuss) {
        if (discuss.isMyFavorites == 0) {
            iv_collect_discuss.setImageResource(R.mipmap.ic_collect_unselected)
        } else {
            iv_collect_discuss.setImageResource(R.mipmap.ic_collect_selected)
        }
    }

    private fun bindDiscussHeader(d: ZoneDiscuss?) {
        // Lifts any line limit so the detail page shows the full text.
        tv_content.maxLines = Integer.MAX_VALUE
        com.bumptech.glide.Glide.with(this).load(d?.createHeadUrl).into(iv_portrait)
        tv_name.text = d?.createUserName
        tv_time.text = convert2PublishTime(d?.createTime)
        d?.content?.let { content ->
            displayEmotionAndHtml(this@DiscussDetailActivity, tv_content, content)
        }
    }

    /**
     * Fills every post section; called from the detail observer once the server copy is in
     * `discuss`.
     */
    private fun bindDiscuss(d: ZoneDiscuss) {
        bindDiscussHeader(d)
        bindLikeCount(d)
        updateFavoriteIcon(d)
        bindTags(d)
        bindMedia(d)
    }

    /**
     * Pull-to-refresh entry: resets paging to page 1, empties the adapter, then reloads both the
     * comments and the post.
     */
    private fun reloadData() {
        page = 1
        commentAdapter.setList(mutableListOf())
        loadComments()
        loadDiscuss()
    }

    /**
     * 加载评论
     */
    private fun loadComments() {
        // Requests the page in `page` using the post's own spaceId and id. Nothing is sent while
        // `discuss` is null.
        discuss?.let { d ->
            discussViewModel.loadCommentList(
                d.spaceId.toString(), d.id.toLong(), 3,
                PreferencesUtil.getInstance().getString(ACCESS_TOKEN), page, pageSize
            )
        }
    }

    /**
     * Any isMyLike other than 0, including null, shows the selected like icon.
     */
    private fun bindLikeCount(d: ZoneDiscuss) {
        tv_like_comment.text = StringUtils.getString(
            R.string.discuss_like,
            convertNumber(d.likeCount)
        )

        if (d.isMyLike == 0) {
            iv_praise_discuss.setImageResource(R.mipmap.ic_like_unselected)
        } else {
            iv_praise_discuss.setImageResource(R.mipmap.ic_like_selected)
        }
    }


    /**
     * Shows exactly one media kind, in priority order: audio, then video, then pictures. Click and
     * seek listeners are registered again on every call.
     */
    private fun bindMedia(d: ZoneDiscuss?) {
        val img = d?.images
        val sivSingle = findViewById<BadgedImageView>(R.id.siv_single)
        val rvImg = findViewById<RecyclerView>(R.id.rv_img)

        val conVideo = findViewById<ConstraintLayout>(R.id.con_video)
        val conAudio = findViewById<ConstraintLayout>(R.id.con_audio)

        val play = findViewById<RoundedImageView>(R.id.play)
        val audio = d?.audioUrl
        val video = d?.videoUrl

        //视频
        ClickUtils.applySingleDebouncing(play) {
            val videoUrl = GsonUtils.fromJson(video, VideoUrl::class.java)
            if (videoUrl != null && !StringUtils.isEmpty(videoUrl.url)) {
                org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(
                    this, ThirdPlayerActivity::class.java,
                    arrayOf<Pair<String, Any?>>("url" to videoUrl.url, "autoPlay" to true)
                )
            }
        }
        // Refuses taps until playAudio has set audioPath. Otherwise it toggles playback from the
        // current state and then flips audioPlaying.
        ClickUtils.applySingleDebouncing(audioPlayButton) {
            if (audioPath == null) {
                showCenter("录音文件没有准备好")
                return@applySingleDebouncing
            }
            switchAudio(audioPlaying)
            audioPlaying = !audioPlaying
        }
        audioSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Seeks only while playing. During a drag, onStartTrackingTouch has already paused
                // the player, so the drag's final position is applied in onStopTrackingTouch.
                if (player != null && fromUser && player?.isPlaying == true) {
                    player?.seekTo(progress)
                    // The pending tick is removed before updateProgress reposts one, so only one
                    // progress chain runs.
                    handler.removeCallbacks(progressRunnable)
                    updateProgress()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if (player != null) {
                    pauseAudio()
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (player != null) {
                    player?.seekTo(seekBar.progress)
                    resumeAudio()
                }
            }
        })
        val showAudio = !StringUtils.isEmpty(audio)
        val showVideo = !StringUtils.isEmpty(video)
        if (showAudio) {
            rvImg.visibility = View.GONE
            sivSingle.makeGone()
            conVideo.makeGone()
            // The audio field is either JSON carrying a url or a bare address. A parse failure or
            // an empty url falls back to the raw string, so playAudio always gets something to
            // try.
            when (val audioUrl = try {
                GsonUtils.fromJson(audio, AudioUrl::class.java)
            } catch (e: Exception) {
                null
            }) {
                null -> {
                    conAudio.makeVisible()
                    playAudio(audio!!)
                }
                else -> {
                    if (!StringUtils.isEmpty(audioUrl.url)) {
                        conAudio.makeVisible()
                        playAudio(audioUrl.url!!)
                    } else {
                        conAudio.makeVisible()
                        playAudio(audio!!)
                    }
                }
            }
        } else {
            if (showVideo) {
                rvImg.visibility = View.GONE
                sivSingle.makeGone()
                conAudio.makeGone()
                // Same fallback as audio: a JSON url if present, otherwise the raw video field is
                // loaded as the preview into the play view.
                when (val videoUrl = try {
                    GsonUtils.fromJson(video, VideoUrl::class.java)
                } catch (e: Exception) {
                    null
                }) {
                    null -> {
                        conVideo.makeVisible()
                        AppFactory.loadImage(this@DiscussDetailActivity, video, play)
                    }
                    else -> {
                        if (!StringUtils.isEmpty(videoUrl.url)) {
                            conVideo.makeVisible()
                            AppFactory.loadImage(
                                this@DiscussDetailActivity,
                                videoUrl.url, play
                            )
                        } else {
                            conVideo.makeVisible()
                            AppFactory.loadImage(this@DiscussDetailActivity, video, play)
                        }
                    }

                }

            } else {
                conAudio.makeGone()
                conVideo.makeGone()
                // No audio or video: pictures come from the comma-separated images field. One
                // entry uses the single sized view; two or more use the grid.
                if (img.isNullOrEmpty()) {
                    rv_img.visibility = View.GONE
                    sivSingle.makeGone()
                } else {
                    // Example: "a.jpg" splits to one entry and goes to showSinglePic;
                    // "a.jpg,b.jpg" goes to the grid.
                    val list = img.split(",")
                    if (list.size == 1) {
                        rvImg.visibility = View.GONE
                        showSinglePic(sivSingle, list)
                    } else {
                        showMultiPic(sivSingle, rvImg, list)
                    }
                }
            }

        }

    }

    /**
     * Sizes the single picture from the bitmap's own dimensions before showing it, and opens the
     * viewer on tap.
     */
    private fun showSinglePic(imageView: BadgedImageView, urls: List<String>) {
        imageView.makeVisible()
        // Set inside the load callback for very tall pictures; it controls both the bitmap rescale
        // and the badge.
        var flag = false
        com.bumptech.glide.Glide.with(this)
            .asBitmap()
            .load(urls[0])
            .into(object : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                    val width = resource.width
                    val height = resource.height
                    var realWidth: Int
                    var realHeight: Int
                    // Landscape pictures get a box of ConvertUtils.dp2px(210f) by ConvertUtils.dp2px(140f). When the bitmap
                    // is wider than that box, the height is rescaled to keep the aspect ratio.
                    // Example: if the box width were 630 and the bitmap 1260x700, the height
                    // becomes 630*700/1260 = 350.
                    if (width > height) {
                        //landscape
                        realWidth = ConvertUtils.dp2px(210f)
                        realHeight = ConvertUtils.dp2px(140f)
                        if (width > realWidth) {
                            realHeight = realWidth * height / width
                        }
                    } else {
                        //portrait
                        val ratio = height.toDouble() / width
                        realWidth = ConvertUtils.dp2px(160f)
                        realHeight = ConvertUtils.dp2px(200f)
                        if (ratio > 2.5) {
                            flag = true
                        } else if (ratio > 2) {
                            realWidth = realHeight * width / height
                        }
                    }

                    val params = imageView.layoutParams
                    params.height = realHeight
                    params.width = realWidth
                    imageView.layoutParams = params
                    var currentImage = resource
                    // Flagged pictures are scaled to the box size before display, and the badge is
                    // turned on to mark them.
                    if (flag) {
                        val caBitmap = ImageUtils.scale(resource, realWidth, realHeight)
                        currentImage = ImageUtils.compressByScale(
                            caBitmap, realWidth, realHeight
                        )
                    }

                    imageView.setImageBitmap(currentImage)
                    imageView.setBadgeVisible(flag)
                }

            })
        imageView.onClick {
            val imageViewer = ImageViewerBuilder.fromString(urls[0])
            imageViewer.setStartPosition(0)
            imageViewer.setIndicatorEnabled(true)
            imageViewer.setImageLoader(GlideImageLoader())
            imageViewer.setTheme(R.style.Theme_AppCompat_DayNight_Dialog_Alert)
            imageViewer.setPosition(1)
            imageViewer.show(this@DiscussDetailActivity, imageView)
        }
    }

    /**
     * Shows the pictures in a three-column grid. A tap opens the full viewer at the tapped index
     * over the same list.
     */
    private fun showMultiPic(
        sivSingle: BadgedImageView,
        rvImg: RecyclerView,
        img: List<String>
    ) {
        sivSingle.makeGone()
        rvImg.visibility = View.VISIBLE
        val gridLayoutManager = GridLayoutManager(this@DiscussDetailActivity, 3)
        rvImg.layoutManager = gridLayoutManager
        val images = arrayListOf<String>()
        images.addAll(img)
        // remove("") drops only the first empty entry, e.g. from a trailing comma in "a,b,".
        images.remove("")
        val total = images.size
        val imgAdapter = ZoneImgAdapter(images)
        imgAdapter.showOverflow = false
        // With exactly four pictures the spans alternate 1, 2, 1, 2, so the three-column grid lays
        // them out two per row.
        if (images.size == 4) {
            //修改智容大小
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (position % 2 == 1) {
                        2
                    } else {
                        1
                    }
                }
            }
        }
        imgAdapter.totalCount = total
        rvImg.adapter = imgAdapter
        imgAdapter.setOnItemClickListener { adapter, view, position ->

            val imageViewerBuilder =
                ImageViewerBuilder.fromList(images)
            imageViewerBuilder.setStartPosition(position)
            imageViewerBuilder.setIndicatorEnabled(true)
            imageViewerBuilder.setImageLoader(GlideImageLoader())
            imageViewerBuilder.setTheme(R.style.Theme_AppCompat_DayNight_Dialog_Alert)
            imageViewerBuilder.setPosition(1)
            imageViewerBuilder.show(this@DiscussDetailActivity, view)
        }
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Must run first in onCreate: it creates the ViewModel, reads every intent extra, binds the
     * zone header and parses `discuss` before the list is set up.
     */
    private fun initData(savedInstanceState: Bundle?) {
        discussViewModel = ViewModelProvider(
            this,
            AppFactory.discussViewModelFactory()
        ).get(DiscussViewModel::class.java)
        entityJson = intent.getStringExtra("entity") ?: ""
        spaceUrl = intent.getStringExtra("spaceUrl") ?: ""
        spaceName = intent.getStringExtra("spaceName") ?: ""
        spaceId = intent.getStringExtra("spaceId") ?: "-1"
        spaceType = intent.getIntExtra("spaceType", -1)
        bindZoneHeader()
        // If the extra does not parse to a ZoneDiscuss, `discuss` stays null and all later loads
        // are skipped.
        discuss = Gson().fromJson(entityJson, ZoneDiscuss::class.java)
        setupCommentList()
    }

    private fun initListener() {
        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }

        })


        ll_comment.onClick {
            CommentDialogFragment().show(supportFragmentManager, "CommentDialogFragment")
        }

        // Same toggle rule as comment likes (null → 0, 0 → 1, other → 0), sent for the post
        // itself; the praise observer updates the UI.
        ll_like.onClick {
            val like = discuss?.isMyLike
            val discussId = discuss?.id
            val value = if (like == null) 0 else if (like == 0) 1 else 0
            discuss?.let {
                if (discussId != null) {
                    discussViewModel.praiseDiscuss(
                        it.spaceId.toString(),
                        discussId.toLong(),
                        value,
                        PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
                    )
                }

            }
        }

        // Favorite toggle follows the same mapping; the collect observer applies the flipped
        // state.
        ll_collect.onClick {
            val collect = discuss?.isMyFavorites
            val discussId = discuss?.id
            val value = if (collect == null) 0 else if (collect == 0) 1 else 0
            discuss?.let {
                if (discussId != null) {
                    discussViewModel.collectDiscuss(
                        it.spaceId.toString(),
                        discussId.toLong(),
                        value,
                        PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
                    )
                }

            }
        }

        refresh_comment.setOnRefreshListener {
            reloadData()
            // The refresh indicator is closed right away instead of waiting for the reload
            // results.
            refresh_comment.finishRefresh()
        }

        // Load-more requests the current `page`, which the list observer advanced after the
        // previous successful page.
        refresh_comment.setOnLoadMoreListener {
            loadComments()
        }
        refresh_comment.setEnableRefresh(true)
        refresh_comment.setEnableLoadMore(true)


    }

    private fun initView() {
        audioSeekBar = findViewById(R.id.audio_seek_bar)
        timeText = findViewById(R.id.tv_audio_time)
        audioPlayButton = findViewById(R.id.iv_audio_play)
    }

    override fun getKey(): String = ""

    /**
     * Order matters: views and listeners are bound before the observers are registered and the
     * detail and first comment page are requested.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discuss_detail)

        initData(savedInstanceState)
        initView()
        initListener()
        observeViewModel()
        loadDiscuss()
        loadComments()
    }

    /**
     * `playing` is the state before the tap. When not playing, a missing player (never prepared,
     * or released by stopAudio) is built from audioPath; otherwise the existing one resumes.
     */
    private fun switchAudio(playing: Boolean) {
        if (!playing) {
            if (player == null) {
                preparePlayer()
            } else {
                resumeAudio()
            }
        } else {
            pauseAudio()
        }
    }

    private fun pauseAudio() {
        audioPlayButton.setImageResource(R.mipmap.ic_play_audio)
        // Removing the tick stops the seek bar and label from advancing while paused.
        handler.removeCallbacks(progressRunnable)
        player?.pause()

    }

    private fun resumeAudio() {
        // Removing first keeps repeated resumes from stacking several one-second chains.
        handler.removeCallbacks(progressRunnable)
        audioPlayButton.setImageResource(R.mipmap.ic_pause_audio)
        player?.start()
        scheduleProgress()
    }

    private fun scheduleProgress() {
        handler.postDelayed(progressRunnable, 1000)
    }

    private val progressRunnable = Runnable { this.updateProgress() }

    /**
     * Reads the position in milliseconds, updates the seek bar and label, then reposts itself for
     * as long as a player exists.
     */
    private fun updateProgress() {
        player?.let {
            val position = it.currentPosition

            audioSeekBar.progress = position
            val minutes = TimeUnit.MILLISECONDS.toMinutes(position.toLong())
            // Example: 125000 ms gives 2 minutes and 125 − 120 = 5 seconds, shown as "02:05"
            // before the total.
            val seconds = TimeUnit.MILLISECONDS.toSeconds(position.toLong()) -
                    TimeUnit.MINUTES.toSeconds(minutes)
            timeText.text = String.format("%02d:%02d/%s", minutes, seconds, formatSeconds(audioDuration, true))
            scheduleProgress()
        }
    }

    /**
     * Resets the UI to zero and releases the player. With `player` null, the next play tap goes
     * through preparePlayer.
     */
    private fun stopAudio() {
        handler.removeCallbacks(progressRunnable)
        audioSeekBar.progress = 0
        timeText.text = String.format(
            "%s/%s", formatSeconds(0, true),
            formatSeconds(audioDuration, true)
        )
        player?.stop()
        player?.reset()
        player?.release()
        player = null

        audioPlayButton.setImageResource(R.mipmap.ic_play_audio)
        audioPlaying = false
    }

    /**
     * Prepares on the IO pool so a blocking network prepare stays off the main thread. The result
     * is applied on the UI thread without starting playback.
     */
    private fun playAudio(audio: String) {

        ThreadUtils.getIoPool().execute {
            val newPlayer = MediaPlayer()
            try {
                newPlayer.setDataSource(audio)
                newPlayer.prepare()
                ThreadUtils.runOnUiThread {
                    // If the activity was destroyed while preparing, the new player is released
                    // instead of stored.
                    if (isDestroyed) {
                        newPlayer.release()
                        return@runOnUiThread
                    }
                    // Releases any previous player before adopting the new one, so only one
                    // MediaPlayer is held.
                    stopAudio()
                    player = newPlayer
                    audioDuration = newPlayer.duration
                    audioSeekBar.max = audioDuration
                    audioSeekBar.progress = 0
                    // audioPath is set only after a successful prepare, which is what unlocks the
                    // play button.
                    audioPath = audio
                    timeText.text = String.format("00:00/%s", formatSeconds(audioDuration, true))
                    player?.setOnCompletionListener {
                        stopAudio()
                    }
                }
            } catch (e: Exception) {
                newPlayer.release()
                LogUtils.e(e.message)
            }
        }
    }

    /**
     * Rebuilds a player from audioPath after stopAudio released the previous one; prepare() runs
     * synchronously on the calling thread.
     */
    private fun preparePlayer() {
        if (StringUtils.isEmpty(audioPath)) {
            showCenter("录音文件还没有准备好")
            return
        }
        player = MediaPlayer()
        try {
            player?.setDataSource(audioPath)
            player?.prepare()
            player?.duration?.let {
                audioSeekBar.max = it
            }
        } catch (e: Exception) {
            LogUtils.e(e.message)
        }

        player?.setOnPreparedListener {
            player?.start()
        }
        audioPlayButton.setImageResource(R.mipmap.ic_pause_audio)
        // Starts the one-second progress chain for the rebuilt player.
        updateProgress()
    }

    /**
     * Posts a new comment when text is present. Picture URLs are joined with commas, e.g.
     * ["a","b"] becomes "a,b" and an empty list becomes an empty string.
     */
    override fun onItemsChanged(comment: String?, images: MutableList<String>) {

        if (discuss !== null && !comment.isNullOrEmpty()) {
            val imgSb = StringBuilder()
            images.forEach {
                imgSb.append(it)
                imgSb.append(",")
            }
            val imgStr = imgSb.toString().removeSuffix(",")

            discussViewModel.addComment(
                discuss!!.spaceId.toString(),
                3,
                discuss!!.id,
                comment!!,
                imgStr,
                PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
            )
        }

    }

    /**
     * Leaving the screen always stops and releases audio, and resets the play button.
     */
    override fun onPause() {
        super.onPause()
        stopAudio()
    }

    /**
     * Uses only intent extras, so the zone header appears before any server response.
     */
    private fun bindZoneHeader() {
        AppFactory.loadImage(this, spaceUrl, iv_zone_logo, true)
        tv_zone_name.text = spaceName
        tv_zone_type.text = getZoneTypeName(spaceType)
    }

    private fun bindTags(discuss: ZoneDiscuss?) {
        if (discuss?.tags.isNullOrEmpty()) {
            rv_tag.visibility = View.GONE
            return
        }
        rv_tag.visibility = View.VISIBLE
        rv_tag.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Shows at most the first three tags in a horizontal row.
        val list = discuss?.tags?.take(3) as MutableList<Tag>
        val adapter = ZoneTagAdapter(list)
        rv_tag.adapter = adapter
    }

    /**
     * Sends the activity's spaceId from the intent together with the post id; nothing is sent
     * while `discuss` is null.
     */
    private fun loadDiscuss() {
        discuss?.let {
            discussViewModel.fetchDiscussDetail(
                spaceId, it.id.toLong(),
                PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
            )
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateCommentCount() {
        // Counts only the comments loaded so far, not a server total. When the count is zero it
        // swaps in the empty-comment text; callers show the list when rows exist.
        tv_commentNum.text = "全部评论(" + commentAdapter.data.size + ")"

        if (commentAdapter.data.size == 0) {
            rv_data_comment.makeGone()
            tv_noComment.makeVisible()
        }

    }
}
