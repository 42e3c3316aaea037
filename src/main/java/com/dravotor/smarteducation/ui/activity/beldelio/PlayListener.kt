/*
 * Receives callbacks from the live Player that ClassVodActivity joins in initData. Only onErr
 * acts, logging the error code with a live marker; every other callback has an empty body, so
 * joins, leaves, video, chat, roster and payment events change nothing.
 */
package com.dravotor.smarteducation.ui.activity.beldelio

import android.util.Log
import com.gensee.entity.BroadCastMsg
import com.gensee.entity.LiveInfo
import com.gensee.entity.PayInfo
import com.gensee.entity.PingEntity
import com.gensee.entity.RewardResult
import com.gensee.player.OnPlayListener
import com.gensee.routine.UserInfo

/**
 * 功能：直播播放监听
 */
class PlayListener : OnPlayListener {
    /**
     * This is the only place live-room failures surface, and only in the log, under the tag
     * "erro".
     */
    override fun onErr(code: Int) {
        Log.e("erro",code.toString()+"================live")
    }

    /**
     * The join result is ignored, so the activity gets no signal that it entered the room.
     */
    override fun onJoin(p0: Int) {    }

    override fun onLeave(p0: Int) {    }

    override fun onVideoBegin() {    }

    override fun onVideoEnd() {    }

    override fun onAudioLevel(p0: Int) {    }

    override fun onPublish(p0: Boolean) {    }

    override fun onModuleFocus(p0: Int) {    }

    override fun onMicNotify(p0: Int) {    }

    override fun onCameraNotify(p0: Int) {    }

    override fun onHongbaoEnable(p0: Boolean) {    }

    override fun onFileShare(p0: Int, p1: String?, p2: String?) {    }

    override fun onGotoPay(p0: PayInfo?) {    }

    override fun onRewordEnable(p0: Boolean, p1: Boolean) {    }

    override fun onDocSwitch(p0: Int, p1: String?) {    }

    override fun onFileShareDl(p0: Int, p1: String?, p2: String?) {    }

    override fun onLottery(p0: Int, p1: String?) {    }

    override fun onVideoDataNotify() {    }

    override fun onDoubleTeacherStatusChange(p0: Int) {    }

    /**
     * Reconnection attempts are not shown to the user.
     */
    override fun onReconnecting() {    }
    override fun onCaching(isCaching: Boolean) {

    }

    override fun onPageSize(p0: Int, p1: Int, p2: Int) {

    }

    override fun onPublicMsg(p0: BroadCastMsg?) {

    }

    override fun onLiveText(p0: String?, p1: String?) {

    }

    override fun onRollcall(p0: Int) {

    }

    override fun onVideoSize(p0: Int, p1: Int, p2: Boolean) {

    }

    override fun onSubject(p0: String?) {

    }

    override fun onRosterTotal(p0: Int) {

    }

    override fun onLiveInfo(p0: LiveInfo?) {

    }

    override fun onScreenStatus(p0: Boolean) {

    }

    override fun onInvite(p0: Int, p1: Boolean) {

    }

    override fun onRedBagTip(p0: RewardResult?) {

    }

    override fun onThirdVote(p0: String?) {

    }

    override fun onGetUserInfo(p0: Array<out UserInfo>?) {

    }

    override fun onUserLeave(p0: UserInfo?) {

    }

    override fun onIdcList(p0: List<PingEntity>?) {

    }

    override fun onUserJoin(p0: UserInfo?) {

    }

    override fun onUserUpdate(p0: UserInfo?) {

    }

}
