/*
 * Runs off the main thread to look up the duration of the AudioUrl's url with MediaPlayManager. It
 * stores the value on discuss.audioDuration so later binds can skip the lookup, then posts the
 * formatted time to the TextView on the UI thread.
 */
package com.dravotor.smarteducation.adapter.zone

import android.widget.TextView

import com.blankj.utilcode.util.ThreadUtils
import com.dravotor.smarteducation.model.response.zone.AudioUrl
import com.dravotor.smarteducation.model.response.zone.ZoneDiscuss
import com.dravotor.smarteducation.util.MediaPlayManager
import com.dravotor.smarteducation.util.formatAudioTime

class AudioUrlDuration(private val url: AudioUrl, private val discuss: ZoneDiscuss, private val view: TextView) : Runnable {

    override fun run() {
        val duration = MediaPlayManager.getDuration(url.url)
        discuss.audioDuration = duration
        ThreadUtils.runOnUiThread {
            view.text = formatAudioTime(duration)
        }
    }
}
