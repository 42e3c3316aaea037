/*
 * Lets the user choose a start and end second on two seek bars while the video loops, then cuts
 * that range on an IO thread and uploads the result with OssUploader. readDuration sets the bars'
 * range once in onCreate. trimAndUpload reads the bars, calls trim unless the whole video is
 * chosen, and returns the uploader's entityId as the result. The dialog and messages are handled
 * back on the UI thread.
 */
package com.dravotor.smarteducation.videoeditor.activity

import android.app.Activity
import android.content.Intent
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer
import android.os.Bundle
import android.widget.SeekBar
import app.oss.OssUploader
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.ThreadUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.BaseViewModelActivity
import com.dravotor.smarteducation.util.formatSeconds
import com.dravotor.smarteducation.util.showCenter
import kotlinx.android.synthetic.main.activity_trim_video.*
import java.io.File
import java.nio.ByteBuffer

/**
 * Cuts the picked video (extra "videoPath") to the chosen range, uploads it, and returns its url
 * as the result extra "videoUrl". The range starts at the first minute.
 */
class TrimVideoActivity : BaseViewModelActivity() {

    private lateinit var videoPath: String
    /**
     * Stays 0 when the length cannot be read, which gives both bars a maximum of 0.
     */
    private var durationMs = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trim_video)
        videoPath = intent.getStringExtra("videoPath")!!
        durationMs = readDuration(videoPath)
        val seconds = (durationMs / 1000).toInt()
        sb_start.max = seconds
        sb_end.max = seconds
        // The end starts at 60 s, or at the video's end when the video is shorter.
        sb_end.progress = minOf(seconds, 60)
        val listener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // When the bars cross, the one being moved snaps back to the other, so start never
                // passes end.
                if (sb_start.progress > sb_end.progress) seekBar.progress = if (seekBar == sb_start) sb_end.progress else sb_start.progress
                showRange()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        }
        sb_start.setOnSeekBarChangeListener(listener)
        sb_end.setOnSeekBarChangeListener(listener)
        showRange()
        video_view.setVideoPath(videoPath)
        video_view.setOnPreparedListener { it.isLooping = true; video_view.start() }
        tv_cancel.setOnClickListener { finish() }
        tv_done.setOnClickListener { trimAndUpload() }
    }

    private fun showRange() {
        tv_range.text = "${formatSeconds(sb_start.progress)} - ${formatSeconds(sb_end.progress)}"
    }

    private fun readDuration(path: String): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
    }

    private fun trimAndUpload() {
        video_view.stopPlayback()
        showDialog()
        val startMs = sb_start.progress * 1000L
        val endMs = sb_end.progress * 1000L
        ThreadUtils.getIoPool().execute {
            val file = try {
                // Choosing 0 to the last whole second uploads the original file. For example, a
                // 95400 ms video gives bars up to 95, and 95000 >= 95400 / 1000 * 1000 = 95000
                // skips the cut.
                if (startMs == 0L && endMs >= durationMs / 1000 * 1000) videoPath else trim(startMs, endMs)
            } catch (e: Exception) {
                // A failed cut ends the task before any upload starts.
                ThreadUtils.runOnUiThread { closeDialog(); showCenter("视频裁剪失败") }
                return@execute
            }
            OssUploader.getInstance().upload(file, object : OssUploader.UploadCallback {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?, entityId: String?) {
                    ThreadUtils.runOnUiThread {
                        closeDialog()
                        // The entityId the uploader reports is what the caller receives as
                        // "videoUrl".
                        setResult(Activity.RESULT_OK, Intent().putExtra("videoUrl", entityId))
                        finish()
                    }
                }

                override fun onError(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                    ThreadUtils.runOnUiThread { closeDialog(); showCenter("视频上传失败") }
                }

                override fun process(currentSize: Long, totalSize: Long) {}
            })
        }
    }

    /** Copies the samples between the two times into a new mp4 in the cache; returns its path. */
    private fun trim(startMs: Long, endMs: Long): String {
        // The time in the name keeps each cut in its own file; the external cache is used when
        // present, else the internal one.
        val out = File(externalCacheDir ?: cacheDir, "trim_${System.currentTimeMillis()}.mp4").absolutePath
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(videoPath)
            val muxer = MediaMuxer(out, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            try {
                // Maps extractor track indexes to muxer track indexes; only audio and video tracks
                // are selected, so every sample read has an entry.
                val tracks = HashMap<Int, Int>()
                // Starts at 1 MiB and is raised to the largest KEY_MAX_INPUT_SIZE of the chosen
                // tracks, so any sample fits.
                var bufferSize = 1 shl 20
                for (i in 0 until extractor.trackCount) {
                    val format = extractor.getTrackFormat(i)
                    val mime = format.getString(MediaFormat.KEY_MIME) ?: continue
                    if (!mime.startsWith("video/") && !mime.startsWith("audio/")) continue
                    extractor.selectTrack(i)
                    // MediaMuxer needs every track and the rotation hint set before muxer.start().
                    tracks[i] = muxer.addTrack(format)
                    if (mime.startsWith("video/") && format.containsKey(MediaFormat.KEY_ROTATION)) muxer.setOrientationHint(format.getInteger(MediaFormat.KEY_ROTATION))
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) bufferSize = maxOf(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE))
                }
                val buffer = ByteBuffer.allocate(bufferSize)
                val info = android.media.MediaCodec.BufferInfo()
                // Times here are in microseconds. Seeking to the previous sync frame makes the cut
                // start on a decodable frame, so it can begin a little before startMs.
                extractor.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
                muxer.start()
                while (true) {
                    info.size = extractor.readSampleData(buffer, 0)
                    // Reading stops at the end of the source or at the first sample, from any
                    // track, later than endMs.
                    if (info.size < 0 || extractor.sampleTime > endMs * 1000) break
                    info.offset = 0
                    // Samples from before startMs are stamped 0, and later ones are shifted so the
                    // new file starts near 0.
                    info.presentationTimeUs = maxOf(0L, extractor.sampleTime - startMs * 1000)
                    info.flags = extractor.sampleFlags
                    // Each sample goes to the muxer track paired with its source track.
                    muxer.writeSampleData(tracks[extractor.sampleTrackIndex]!!, buffer, info)
                    extractor.advance()
                }
                muxer.stop()
            } finally {
                muxer.release()
            }
        } finally {
            extractor.release()
        }
        return out
    }
}
