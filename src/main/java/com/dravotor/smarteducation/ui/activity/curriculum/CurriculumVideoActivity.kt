/*
 * Plays one course chapter's video, passed in as JSON, and reports the viewing session when the
 * user leaves. initData parses the "entity" extra into a chapter, starts the Jzvd player with its
 * url and poster, and records startTime. onBackPressed first lets the player consume the back
 * press, then submits a study record from startTime to now through the presenter before finishing.
 * All videos are released on pause.
 */
package com.dravotor.smarteducation.ui.activity.curriculum

import android.app.Activity
import android.graphics.Color
import android.os.Bundle

import cn.jzvd.Jzvd

import com.google.gson.Gson
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.model.response.curriculum.CurriculumDetailData
import com.teldetia.base.activity.BaseMvpActivity
import com.teldetia.base.presenter.BasePresenter
import com.teldetia.base.presenter.PresenterFactory

import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import f.j.a.c.curriculum.CurriculumExtraView
import app.curriculum.presenter.CurriculumSubmitPresenter

import kotlinx.android.synthetic.main.activity_video_zone.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class CurriculumVideoActivity : BaseMvpActivity<CurriculumSubmitPresenter, CurriculumExtraView>(),
    CurriculumExtraView {
    /**
     * Supplies the presenter to the base activity: one shared provider is cast to whatever type
     * parameter is requested, and each create call builds a new CurriculumSubmitPresenter.
     */
    private class PresenterProvider<T : BasePresenter<Any>> : PresenterFactory<CurriculumSubmitPresenter> {
        override fun create(): CurriculumSubmitPresenter {
            return CurriculumSubmitPresenter()
        }

        companion object {
            private val instance = PresenterProvider<BasePresenter<Any>>()
            fun <T : BasePresenter<Any>> getInstance(): PresenterProvider<T> {
                return instance as PresenterProvider<T>
            }
        }
    }

    fun setDefaultOrientation(): Boolean {
        return false
    }

    override fun getPresenterFactory(): PresenterFactory<CurriculumSubmitPresenter> {
        return PresenterProvider.getInstance<BasePresenter<Any>>()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_video_zone
    }

    private var entityJson: String? = null
    private var spaceId: String? = null
    /**
     * Becomes -1 when the intent lacks "courseId", so it is never null after initData, which the
     * force unwrap in onBackPressed relies on.
     */
    private var courseId: Int? = null
    private var chapter: CurriculumDetailData.CourseChapterInfo.Children? = null

    override fun initData() {
        entityJson = intent.getStringExtra("entity")
        spaceId = intent.getStringExtra("spaceId")
        courseId = intent.getIntExtra("courseId", -1)
        // If the extra is missing or parses to null, chapter stays null: nothing plays and no
        // study record is sent.
        chapter = entityJson?.let {
            Gson().fromJson(it, CurriculumDetailData.CourseChapterInfo.Children::class.java)
                ?.apply {
                    LogUtils.d("zoneVideo:$this")
                    video_view.setUp(url, name)
                    Glide.with(this@CurriculumVideoActivity).load(url)
                        .into(video_view.posterImageView)
                    video_view.startVideoAfterPreloading()
                    tv_name.text = name
                }
        }
        // Read only when chapter is non-null, which needs initData to have run, so the lateinit is
        // set by then.
        startTime = TimeUtils.getNowString()
        iv_back.onClick { onBackPressed() }
    }

    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
    }

    private lateinit var startTime: String
    override fun onStop() {
        super.onStop()
    }

    override fun onBackPressed() {
        // True means the player handled the press itself, for example by leaving fullscreen, so
        // the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        // RESULT_OK is set even when no record is submitted.
        setResult(Activity.RESULT_OK)
        // Report the viewing session from startTime until now before leaving
        if (spaceId != null && chapter != null) mPresenter.submitStudyRecord(
            spaceId!!
            , preferencesUtil.getString(ACCESS_TOKEN),
            courseId!!,
            chapter?.id!!.toLong(),
            chapter?.type!!,
            preferencesUtil.getString(USER_ID, ""),
            chapter?.id!!.toLong(),
            startTime,
            TimeUtils.getNowString()
        )
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        qiu.niorgai.StatusBarCompat.setStatusBarColor(this, Color.parseColor("#222222"))
    }

    override fun initListener() {
        super.initListener()
        // Sets the same handler as initData, so whichever runs later replaces the other with
        // identical behaviour.
        iv_back.onClick {
            onBackPressed()
        }
    }

    override fun reloadData() {

    }
}
