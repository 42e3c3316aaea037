/*
 * Runs off the main thread to measure an audio URL's length with MediaPlayManager. It caches the
 * length on the discussion's audioDuration and posts the formatted time to the TextView on the UI
 * thread.
 */
package com.dravotor.smarteducation.adapter.zone

import android.widget.TextView

import com.blankj.utilcode.util.ThreadUtils
import com.dravotor.smarteducation.model.response.zone.ZoneDiscuss
import com.dravotor.smarteducation.util.MediaPlayManager
import com.dravotor.smarteducation.util.formatAudioTime

class AudioTextDuration(private val url: String?, private val discuss: ZoneDiscuss, private val view: TextView) : Runnable {

    override fun run() {
        val duration = MediaPlayManager.getDuration(url)
        discuss.audioDuration = duration
        ThreadUtils.runOnUiThread {
            view.text = formatAudioTime(duration)
        }
    }
}
