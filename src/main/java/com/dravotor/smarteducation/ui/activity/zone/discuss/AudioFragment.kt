/*
 * Records a single microphone clip into a 3GP file under the activity's external cache and drives
 * its screen through the INITIAL, RECORDING and STOP states of AudioStatus. A click on the record
 * image starts recording from INITIAL. From RECORDING it stops once at least two seconds have been
 * counted. STOP holds until onDelete removes the file and returns to INITIAL. A java.util.Timer
 * counts seconds on the UI thread and stops the recording by itself at 60. initView must run
 * before initData, because refreshUi and the click handler use the views it binds.
 */
package com.dravotor.smarteducation.ui.activity.zone.discuss

import android.content.Context
import android.content.Intent
import android.media.MediaRecorder
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.status.switches.audio.AudioCallback
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.LazyFragment
import com.dravotor.smarteducation.util.formatSeconds
import com.dravotor.smarteducation.util.makeGone
import com.dravotor.smarteducation.util.makeVisible
import com.dravotor.smarteducation.widget.VoiceWaveView
import com.dravotor.smarteducation.widget.WaveMode
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import com.dravotor.smarteducation.util.showCenter

// Fragment to record audio
class AudioFragment :
        LazyFragment(), AudioCallback {

    override fun bindView(): Int {
        return R.layout.fragment_discuss_audio
    }

    /**
     * Non-null from startRecording until releaseRecorder; recordSeconds counts timer ticks while
     * RECORDING and is reset to 0 only after stopRecording has reported it.
     */
    private var recorder: MediaRecorder? = null
    private var timer: Timer? = null
    private var recordSeconds = 0

    /**
     * Set only when the host context implements RecordListener; while it is null every listener
     * call is skipped.
     */
    private var listener: RecordListener? = null

    enum class AudioStatus {
        INITIAL, RECORDING, STOP
    }

    private lateinit var mTvBottom: TextView
    private lateinit var mTvTop: TextView
    private lateinit var mIvRecord: ImageView
    private lateinit var mVoiceLeft: VoiceWaveView
    private lateinit var mVoiceRight: VoiceWaveView

    /**
     * Both wave views get the same header, body and footer bars; the right one runs in RIGHT_LEFT
     * mode so it animates in the opposite direction.
     */
    private fun setupWaves() {
        mVoiceLeft.run {
            setDuration(200L)
            addHeader(2)

            addBody(20)
            addBody(31)
            addBody(9)
            addBody(7)
            addBody(3)
            addBody(3)
            addBody(3)
            addBody(12)
            addBody(3)
            addBody(7)
            addBody(3)
            addBody(3)
            addBody(15)
            addBody(9)
            addBody(3)
            addBody(7)
            addBody(9)
            addBody(16)
            addFooter(2)
        }

        mVoiceRight.run {
            setDuration(200L)
            setWaveMode(WaveMode.RIGHT_LEFT)

            addHeader(2)

            addBody(20)
            addBody(31)
            addBody(9)
            addBody(7)
            addBody(3)
            addBody(3)
            addBody(3)
            addBody(12)
            addBody(3)
            addBody(7)
            addBody(3)
            addBody(3)
            addBody(15)
            addBody(9)
            addBody(3)
            addBody(7)
            addBody(9)
            addBody(16)
            addFooter(2)
        }
    }

    /**
     * Stays empty until the first startRecording, so reportRecordResult sends nothing before a
     * file name exists.
     */
    private var mRecordFilePath = ""
    private var mRecordDir = ""

    private var mStatus = AudioStatus.INITIAL

    override fun initView(view: View) {
        super.initView(view)
        mTvBottom = view.findViewById(R.id.tv_bottom)
        mTvTop = view.findViewById(R.id.tv_top)
        mIvRecord = view.findViewById(R.id.iv_audio_record)

        mVoiceLeft = view.findViewById(R.id.voice_left)
        mVoiceRight = view.findViewById(R.id.voice_right)

        mRecordDir = requireActivity().externalCacheDir?.absolutePath + "/SoundRecorder/"
        FileUtils.createOrExistsDir(mRecordDir)

        setupWaves()
    }

    private fun startRecording() {
        // Record into the external cache directory
        mRecordFilePath = "$mRecordDir${System.currentTimeMillis()}.3gp"
        // MediaRecorder needs the source set before the output format, and the format before the
        // output file and encoder; prepare() must come before start().
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            setOutputFile(mRecordFilePath)
            setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)

            try {
                prepare()
                start()

                // The state only becomes RECORDING once prepare() and start() succeed. On
                // failure it stays INITIAL and no timer starts.
                mStatus = (AudioStatus.RECORDING)

                startTimer()
            } catch (e: Exception) {
                LogUtils.e(e.message)
                LogUtils.e("prepare() failed")
                release()
                return
            }
        }
    }

    override fun initData() {
        mIvRecord.setOnClickListener {

            // check if there is other media file selected
            listener?.let {
                // Recording is refused while the host reports other media selected; the message is
                // shown and the state is left unchanged.
                if (it.hasOtherMediaSelected()) {
                    showCenter("图片,视频,音频,您只能只能选择其中的一种")
                    return@setOnClickListener
                }
            }

            if (mStatus == AudioStatus.INITIAL) {
                switchRecording(true)
            } else if (mStatus == AudioStatus.RECORDING) {
                // Stopping is refused under two counted ticks. For example, ticks at 0 ms and 1000
                // ms reach 2, so the earliest stop comes about one second after start.
                if (recordSeconds < 2) {
                    showCenter("录音时间太短,稍后再试")
                    return@setOnClickListener
                }
                switchRecording(false)
            } else if (mStatus == AudioStatus.STOP) {
                // In STOP a click only shows a message; the one recorded file must be deleted
                // before another can be made.
                showCenter("最多只能录一个文件,请删除之后,再录")
            }
            // Runs after every handled click, including the STOP one, so the listener hears
            // onStatusChanged even when the state did not change.
            refreshUi()
        }

        refreshUi()
    }

    private fun switchRecording(start: Boolean) {
        if (start) {
            // start recording
            startRecording()
        } else {
            // stop recording
            stopRecording()
        }
    }

    /**
     * Calls stop() before release() and then drops the reference; it is used both for a normal
     * stop and from onDestroy.
     */
    private fun releaseRecorder() {
        recorder?.stop()
        recorder?.release()
        recorder = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RecordListener) {
            listener = context
        }
    }

    /**
     * Must run before stopRecording resets recordSeconds, or the listener would receive 0 seconds.
     */
    private fun reportRecordResult() {
        if (StringUtils.isEmpty(mRecordFilePath)) {
            return
        }
        listener?.onRecordSaved(mRecordFilePath, recordSeconds)
    }

    private fun refreshUi() {

        if (mStatus == AudioStatus.INITIAL) {
            mIvRecord.setImageResource(R.drawable.ic_start_record)
            mTvBottom.text = "点击开始录音"
            mTvTop.text = "录音时长不能超过10分钟"
            hideWaves()
        } else if (mStatus == AudioStatus.RECORDING) {
            mIvRecord.setImageResource(R.drawable.ic_stop_record)
            mTvBottom.text = "点击停止录音"
            showWaves()
        } else if (mStatus == AudioStatus.STOP) {
            mIvRecord.setImageResource(R.drawable.ic_start_record)
            mTvBottom.text = "录音已停止"
            hideWaves()
        }

        listener?.onStatusChanged(mStatus)
    }

    interface RecordListener {
        fun hasOtherMediaSelected(): Boolean
        fun onRecordSaved(filePath: String, seconds: Int)
        fun onStatusChanged(status: AudioStatus)
    }

    companion object {
        /**
         * Attaches an empty Bundle as arguments.
         */
        fun newInstance() =
                AudioFragment().apply {
                    arguments = Bundle()
                }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Releases the recorder and cancels the timer so that neither keeps running after the fragment
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseRecorder()
        cancelTimer()
    }

    /**
     * Only the wave animation is paused; the recorder and timer keep running, and onResume shows
     * the waves again.
     */
    override fun onPause() {
        super.onPause()
        if (mStatus == AudioStatus.RECORDING) {
            hideWaves()
        }
    }

    private fun hideWaves() {
        makeGone(mVoiceLeft)
        makeGone(mVoiceRight)

        mVoiceLeft.stop()
        mVoiceRight.stop()
    }

    private fun showWaves() {
        makeVisible(mVoiceLeft)
        makeVisible(mVoiceRight)

        mVoiceRight.start()
        mVoiceLeft.start()
    }

    override fun onResume() {
        super.onResume()
        if (mStatus == AudioStatus.RECORDING) {
            showWaves()
        }
    }

    /**
     * Deletes the file at mRecordFilePath and returns to INITIAL, so a new recording can begin.
     */
    override fun onDelete(path: String) {
        // delete the file from the disk
        FileUtils.delete(mRecordFilePath)
        mStatus = AudioStatus.INITIAL
        refreshUi()
    }

    /**
     * Cancelling first keeps at most one timer alive. With a delay of 0 and a period of 1000 ms,
     * the first tick fires at once and sets the label to 00:01.
     */
    private fun startTimer() {
        cancelTimer()

        mTvTop.text = "00:00"

        timer = Timer()
        timer?.let {
            it.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    onTimerTick()
                }

            }, 0, 1000)
        }

    }

    /**
     * Order matters: the file is finalised and the state set to STOP before the result is
     * reported, and the counter is cleared last.
     */
    private fun stopRecording() {
        releaseRecorder()
        mStatus = AudioStatus.STOP
        cancelTimer()
        reportRecordResult()
        recordSeconds = 0

    }

    /**
     * cancel() stops future ticks, purge() clears cancelled tasks, and dropping the reference lets
     * startTimer create a fresh Timer.
     */
    private fun cancelTimer() {
        timer?.cancel()
        timer?.purge()
        timer = null
    }

    private fun onTimerTick() {

        // TimerTask runs on the timer's own thread, so the work moves to the UI thread to touch
        // views; the status check ignores ticks queued after a stop.
        requireActivity().runOnUiThread {
            if (mStatus == AudioStatus.RECORDING) {
                recordSeconds++
                mTvTop.text = formatSeconds(recordSeconds)
                // The 60th tick, about 59 s after start given the immediate first tick, stops the
                // recording and refreshes the UI without a click.
                if (recordSeconds >= 60.toLong()) {
                    stopRecording()
                    refreshUi()
                }
            }
        }
    }
}
