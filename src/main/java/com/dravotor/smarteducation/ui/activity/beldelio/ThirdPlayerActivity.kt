/*
 * Plays one video whose address comes from the launching intent, and starts it at once when the
 * intent asks for that. All players are released when the screen pauses, and the back key goes to
 * the player first before the screen closes.
 */
package com.dravotor.smarteducation.ui.activity.beldelio

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.dravotor.smarteducation.R
import org.jetbrains.anko.sdk27.coroutines.onClick
import statusbar.util.changeStatusBarColor

class ThirdPlayerActivity: AppCompatActivity() {
    private var videoUrl: String = ""
    private var autoPlay = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player_third)
        videoUrl = intent.getStringExtra("url")
        autoPlay = intent.getBooleanExtra("autoPlay", false)
        changeStatusBarColor(Color.parseColor("#222222"))
        initData()
    }
    private fun initData() {
        findViewById<JzvdStd>(R.id.video_view).setUp(videoUrl, "视频播放")
        findViewById<ImageView>(R.id.iv_back).onClick {
            onBackPressed()
        }
        if (autoPlay && findViewById<JzvdStd>(R.id.video_view).state != 5) {
            findViewById<JzvdStd>(R.id.video_view).startVideo()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops and releases every player when the screen leaves the foreground, so playback does
        // not carry on behind other screens.
        Jzvd.releaseAllVideos()
    }

    override fun onBackPressed() {
        // When the player handles the back press itself and returns true, the screen stays open.
        // Otherwise the normal back handling finishes it.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }
}
