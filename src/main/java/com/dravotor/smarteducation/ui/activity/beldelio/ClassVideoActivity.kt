/*
 * Plays a recorded class through the Gensee fast SDK in landscape, with video, document, chat and
 * Q&A panels. onCreate builds a VodPlayerImp from fixed join parameters, creates a holder per
 * panel and wires it to the player, sizes the loading view by the top float holder's UI mode, then
 * joins. The player answers through OnVodInfoListener callbacks, which run on the UI thread to
 * bind views, start playback, toggle loading or show errors. Leaving goes through exit, which
 * either hands off to a configured status listener or releases the player and caches before
 * finishing.
 */
package com.dravotor.smarteducation.ui.activity.beldelio

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.gensee.common.ServiceType
import com.gensee.entity.InitParam
import com.gensee.entity.LiveInfo
import com.gensee.fastsdk.core.GSFastConfig
import com.gensee.fastsdk.core.VodPlayerImp
import com.gensee.fastsdk.core.VodPlayerImp.OnVodInfoListener
import com.gensee.fastsdk.ui.NetStatusActivity
import com.gensee.fastsdk.ui.holder.chat.VodChatHolder
import com.gensee.fastsdk.ui.holder.doc.VodDocHolder
import com.gensee.fastsdk.ui.holder.qa.VodQaHolder
import com.gensee.fastsdk.ui.holder.topfloat.VodTopFloatHolder
import com.gensee.fastsdk.ui.holder.video.VodVideoHolder
import com.gensee.fastsdk.util.ConfigApp
import com.gensee.fastsdk.util.GenseeUtils
import com.gensee.fastsdk.util.PreferUtil
import com.gensee.fastsdk.util.ResManager
import com.gensee.holder.chat.impl.MsgQueue
import com.gensee.holder.qa.impl.QaMsgQueue
import com.gensee.utils.GenseeLog
import com.dravotor.smarteducation.R

class ClassVideoActivity : NetStatusActivity(), OnVodInfoListener {

    /**
     * Created in initData and read with !! afterwards, so initData must run before any other setup
     * step or callback.
     */
    private var player: VodPlayerImp? = null
    private var videoHolder: VodVideoHolder? = null
    private var docHolder: VodDocHolder? = null
    private var chatHolder: VodChatHolder? = null
    private var qaHolder: VodQaHolder? = null
    private var topFloatHolder: VodTopFloatHolder? = null
    /**
     * When a VOD status listener is configured, exit only calls onUserExit and returns, leaving
     * the player alive and the activity open. Otherwise it clears the context that onCreate set
     * and tears down through exitVod.
     */
    override fun exit() {
        val configApp: ConfigApp = ConfigApp.getIns()
        val config: GSFastConfig? = configApp.getFastConfig()
        if (config != null) {
            if (config.getFastSdkVodStatusListener() != null) {
                config.getFastSdkVodStatusListener().onUserExit()
                return
            }
            config.context = null
        }
        exitVod()
    }

    /**
     * The player is released first, then the chat and Q&A caches are dropped, and only then does
     * the activity finish.
     */
    fun exitVod() {
        if (player != null) {
            player!!.release()
        }
        removeCache()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 0 is Android's landscape orientation constant.
        setRequestedOrientation(0)
        ResManager.getIns().init(this)
        ResManager.setIsSkinTypeNight(true)
        setContentView(R.layout.activity_video_player)
        val configApp: ConfigApp = ConfigApp.getIns()
        val config = configApp.getFastConfig()

        // initData creates the player that initView hands to the holders, and initView creates the
        // topFloatHolder that layout reads, so these calls cannot be reordered.
        initData(savedInstanceState)
        initView(savedInstanceState, config)
        layout(savedInstanceState)
        update()
        // Online play first stores the subject and URL from the intent, then joins through the
        // network check; local play joins at once. Invalid parameters lead to no join at all, only
        // a logged error.
        if (player!!.isParamValid) {
            if (player!!.isOnlinePlay) {
                shareAddr()
                joinCheckNetwork()
            } else {
                join()
            }
        } else {
            GenseeLog.e(TAG, "mInitParam is NULL")
        }

        MsgQueue.getIns().initMsgDb(this.applicationContext)
        QaMsgQueue.getIns().initMsgDb(this.applicationContext)
        config.context = this
    }

    fun initData(savedInstanceState: Bundle?) {
        val initParam = InitParam()
        initParam.domain = "demo-site.example"
        initParam.number = "YOUR_VOD_NUMBER"
        initParam.nickName = "nickName"
        initParam.joinPwd = "YOUR_JOIN_PASSWORD"
        initParam.serviceType = ServiceType.TRAINING
        // Writes 1 for TRAINING and 0 for any other service type; because TRAINING is set just
        // above, this always writes 1.
        PreferUtil.getIns().putInt("KEY_SERVICE_TYPE",
            if (initParam.serviceType === ServiceType.TRAINING) 1 else 0
        )
        player = VodPlayerImp()
        player!!.setOnVodInfoListener(this@ClassVideoActivity)
        player!!.onRestoreInstanceState(savedInstanceState)
    }

    fun initView(savedInstanceState: Bundle?, config: GSFastConfig) {
        // Only the top float and Q&A holders receive the player. The video, doc and chat holders
        // get null and are wired the other way, registered as listeners on the player.
        topFloatHolder =
            VodTopFloatHolder(findViewById(ResManager.getId("floatView")), player)

        // 视频区域
        videoHolder =
            VodVideoHolder(findViewById(ResManager.getId("videoLayout")), null)
        player!!.setOnVodVideoListener(videoHolder)

        // 文档区域
        docHolder = VodDocHolder(findViewById(ResManager.getId("docLayout")), null)
        player!!.setOnVodDocListener(docHolder)

        // 聊天区域
        chatHolder =
            VodChatHolder(findViewById(ResManager.getId("vod_chat_ly")), null)
        player!!.setOnVodChatListener(chatHolder)
        // The chat holder is registered twice, once for chat messages and once for record info.
        player!!.setOnVodRecordInfoListener(chatHolder)

        // 问答区域
        qaHolder =
            VodQaHolder(findViewById(ResManager.getId("vod_qa_ly")), player)
        player!!.setOnVodQaHistoryListener(qaHolder)
        if (savedInstanceState == null) {
            qaHolder!!.release()
        }


        // 三分屏、大窗口文档、大窗口视频空间
        topFloatHolder!!.setVodDocHolder(docHolder)
        topFloatHolder!!.setVodVideoHolder(videoHolder)
        topFloatHolder!!.layout(savedInstanceState)
    }

    fun layout(savedInstanceState: Bundle?) {
        // When the lowest bit of uiMode is set, the loading view gets the full-size params;
        // otherwise it gets the top-area params. For example, uiMode 3 goes full size, while
        // uiMode 2 does not.
        if (topFloatHolder!!.uiMode and 1 == 1) {
            (findViewById<View>(R.id.linLoadPro) as LinearLayout).layoutParams =
                topFloatHolder!!.fullParam
        } else {
            (findViewById<View>(R.id.linLoadPro) as LinearLayout).layoutParams =
                topFloatHolder!!.topLayoutParam
        }
    }

    fun update() {
        if (topFloatHolder!!.uiMode and 4 != 0) {
        }
    }

    @SuppressLint("WrongConstant")
    override fun join() {
        // initVod starts only after the loading view is shown; onVodInitPlayer or onCaching(false)
        // hide it again.
        linLoadView!!.visibility = View.VISIBLE
        linloadPb!!.visibility = View.VISIBLE
        linLoadNetDisconnected!!.visibility = View.GONE
        player!!.initVod(this)
    }

    fun shareAddr() {
        PreferUtil.getIns().putSubject(intent.getStringExtra("VOD_PLAYER_SUBJECT"))
        PreferUtil.getIns().putShareAddr(intent.getStringExtra("VOD_PLAYER_URL"))
    }

    @SuppressLint("WrongConstant")
    fun showLoadingView(isShow: Boolean) {
        linLoadView!!.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * runOnUiThread runs the work on the main thread, directly if already there and posted
     * otherwise, so views are touched only from that thread.
     */
    override fun onVodInitPlayer() {
        runOnUiThread { showLoadingView(false) }
    }

    override fun onInitVodSuccess() {
        runOnUiThread {
            // The video and doc views are bound before playVod is called; Q&A history is refreshed
            // only for online play.
            if (this@ClassVideoActivity.player != null) {
                this@ClassVideoActivity.player!!.setGSVideoView(this@ClassVideoActivity.videoHolder!!.getVideoView())
                this@ClassVideoActivity.player!!.setGSDocView(this@ClassVideoActivity.docHolder!!.getDocView())
                this@ClassVideoActivity.player!!.playVod()
                if (this@ClassVideoActivity.player!!.isOnlinePlay) {
                    this@ClassVideoActivity.qaHolder!!.refreshQaHistory()
                }
            }
            this@ClassVideoActivity.videoHolder!!.delayDismissFloatBtns()
            this@ClassVideoActivity.docHolder!!.delayDismissFloatBtns()
            this@ClassVideoActivity.registerAppReceiver()
            GenseeUtils.autoSendCrashLog(this@ClassVideoActivity)
        }
    }

    override fun onSwitchMobile(status: Int) {
        // Repeated reports of the same status are ignored. Status 4 closes any custom dialog and 5
        // does nothing more, though netStatus is updated for both. Any other status shows a
        // network tip, but only while the player is playing.
        if (status != this.netStatus) {
            this.netStatus = status
            when (status) {
                4 -> cancelCustomDialog()
                5 -> return
                else -> if (player!!.isOnPlaying()) {
                    showDialogByNet(getNetTip(status), NoOpClickListener())
                }
            }
        }
    }

    override fun onVodErr(errCode: Int) {
        runOnUiThread {
            val errMsg: String = this.getErrMsg(errCode)
            // An empty message shows no dialog; otherwise confirming the dialog dismisses it and
            // runs exit.
            if ("" != errMsg) {
                //出错时，点击停止本次观看
                this.showErrMsg("", errMsg, this.getString(ResManager.getStringId("fs_gs_i_known")),
                    { dialogInterface, i ->
                        dialogInterface.dismiss()
                        this.exit()
                    })
            }
        }
    }

    override fun onVodIntro(e: LiveInfo?) {}
    override fun onVodSubject(e: String?) {

        runOnUiThread { if (topFloatHolder != null) topFloatHolder!!.setTitle(e) }


    }

    fun removeCache() {
        if (chatHolder != null) {
            chatHolder!!.release()
        }
        if (qaHolder != null) {
            qaHolder!!.release()
        }
    }

    override fun onCaching(isCaching: Boolean) {
        runOnUiThread {
            showLoadingView(isCaching)
        }
    }



    internal class NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {}
    }

    /**
     * Maps SDK error codes to string resources looked up by name through ResManager. Any code not
     * listed falls back to fs_vod_play_failure, so 16 gives fs_vod_err_vod_pwd_err, while -102 or
     * 0 give the fallback.
     */
    fun getErrMsg(errCode: Int): String {
        return when (errCode) {
            -100 -> this.getString(ResManager.getStringId("fs_vod_err_domain"))
            -101 -> this.getString(ResManager.getStringId("fs_vod_err_time_out"))
            -103 -> this.getString(ResManager.getStringId("fs_vod_err_site_unused"))
            -104 -> this.getString(ResManager.getStringId("fs_vod_err_un_net"))
            -105 -> this.getString(ResManager.getStringId("fs_vod_err_data_timeout"))
            -106 -> this.getString(ResManager.getStringId("fs_vod_err_service"))
            -107 -> this.getString(ResManager.getStringId("fs_vod_err_param"))
            -108 -> this.getString(ResManager.getStringId("fs_live_err_third_certification_authourity"))
            -201 -> this.getString(ResManager.getStringId("fs_vod_err_un_invoke_getobject"))
            14 -> this.getString(ResManager.getStringId("fs_vod_err_vod_init_fail"))
            15 -> this.getString(ResManager.getStringId("fs_vod_err_vod_num_unexist"))
            16 -> this.getString(ResManager.getStringId("fs_vod_err_vod_pwd_err"))
            17 -> this.getString(ResManager.getStringId("fs_vod_err_vod_acc_pwd_err"))
            18 -> this.getString(ResManager.getStringId("fs_vod_err_unsupport_mobile"))
            else -> this.getString(ResManager.getStringId("fs_vod_play_failure"))
        }
    }



}
