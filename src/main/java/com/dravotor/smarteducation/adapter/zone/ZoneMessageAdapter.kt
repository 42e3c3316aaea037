/*
 * Binds a mixed zone feed to RecyclerView rows, one layout per item type, registered at
 * construction. convert routes each row by its view type to a binder that casts multi.entity to
 * the model for that type and fills the row. Every binder ends by calling bindMenuName, which
 * shows the column name only for rows whose from is FROM_ROOT. The discussion binder shows at most
 * one media block: audio first, then video, then images. For audio it can start a background
 * duration lookup, and tapping an image opens a full-screen viewer.
 */
package com.dravotor.smarteducation.adapter.zone

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.curriculum.CurriculumItem
import com.dravotor.smarteducation.model.response.home.ZoneItemMulti
import com.dravotor.smarteducation.model.response.zone.AudioUrl
import com.dravotor.smarteducation.model.response.zone.SpaceStatistics
import com.dravotor.smarteducation.model.response.zone.Tag
import com.dravotor.smarteducation.model.response.zone.VideoUrl
import com.dravotor.smarteducation.model.response.zone.ZoneActivity
import com.dravotor.smarteducation.model.response.zone.ZoneDiscuss
import com.dravotor.smarteducation.model.response.zone.ZoneMessage
import com.dravotor.smarteducation.model.response.zone.ZoneQuestionnaire
import com.dravotor.smarteducation.model.response.zone.ZoneVideo
import com.dravotor.smarteducation.ui.activity.zone.ZoneDetailActivity2
import com.dravotor.smarteducation.util.convert2PublishTime
import com.dravotor.smarteducation.util.displayEmotionAndHtml
import com.dravotor.smarteducation.util.formatAudioTime
import com.dravotor.smarteducation.util.makeGone
import com.dravotor.smarteducation.util.makeVisible
import com.dravotor.smarteducation.util.setCurrentState
import com.dravotor.smarteducation.widget.BadgedImageView
import com.teldetia.base.util.HtmlUtils
import com.makeramen.roundedimageview.RoundedImageView

import de.hdodenhof.circleimageview.CircleImageView

import com.blankj.utilcode.util.ConvertUtils
import app.imageviewer.ImageViewerBuilder
import app.imageviewer.loader.GlideImageLoader
import app.remote.AppFactory

import org.jetbrains.anko.sdk27.coroutines.onClick

class ZoneMessageAdapter(data: MutableList<ZoneItemMulti>) : BaseMultiItemQuickAdapter<ZoneItemMulti, com.chad.library.adapter.base.viewholder.BaseViewHolder>(data) {

    /**
     * Each type constant maps to one layout. DISCUSS and DISCUSS_LIST share item_zone_discuss, and
     * every _LIST type is drawn by the same binder as its base type.
     */
    init {
        addItemType(ZoneItemMulti.MESSAGE, R.layout.item_zone_message)
        addItemType(ZoneItemMulti.DISCUSS, R.layout.item_zone_discuss)
        addItemType(ZoneItemMulti.QUESTIONNAIRE, R.layout.item_zone_questionnaire)
        addItemType(ZoneItemMulti.KANBAN, R.layout.item_zone_kanban)
        addItemType(ZoneItemMulti.VIDEO, R.layout.item_zone_video)
        addItemType(ZoneItemMulti.MESSAGE_LIST, R.layout.item_zone_message_list)
        addItemType(ZoneItemMulti.DISCUSS_LIST, R.layout.item_zone_discuss)
        addItemType(ZoneItemMulti.QUESTIONNAIRE_LIST, R.layout.item_zone_questionnaire_list)
        addItemType(ZoneItemMulti.ACTIVITY_LIST, R.layout.item_zone_activity)
        addItemType(ZoneItemMulti.CURRICULUM, R.layout.item_zone_curriculum)
    }


    /**
     * Dispatches on the holder's view type. A type with no branch here is left unbound. Each
     * binder casts the entity without checking it, so an item's type must match its entity class.
     */
    override fun convert(holder: BaseViewHolder, item: ZoneItemMulti) {
        when (holder.itemViewType) {
            ZoneItemMulti.MESSAGE, ZoneItemMulti.MESSAGE_LIST -> {
                convertMessage(holder, item)
            }
            ZoneItemMulti.DISCUSS, ZoneItemMulti.DISCUSS_LIST -> {
                convertDiscuss(holder, item)
            }
            ZoneItemMulti.QUESTIONNAIRE, ZoneItemMulti.QUESTIONNAIRE_LIST -> {
                convertQuestionnaire(holder, item)
            }
            ZoneItemMulti.KANBAN -> {
                convertStatistics(holder, item)
            }
            ZoneItemMulti.VIDEO -> {
                convertVideo(holder, item)
            }
            ZoneItemMulti.ACTIVITY_LIST -> {
                convertActivity(holder, item)
            }
            ZoneItemMulti.CURRICULUM -> {
                convertCurriculum(holder, item)
            }
        }
    }

    /**
     * Builds a new tag label on each call. The start margin is converted from dp, but the 5 px
     * padding is in raw pixels.
     */
    fun createTagView(): TextView {
        val tv = TextView(context)
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        tv.gravity = Gravity.CENTER
        tv.textSize = 12f
        tv.setSingleLine()
        tv.setTextColor(Color.parseColor("#535D70"))
        tv.setBackgroundColor(ColorUtils.getColor(R.color.colorTag))
        lp.setMarginStart(ConvertUtils.dp2px(6f))
        tv.setPadding(5, 5, 5, 5)
        tv.layoutParams = lp
        return tv
    }

    //空间--活动列表
    @SuppressLint("SetTextI18n")
    fun convertActivity(holder: BaseViewHolder, multi: ZoneItemMulti) {
        val activity = multi.entity as ZoneActivity
        holder.setText(R.id.tvActivityName, activity.title)
        // Keeps the part before the first space and turns dashes into dots, so "yyyy-MM-dd HH:mm"
        // becomes "yyyy.MM.dd". A null time stays null and is passed to the format string as-is.
        val startTime = activity.activityStartTime?.substringBefore(" ")?.replace("-", ".")
        val endTime = activity.activityEndTime?.substringBefore(" ")?.replace("-", ".")
        val tvTime = holder.getView<TextView>(R.id.tvActivityTime)
        tvTime.text = StringUtils.getString(R.string.activity_time, startTime, endTime)
        val tvVisitors = holder.getView<TextView>(R.id.tvVisitors)
        val flTags = holder.getView<LinearLayout>(R.id.flTags)
        // Rows are recycled, so tags from the previous item are cleared before new ones are added.
        flTags.removeAllViews()
        val tags = activity.tags
        if (tags.isNullOrEmpty().not()) {
            flTags.makeVisible()
            // Shows at most five tags. With seven tags, only the first five get views.
            val newT: List<ZoneActivity.Tag> = if (tags!!.size > 5) {
                tags.take(5)
            } else {
                tags
            }
            for (t in newT) {
                val tagView = createTagView()
                tagView.text = t.tagName
                flTags.addView(tagView)
            }
        } else {
            flTags.makeGone()
        }
        // The avatar here is always the bundled default image, not a remote one.
        holder.setText(R.id.tvCreateTime, activity.createTime)
                .setText(R.id.tvAuthor, activity.createUserName)
                .setVisible(com.teldetia.base.R.id.line, true)
                .setVisible(R.id.tvTag, true)
                .setImageResource(R.id.ivAvatar, R.mipmap.icon_avator)

        val tvMenuType = holder.getView<TextView>(R.id.tvMenuName)
        bindMenuName(tvMenuType, multi.menuName, multi.from)

        //空间首页不显示访问人数
        if (multi.from == ZoneDetailActivity2.FROM_ROOT) {
            tvVisitors.makeGone()
        } else {
            tvVisitors.makeVisible()
        }
        tvVisitors.text = "${activity.visitors}人"
    }

    //空间--课程列表
    fun convertCurriculum(holder: BaseViewHolder, multi: ZoneItemMulti) {
        val entity = multi.entity as CurriculumItem
        holder.setText(R.id.tvCurriculumName, entity.name)
                .setText(R.id.tvAuthor, entity.createUserName)
                .setVisible(com.teldetia.base.R.id.line, true)
                .setVisible(R.id.tvTag, false)
                .setImageResource(R.id.ivAvatar, R.mipmap.icon_avator)

        val tvType = holder.getView<TextView>(R.id.tvCourseType)
        val courseTypeName = entity.courseTypeName
        if (courseTypeName.isNullOrEmpty()) {
            tvType.makeGone()
        } else {
            tvType.makeVisible()
            // The course type name is cut to its first five characters.
            tvType.text = courseTypeName.take(5)
        }
        val img = holder.getView<RoundedImageView>(R.id.ivCurriculum)
        Glide.with(context).load(entity.coverImg).into(img)
        val tvMenuType = holder.getView<TextView>(R.id.tvMenuName)
        bindMenuName(tvMenuType, multi.menuName, multi.from)
    }

    //讨论
    fun convertDiscuss(holder: BaseViewHolder, multi: ZoneItemMulti) {
        val entity = multi.entity as ZoneDiscuss
        val img = holder.getView<CircleImageView>(R.id.ivAvatar)
        val imgReply = holder.getView<CircleImageView>(R.id.ivReplyAvatar)
        Glide.with(context).load(entity.createHeadUrl).into(img)
        holder.setText(R.id.tvAuthor, entity.createUserName)
                .setText(R.id.tvCreateTime, entity.createTime)
                .setText(R.id.tvCommentCount, entity.commentCount.toString())
                .setText(R.id.tvThumbUp, entity.likeCount.toString())

        val tvMessage = holder.getView<TextView>(R.id.tvMessage)
        displayEmotionAndHtml(context, tvMessage, entity.content)

        //判断是否是引用消息
        val from = multi.from
        // Home-page rows show the plain list block. Other rows show the quoted block instead, with
        // the author, a publish time from convert2PublishTime, and the same head URL in the reply
        // avatar.
        if (from == ZoneDetailActivity2.FROM_ROOT) {
            //来自空间首页---非引用
            holder.setVisible(R.id.crlList, true)
            holder.setGone(R.id.clReference, true)
        } else {
            holder.setGone(R.id.crlList, true)
            holder.setVisible(R.id.clReference, true)
                    .setText(R.id.tvReferName, entity.createUserName)
                    .setText(R.id.tvReferTime, convert2PublishTime(entity.createTime))
            Glide.with(context).load(entity.createHeadUrl).into(imgReply)
        }

        //空间首页显示所属栏目
        val tvMenuType = holder.getView<TextView>(R.id.tvMenuName)
        bindMenuName(tvMenuType, multi.menuName, multi.from)

        //tags
        val rvTags = holder.getView<RecyclerView>(R.id.rvTags)
        val tags = entity.tags
        if (tags.isNullOrEmpty()) {
            rvTags.visibility = View.GONE
        } else {
            rvTags.visibility = View.VISIBLE
            // A new layout manager and tag adapter are created on each bind, and only the first
            // three tags are passed in.
            rvTags.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            rvTags.adapter = ZoneTagAdapter(tags.take(3) as MutableList<Tag>)
        }

        val picUrls = entity.images

        val rvDiscussImgList = holder.getView<RecyclerView>(R.id.rvDiscussImg)
        val cirImg = holder.getView<BadgedImageView>(R.id.ivOnceImg)
        val crlVideo = holder.getView<ConstraintLayout>(R.id.crlVideo)
        val crlAudio = holder.getView<ConstraintLayout>(R.id.crlAudio)
        val rivVideoImg = holder.getView<RoundedImageView>(R.id.rivVideoImg)
        val tvVideoDuration = holder.getView<TextView>(R.id.tvVideoDuration)
        val audioUrl = entity.audioUrl
        val videoUrl = entity.videoUrl

        // Audio wins over video, and video wins over images. The other media views are hidden in
        // each branch so a recycled row shows a single kind.
        val hasAudio = StringUtils.isEmpty(audioUrl).not()
        val hasVideo = StringUtils.isEmpty(videoUrl).not()
        if (hasAudio) {
            //音频
            rvDiscussImgList.visibility = View.GONE
            cirImg.makeGone()
            crlVideo.makeGone()
            // audioUrl is first read as a JSON AudioUrl. If parsing throws, audioUrlObj is null
            // and the raw string is used as the address in the else branch.
            val audioUrlObj = try {
                GsonUtils.fromJson(audioUrl, AudioUrl::class.java)
            } catch (e: Exception) {
                null
            }
            if (audioUrlObj != null && StringUtils.isEmpty(audioUrlObj.url).not()) {
                crlAudio.makeVisible()
                // An audioDuration of 0 means no duration has been measured yet. The runnable runs
                // on the IO pool and writes the result back to the entity, so later binds show the
                // cached value. tvVideoDuration serves as the audio length label.
                if (entity.audioDuration == 0) {
                    ThreadUtils.getIoPool().execute(AudioUrlDuration(audioUrlObj, entity, tvVideoDuration))
                } else {
                    tvVideoDuration.text = formatAudioTime(entity.audioDuration)
                }
            } else {
                crlAudio.makeVisible()
                if (entity.audioDuration == 0) {
                    // Falls back to measuring the raw audioUrl string. The non-null assertion
                    // relies on hasAudio having checked that it is not empty.
                    ThreadUtils.getIoPool().execute(AudioTextDuration(audioUrl!!, entity, tvVideoDuration))
                } else {
                    tvVideoDuration.text = formatAudioTime(entity.audioDuration)
                }
            }
        } else if (hasVideo) {
            //视频
            rvDiscussImgList.visibility = View.GONE
            cirImg.makeGone()
            crlAudio.makeGone()
            // Same JSON-or-raw handling as for audio: a parsed VideoUrl's url is used for the
            // cover, and otherwise the raw videoUrl string is loaded.
            val videoUrlObj = try {
                GsonUtils.fromJson(videoUrl, VideoUrl::class.java)
            } catch (e: Exception) {
                null
            }
            if (videoUrlObj != null && StringUtils.isEmpty(videoUrlObj.url).not()) {
                crlVideo.makeVisible()
                AppFactory.loadImage(context, videoUrlObj.url, rivVideoImg)
            } else {
                crlVideo.makeVisible()
                AppFactory.loadImage(context, videoUrl, rivVideoImg)
            }
        } else {
            crlAudio.makeGone()
            crlVideo.makeGone()

            //图片
            if (picUrls.isNullOrEmpty()) {
                rvDiscussImgList.visibility = View.GONE
                cirImg.makeGone()
            } else {
                // Splits the comma list and removes the first empty entry. For example, "a,b,"
                // gives ["a","b",""] and then ["a","b"].
                val list = picUrls.split(",").toMutableList()
                list.remove("")
                //显示图片
                if (list.size == 1) {
                    rvDiscussImgList.visibility = View.GONE
                    showSinglePic(cirImg, list)
                } else {
                    cirImg.makeGone()
                    rvDiscussImgList.visibility = View.VISIBLE
                    val gridLayoutManager = GridLayoutManager(context, 3)
                    rvDiscussImgList.layoutManager = gridLayoutManager
                    val totalCount = list.size
                    val adapter: ZoneImgAdapter
                    // On the home page only the first three URLs are shown and showOverflow is
                    // set. totalCount keeps the full size, so seven URLs give three cells with
                    // totalCount 7.
                    if (multi.from == ZoneDetailActivity2.FROM_ROOT) {
                        adapter = ZoneImgAdapter(list.take(3) as MutableList<String>)
                        adapter.showOverflow = true
                    } else {
                        adapter = ZoneImgAdapter(list)
                        adapter.showOverflow = false
                        if (list.size == 4) {
                            //四张图时每行显示两张
                            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                                override fun getSpanSize(position: Int): Int {
                                    return if (position % 2 == 1) 2 else 1
                                }
                            }
                        }
                    }
                    adapter.totalCount = totalCount
                    rvDiscussImgList.adapter = adapter
                    // The viewer gets the full URL list and the tapped position, even when only
                    // three cells are shown. The lambda's adapter and view parameters shadow the
                    // outer names.
                    adapter.setOnItemClickListener { adapter, view, position ->
                        ImageViewerBuilder.fromList(list).apply {
                            setPosition(position)
                            setIndicatorEnabled(true)
                            setImageLoader(GlideImageLoader())
                            setTheme(R.style.FullScreenDialog)
                            setStartPosition(1)
                            show(context as Activity, view)
                        }
                    }
                }
            }
        }
    }


    /**
     * 绑定空间类型
     */
    fun bindMenuName(tvMenuType: TextView, menuName: String?, from: String?) {
        //空间首页---显示类型
        if (from == ZoneDetailActivity2.FROM_ROOT) {
            if (menuName.isNullOrEmpty()) {
                tvMenuType.visibility = View.GONE
            } else {
                tvMenuType.visibility = View.VISIBLE
                tvMenuType.text = menuName
            }
        } else {
            tvMenuType.visibility = View.GONE
        }
    }


    //消息
    fun convertMessage(holder: BaseViewHolder, multi: ZoneItemMulti) {
        val entity = multi.entity as ZoneMessage
        val img = holder.getView<CircleImageView>(R.id.ivAvatar)
        Glide.with(context).load(entity.headUrl).into(img)
        // The top marker is shown only when isTop is exactly 1.
        holder.getView<TextView>(R.id.tvTop).visibility = if (entity.isTop == 1) View.VISIBLE else View.GONE
        // Null content becomes an empty string, which then goes through HtmlUtils.delHTMLTag and
        // Html.fromHtml before display.
        holder.setText(R.id.tvMessageTitle, entity.title)
                .setText(R.id.tvMessage, Html.fromHtml(HtmlUtils.delHTMLTag(entity.content ?: "")))
                .setText(R.id.tvAuthor, entity.userName)
                .setText(R.id.tvCreateTime, entity.createTime)
        val tvMenuType = holder.getView<TextView>(R.id.tvMenuName)
        bindMenuName(tvMenuType, multi.menuName, multi.from)
    }

    //问卷
    fun convertQuestionnaire(holder: BaseViewHolder, multi: ZoneItemMulti) {
        val entity = multi.entity as ZoneQuestionnaire
        val img = holder.getView<CircleImageView>(R.id.ivAvatar)
        Glide.with(context).load(entity.headUrl).into(img)
        // The title is parsed as HTML and flattened to plain text with toString.
        holder.setText(R.id.tvMessage, Html.fromHtml(entity.title).toString())
                .setText(R.id.tvAuthor, "entity.name entity.deliveryEnd}结束")
                .setText(R.id.tvAuthor, entity.name)
        val task = entity.deliveryStatus
        // setCurrentState styles the status view from the delivery status.
        setCurrentState(context, holder.getView(R.id.tvStatus), entity.deliveryStatus)
        // A status of 0 shows the start time, and any other status shows the end time.
        if (entity.deliveryStatus == 0) {
            holder.setText(R.id.tvCreateTime, "${entity.deliveryStart}开始")
        } else {
            holder.setText(R.id.tvCreateTime, "${entity.deliveryEnd}结束")
        }
        val tvMenuType = holder.getView<TextView>(R.id.tvMenuName)
        bindMenuName(tvMenuType, multi.menuName, multi.from)
    }

    //工作看板-统计
    fun convertStatistics(holder: BaseViewHolder, multi: ZoneItemMulti) {
        val entity = multi.entity as SpaceStatistics
        // Statistics rows hide the author, time and tag views and show the four counts in their
        // own fields.
        holder.setVisible(R.id.ivAvatar, false)
                .setVisible(R.id.tvAuthor, false)
                .setVisible(R.id.tvCreateTime, false)
                .setVisible(R.id.tvTag, false)
                .setText(R.id.tvViewNum, entity.visitors)
                .setText(R.id.tvResNum, entity.resource)
                .setText(R.id.tvMemberNum, entity.member)
                .setText(R.id.tvEventNum, entity.activity)
        val tvMenuType = holder.getView<TextView>(R.id.tvMenuName)
        bindMenuName(tvMenuType, multi.menuName, multi.from)
    }

    //视频
    fun convertVideo(holder: BaseViewHolder, multi: ZoneItemMulti) {
        val entity = multi.entity as ZoneVideo
        val img = holder.getView<CircleImageView>(R.id.ivAvatar)
        Glide.with(context).load(entity.createUserHeadUrl).into(img)

        val videoImg = holder.getView<ImageView>(R.id.ivCover)

        //兼容-title和videoName
        holder.setText(R.id.tvMessageTitle, if (entity.videoName.isEmpty()) entity.title else entity.videoName)
                .setText(R.id.tvCreateTime, entity.createTime)
                .setText(R.id.tvAuthor, entity.createUserName)
                .setVisible(com.teldetia.base.R.id.line, false)
        Glide.with(context).load(entity.image).into(videoImg)

        val tags = entity.tags
        if (tags.isNullOrEmpty()) {
            holder.setVisible(R.id.tvVideoTag, false)
        } else {
            // Only the first tag is shown, in a single label.
            val firstTag = tags[0]
            holder.setVisible(R.id.tvVideoTag, true)
                    .setText(R.id.tvVideoTag, firstTag.tagName)
        }

        val tvMenuType = holder.getView<TextView>(R.id.tvMenuName)
        bindMenuName(tvMenuType, multi.menuName, multi.from)
    }

    /**
     * Makes the view visible and loads the first URL as a bitmap into a new BitmapSizer target,
     * which sets the view's size and image once it loads.
     */
    fun showSinglePic(imageView: BadgedImageView, list: List<String>) {
        imageView.makeVisible()
        val onceTarget = BitmapSizer(imageView)
        Glide
                .with(context)
                .asBitmap()
                .load(list[0])
                .apply(AppFactory.glideRequestOptions)
                .into<BitmapSizer>(onceTarget)

        // Tapping opens the full-screen viewer with just this URL. The click listener is set again
        // on each bind.
        imageView.onClick {
            ImageViewerBuilder.fromString(list[0]).apply {
                setPosition(0)
                setIndicatorEnabled(true)
                setImageLoader(GlideImageLoader())
                setTheme(R.style.FullScreenDialog)
                setStartPosition(1)
                show(context as Activity, imageView)
            }
        }
    }
}
