package com.dravotor.smarteducation.util

import android.media.MediaMetadataRetriever
import android.media.MediaPlayer

/** Plays one audio url at a time, and measures audio lengths. */
object MediaPlayManager {

    private var player: MediaPlayer? = null

    /** Stops what is playing, then plays url; onComplete runs when it ends or fails. */
    fun play(url: String?, onComplete: () -> Unit) {
        release()
        val mp = MediaPlayer()
        player = mp
        mp.setOnCompletionListener { onComplete() }
        mp.setOnErrorListener { _, _, _ -> onComplete(); true }
        try {
            mp.setDataSource(url)
            mp.setOnPreparedListener { it.start() }
            mp.prepareAsync()
        } catch (e: Exception) {
            onComplete()
        }
    }

    /** The length of the audio in milliseconds, or 0 when it cannot be read. */
    fun getDuration(url: String?): Int {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(url, HashMap())
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toInt() ?: 0
        } catch (e: Exception) {
            0
        } finally {
            retriever.release()
        }
    }

    fun release() {
        player?.release()
        player = null
    }
}
