/*
 * Shows a screen that joins a live classroom when it opens and can switch to playing a recorded
 * lesson on the same video view. onCreate starts the VOD service and joins the live room through a
 * Player that reports to PlayListener. playVod plays a recording; a handler message or a
 * VodListener callback calls it after updating vodId. The activity receives the recording's
 * playback callbacks itself, and releasePlayer tears down both players and the VOD service once.
 */
package com.dravotor.smarteducation.ui.activity.beldelio

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import com.gensee.common.ServiceType
import com.gensee.entity.BroadCastMsg
import com.gensee.entity.ChatMsg
import com.gensee.entity.DocInfo
import com.gensee.entity.InitParam
import com.gensee.entity.QAMsg
import com.gensee.entity.VodObject
import com.gensee.media.GSOLPlayer
import com.gensee.media.VODPlayer
import com.gensee.player.Player
import com.gensee.view.GSDocViewGx
import com.gensee.view.GSGLVideoView
import com.gensee.vod.VodSite
import com.dravotor.smarteducation.R

/**
 * 功能：观看回放课程
 */
class ClassVodActivity:AppCompatActivity(),GSOLPlayer.OnOLPlayListener {
    /**
     * Created on the first playVod call and reused for later ids, so switching recordings does not
     * rebuild the player.
     */
    private var player:VODPlayer?=null
    /**
     * Set by initData and cleared in releasePlayer after it leaves the room.
     */
    private var livePlayer:Player?=null
    /**
     * Guards releasePlayer, which is reachable from both onBackPressed and onDestroy; a back press
     * followed by destruction would otherwise release twice.
     */
    private var released=false
    private val constraintSetLeft by lazy { ConstraintSet() }
    private val constraintSetRight by lazy { ConstraintSet() }
    /**
     * Replaced from the handler's message or the reported vod object id before a replay; until
     * then playback uses this id.
     */
    private var vodId="2eAi9SezUS"
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the activity. A message with what == 1 carries the new id under "vodId" in
     * its data bundle and starts a replay.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                vodId= msg?.data?.getString("vodId").toString()
                Log.e("return",vodId)
                playVod()
            }
            super.handleMessage(msg)
        }
    }
    /**
     * Lazy and handed the handler, though its onVodObject callback writes vodId directly rather
     * than posting a message.
     */
    private val vodListener by lazy { VodListener(handler) }

    /**
     * 释放播放器
     */
    private fun releasePlayer() {
        if (released) return
        released = true
        //停止
        stopPlayer()
        // The live session is left before it is released, and the VOD player is released before
        // VodSite.release, the counterpart of VodSite.init in onCreate.
        livePlayer?.leave()
        livePlayer?.release(this)
        livePlayer = null
        player?.release()
        VodSite.release()
    }

    /**
     * 停止播放
     */
     private fun stopPlayer() {
        player?.stop()
    }
    private fun initData() {
        // These fields identify the live room to join; the service type selects the training
        // product.
        val initParam = InitParam()
        initParam.domain = "classroom.example"//域名
        initParam.number = "ROOM_NUMBER"//直播课堂号
        initParam.nickName = "test"
        initParam.joinPwd = "JOIN_PASSWORD"
        initParam.serviceType = ServiceType.TRAINING
        val playListener = PlayListener()
        //直播
        val new = Player()
        livePlayer = new
        // The live player draws into the same videoView that playVod later attaches the VODPlayer
        // to.
        new.setGSVideoView(findViewById<com.gensee.view.GSGLVideoView>(R.id.videoView))
        new.join(this, initParam, playListener)
    }

    override fun onBackPressed() {
        releasePlayer()
        super.onBackPressed()
    }
    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_classsvod)
        // Must precede any VOD call, and is balanced by VodSite.release in releasePlayer.
        VodSite.init(this,null)//初始化点播服务
        initData()
        initListener()
    }

    override fun onInit(playType: Int, playerEnable: Boolean, callUrl: Int, docInfoList: MutableList<DocInfo>?) {

    }

    /**
     * Only the error code is logged; playback state is left unchanged.
     */
    override fun onError(code: Int) {
        Log.e("error",code.toString()+"======================playErro")
    }

    override fun onVideoSize(old: Int, width: Int, height: Int) {
    }

    override fun onVideoStart() {
    }

    override fun onPlayResume() {
    }

    override fun onPlayPause() {
    }

    override fun onPlayStop() {
    }

    override fun onChat(list: MutableList<ChatMsg>?) {
    }

    override fun onChatCensor(content: String?, notice: String?) {
    }

    override fun onBroadCastMsg(broadCastMsg: MutableList<BroadCastMsg>?) {
    }

    override fun onRecordInfo(lives: Long, liveduration: Long, seek: Long) {
    }

    //文档翻页
    override fun onPageSize(old: Int, width: Int, height: Int) {
    }

    override fun onLayoutSet(old: Int, width: Int) {
    }

    override fun onSeek(which: Int) {
    }

    override fun onCaching(isCaching: Boolean) {
    }

    override fun onDocInfo(docInfoList: MutableList<DocInfo>?) {
    }

    override fun onAudioLevel(level: Int) {
    }

    override fun onPosition(percent: Int) {
    }

    /**
     * On the first call this creates the player, binds it to videoView and docView, and plays
     * vodId. A later call with vodId changed to another id reuses that player and only calls play
     * again.
     */
    private fun playVod () {
        if (player==null) {
            player= VODPlayer()
            player?.setGSVideoView(findViewById<GSGLVideoView>(R.id.videoView))
            //设定文档控件， 如果有文档显示的话
            player?.setGSDocViewGx(findViewById<GSDocViewGx>(R.id.docView))
        }
        // The activity passes itself as the OnOLPlayListener, so the overrides above receive this
        // recording's callbacks.
        player?.play(vodId,this,"",false)
    }

    private fun initListener() {
    }
    inner class VodListener(handle:Handler):VodSite.OnVodListener{
        override fun onVodDetail(vodObject: VodObject?) {
        }

        /**
         * runOnUiThread moves the view lookup and player set-up in playVod onto the main thread,
         * whatever thread delivers this callback.
         */
        override fun onVodObject(p0: String?) {
            Log.e("vod",p0+"====================id")
            runOnUiThread {
                // A null id keeps the previous vodId, but playVod still runs with it.
                p0?.let { vodId = it }
                playVod()
            }
        }

        override fun onChatHistory(detail:String?,p0: MutableList<ChatMsg>?, p1: Int, p2: Boolean) {
        }

        override fun onQaHistory(detail:String?,p0: MutableList<QAMsg>?, p1: Int, p2: Boolean) {
        }

        override fun onVodErr(p0: Int) {
        }
    }

}
