/*
 * Plays one zone video, which arrives as Gson JSON in the "entity" extra, and fills in the author,
 * title and description. It then asks the presenter for page 1, size 6, of videos in the same
 * space and menu. showZoneVideos drops the current video and lists up to five recommendations.
 * Tapping one opens another instance of this screen with that video serialized. The Jzvd player
 * gets first use of back presses, and all videos are released on pause.
 */
package com.dravotor.smarteducation.ui.activity.zone

import android.net.Uri
import android.text.Html
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.jzvd.Jzvd

import com.google.gson.Gson
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.zone.ZoneRecommendVideoAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.ZONE_TOKEN
import com.dravotor.smarteducation.model.response.zone.ZoneVideo
import com.teldetia.base.activity.BaseMvpActivity
import com.teldetia.base.presenter.PresenterFactory

import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide

import app.presenter.zone.ZoneVideoDetailPresenter
import f.j.a.c.zone.ZoneVideoView

import kotlinx.android.synthetic.main.activity_zone_video_detail.*

import org.jetbrains.anko.internals.AnkoInternals

import org.jetbrains.anko.sdk27.coroutines.onClick

class ZoneVideoDetailActivity : BaseMvpActivity<ZoneVideoDetailPresenter, ZoneVideoView>(), ZoneVideoView {
    /**
     * Keeps the raw JSON string of the current video, with a missing extra turned into "".
     */
    private var entityJson: String = ""
    private var currentVideo: ZoneVideo? = null
    private var recommendVideos = mutableListOf<ZoneVideo>()
    private var adapterVideos = mutableListOf<ZoneVideo>()
    private val videoAdapter by lazy { ZoneRecommendVideoAdapter(adapterVideos) }
    override fun showZoneVideos(list: List<ZoneVideo>?, menuName: String, appKey: String, menuId: String) {
        if (list == null || list.isEmpty()) {
            showEmptyView()
        } else {
            // At most five recommendations, without the video shown on this screen
            recommendVideos = list as MutableList<ZoneVideo>
            // Removal relies on ZoneVideo equality with the parsed current video. If the current
            // video is in the list, six results leave five.
            recommendVideos.remove(currentVideo!!)
            // For example, six results that do not include the current video are cut to the first
            // five.
            recommendVideos = if (recommendVideos.size > 5) recommendVideos.subList(0, 5) else recommendVideos
            videoAdapter.setList(recommendVideos)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_zone_video_detail
    }

    override fun getPresenterFactory(): PresenterFactory<ZoneVideoDetailPresenter> {
        return ZoneVideoDetailPresenterFactory
    }

    override fun reloadData() {
    }

    override fun initData() {
        super.initData()
        rv_recommend.layoutManager = LinearLayoutManager(mContext)
        rv_recommend.adapter = videoAdapter

        entityJson = intent.getStringExtra("entity") ?: ""
        currentVideo = Gson().fromJson<ZoneVideo>(entityJson, ZoneVideo::class.java)
        // Everything below, including the recommendation request, runs only when the JSON parsed
        // into a video.
        currentVideo?.let {
            LogUtils.d("zoneVideo:$it")
            video_view.setUp(it.videoUrl, "")
            video_view.posterImageView.setImageURI(Uri.parse(it.image))
            Glide.with(mContext).load(it.createUserHeadUrl).into(iv_portrait)
            tv_name1.text = it.createUserName
            tv_time.text = "${it.createTime}发布"
            // Falls back to the title when videoName is empty.
            tv_videoName.text = if (it.videoName.isEmpty()) it.title else it.videoName
            tv_des.text = Html.fromHtml(it.description)
            // Asks for six videos, one more than the five shown, so the list can still hold five
            // after the current video is removed.
            mPresenter.loadZoneVideos(
                    it.spaceId,
                    preferencesUtil.getString(ZONE_TOKEN),
                    1,
                    6,
                    preferencesUtil.getString(ACCESS_TOKEN),
                    it.menuId,
                    "", ""
            )
        }
    }

    override fun initListener() {
        super.initListener()
        iv_back.onClick { onBackPressed() }
        // Each tap stacks a new detail screen, so pressing back returns to the previous video.
        videoAdapter.setOnItemClickListener { adapter, _, position ->
            val video = videoAdapter.data[position]
            AnkoInternals.internalStartActivity(
                    this@ZoneVideoDetailActivity, ZoneVideoDetailActivity::class.java,
                    arrayOf("entity" to Gson().toJson(video))
            )
        }
    }

    override fun onBackPressed() {
        // A true result means the player handled the press itself, for example by leaving
        // fullscreen, so the screen stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Stops playback whenever the screen leaves the foreground, including when a
        // recommendation is opened on top.
        Jzvd.releaseAllVideos()
    }

    /**
     * The message is ignored, and a failure shows the same empty text as an empty list.
     */
    override fun onZoneVideoError(msg: String?) {
        showEmptyView()
    }

    private fun showEmptyView() {
        tv_empty.visibility = View.VISIBLE
    }
}
