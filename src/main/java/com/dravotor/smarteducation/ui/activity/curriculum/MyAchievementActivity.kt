/*
 * Shows a user's total score and certificate count for one space, and opens a detail screen for
 * each. onCreate inflates the layout, then initView reads spaceId from the intent, builds the
 * ZoneActivityViewModel, styles the two entrance rows and starts both requests; after that,
 * initData subscribes to the two results. A successful response fills the right-hand text of its
 * row and updates totalScore, hasScore or hasCertificate. The click handlers read those fields
 * when they launch ScoreDetailActivity or CertificateDetailActivity, and failures are shown as a
 * centered message.
 */
package com.dravotor.smarteducation.ui.activity.curriculum

import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.BaseViewModelActivity
import com.dravotor.smarteducation.model.response.Status
import com.dravotor.smarteducation.ui.activity.zone.activity.ZoneActivityViewModel
import com.dravotor.smarteducation.util.makeVisible
import com.dravotor.smarteducation.util.showCenter
import com.dravotor.smarteducation.widget.CustomTitle
import com.dravotor.smarteducation.widget.MineQuickEntrance
import com.teldetia.base.preference.PreferencesUtil
import app.remote.AppFactory
import com.blankj.utilcode.util.ColorUtils
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 我的成绩
 */
class MyAchievementActivity : BaseViewModelActivity() {

    /**
     * Comes from the "spaceId" intent extra and is empty when that extra is absent; it is sent
     * with both requests and passed to both detail screens.
     */
    private var spaceId: String = ""

    /**
     * Both flags start false and only successful responses set them; once hasCertificate becomes
     * true, nothing sets it back to false.
     */
    private var hasScore = false
    private var hasCertificate = false

    /**
     * Stays 0 until a successful response carries non-null content.
     */
    private var totalScore = 0

    /**
     * Both requests use the same spaceId and the access token stored in preferences; their results
     * arrive through the data observed in initData.
     */
    private fun loadAchievementData() {
        viewModel.getTotalScore(
            spaceId,
            PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
        )

        viewModel.getMyCertificate(
            spaceId,
            PreferencesUtil.getInstance().getString(ACCESS_TOKEN),
            1,
            15
        )
    }

    /**
     * Must run after initView, because it uses viewModel and the two right-hand TextViews that
     * initView assigns.
     */
    fun initData() {
        viewModel.getTotalScore().observe(this, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    // A statusCode of 0 counts as success; any other code shows errorMessage
                    // instead.
                    it.data?.let { result ->
                        if (result.statusCode == 0) {
                            tvScoreRight.makeVisible()
                            tvScoreRight.text = "${result.content}"
                            if (result.content != null) {
                                totalScore = result.content!!
                                // For example, content 0 shows "0" and leaves hasScore false,
                                // while content 12 sets totalScore to 12 and hasScore to true;
                                // null content leaves both fields unchanged.
                                hasScore = result.content!! > 0
                            }
                        } else {
                            showCenter(result.errorMessage)
                        }
                    }
                }
                Status.ERROR -> {
                    showCenter(it.message!!)
                }
            }
        })

        viewModel.getCertificates().observe(this, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.let { result ->
                        if (result.statusCode == 0) {
                            tvCertificateRight.makeVisible()
                            tvCertificateRight.text = "${result.total}"

                            // A total of 0 still shows "0" but leaves hasCertificate as it was.
                            if (result.total > 0) {
                                hasCertificate = true
                            }

                        } else {
                            showCenter(result.errorMessage)
                        }
                    }
                }
                Status.ERROR -> {
                    showCenter(it.message!!)
                }
            }
        })
    }

    private lateinit var tvScoreRight: TextView
    private lateinit var tvCertificateRight: TextView

    /**
     * The order matters: spaceId and viewModel must be set before loadAchievementData runs at the
     * end.
     */
    fun initView() {
        spaceId = intent.getStringExtra("spaceId") ?: ""

        viewModel = ViewModelProvider(this, AppFactory.zoneActivityViewModelFactory()).get(
            ZoneActivityViewModel::class.java
        )

        myScoreEntrance = findViewById(R.id.my_score_entrance)
        myCertificateEntrance = findViewById(R.id.my_certificate_entrance)

        myScoreEntrance.tvName.typeface = Typeface.DEFAULT_BOLD
        myScoreEntrance.tvName.setTextColor(ColorUtils.getColor(R.color.main_text_color))
        // The entrance's arrow TextView is reused to show the value, so it is restyled larger and
        // in the theme color.
        tvScoreRight = myScoreEntrance.tvArrow
        tvScoreRight.textSize = 17f
        tvScoreRight.setTextColor(ColorUtils.getColor(R.color.theme_color))

        tvCertificateRight = myCertificateEntrance.tvArrow
        tvCertificateRight.textSize = 17f
        tvCertificateRight.setTextColor(ColorUtils.getColor(R.color.theme_color))

        myCertificateEntrance.tvName.typeface = Typeface.DEFAULT_BOLD
        myCertificateEntrance.tvName.setTextColor(ColorUtils.getColor(R.color.main_text_color))

        findViewById<CustomTitle>(R.id.custom_title).setOnLeftClickListener(object :
            CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }
        })

        // The extras are read at click time, so a tap before the score response arrives passes
        // hasScore false and totalScore 0.
        myScoreEntrance.onClick {
            this@MyAchievementActivity.startActivity<ScoreDetailActivity>(
                *arrayOf(
                    "hasScore" to hasScore,
                    "totalScore" to totalScore,
                    "spaceId" to spaceId
                )
            )
        }

        myCertificateEntrance.onClick {
            this@MyAchievementActivity.startActivity<CertificateDetailActivity>(
                *arrayOf(
                    "hasCertificate" to hasCertificate,
                    "spaceId" to spaceId
                )
            )
        }

        loadAchievementData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_achievement)
        // initView starts the requests before initData attaches its observers, so results only
        // show if the observed data keeps its latest value for observers added later.
        initView()
        initData()
    }

    private lateinit var myScoreEntrance: MineQuickEntrance
    private lateinit var myCertificateEntrance: MineQuickEntrance

    /**
     * Assigned in initView through AppFactory's factory; reading it before then throws because it
     * is lateinit.
     */
    private lateinit var viewModel: ZoneActivityViewModel
}
