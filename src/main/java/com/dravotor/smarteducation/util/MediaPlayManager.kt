package com.dravotor.smarteducation.util

import android.media.MediaPlayer

/**
 * One audio clip played at a time from a URL, and the length of a clip.
 */
object MediaPlayManager {
    private var player: MediaPlayer? = null

    fun play(url: String?, onComplete: () -> Unit) {
        release()
        player = MediaPlayer().apply {
            setDataSource(url)
            setOnPreparedListener { it.start() }
            setOnCompletionListener { onComplete() }
            prepareAsync()
        }
    }

    /** The length in milliseconds, or 0 when the clip cannot be read. */
    fun getDuration(url: String?): Int {
        val p = MediaPlayer()
        return try {
            p.setDataSource(url)
            p.prepare()
            p.duration
        } catch (e: Exception) {
            0
        } finally {
            p.release()
        }
    }

    fun release() {
        player?.release()
        player = null
    }
}
