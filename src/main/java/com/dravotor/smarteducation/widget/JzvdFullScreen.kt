/*
 * Customizes the JzvdStd video player so its title text never shows, whether set up, switched to
 * fullscreen or switched back to normal screen. In fullscreen it replaces the parent's start path:
 * it clears the saved surface, adds a texture view, requests transient audio focus, keeps the
 * screen on and enters the preparing state. Also in fullscreen, completion goes straight to the
 * auto-complete state; other screen modes defer to JzvdStd.
 */
package com.dravotor.smarteducation.widget

import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.view.WindowManager
import cn.jzvd.JzvdStd
import cn.jzvd.JZDataSource
import cn.jzvd.JZMediaInterface
import cn.jzvd.JZUtils

class JzvdFullScreen(context: Context?, attrs: AttributeSet?) : JzvdStd(context, attrs) {

    override fun gotoFullscreen() {
        super.gotoFullscreen()
        titleTextView.visibility = GONE
    }

    override fun gotoNormalScreen() {
        super.gotoNormalScreen()
        titleTextView.visibility = GONE
    }

    override fun startVideo() {
        if (screen == SCREEN_FULLSCREEN) {
            JZMediaInterface.SAVED_SURFACE = null
            addTextureView()
            val mAudioManager = context
                .getSystemService(Context.AUDIO_SERVICE) as AudioManager
            mAudioManager.requestAudioFocus(
                onAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            )
            JZUtils.scanForActivity(context).window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            onStatePreparing()
        } else {
            super.startVideo()
        }


    }

    override fun onCompletion() {
        if (screen == SCREEN_FULLSCREEN) {
            onStateAutoComplete()
        } else {
            super.onCompletion()
        }
    }

    override fun setUp(jzDataSource: JZDataSource?, screen: Int) {
        super.setUp(jzDataSource, screen)
        // INVISIBLE keeps the title's layout space after setup, while the screen-switch overrides
        // use GONE, which removes that space.
        titleTextView.visibility = INVISIBLE
    }


}
