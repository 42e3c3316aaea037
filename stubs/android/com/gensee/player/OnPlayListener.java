// Stand-in for the Gensee SDK (com.gensee, not served by Maven Central): events of a live room.
package com.gensee.player;

import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.routine.UserInfo;

import java.util.List;

public interface OnPlayListener {
    void onErr(int code);
    void onJoin(int result);
    void onLeave(int reason);
    void onVideoBegin();
    void onVideoEnd();
    void onAudioLevel(int level);
    void onPublish(boolean isPlaying);
    void onModuleFocus(int focus);
    void onMicNotify(int notify);
    void onCameraNotify(int notify);
    void onHongbaoEnable(boolean enable);
    void onFileShare(int cmd, String fileName, String fileUrl);
    void onGotoPay(PayInfo payInfo);
    void onRewordEnable(boolean enable, boolean enable2);
    void onDocSwitch(int docType, String docName);
    void onFileShareDl(int cmd, String fileName, String fileUrl);
    void onLottery(int cmd, String info);
    void onVideoDataNotify();
    void onDoubleTeacherStatusChange(int status);
    void onReconnecting();
    void onCaching(boolean isCaching);
    void onPageSize(int pos, int width, int height);
    void onPublicMsg(BroadCastMsg msg);
    void onLiveText(String language, String text);
    void onRollcall(int timeout);
    void onVideoSize(int width, int height, boolean isAs);
    void onSubject(String subject);
    void onRosterTotal(int total);
    void onLiveInfo(LiveInfo liveInfo);
    void onScreenStatus(boolean isAs);
    void onInvite(int type, boolean isOpen);
    void onRedBagTip(RewardResult rewardResult);
    void onThirdVote(String url);
    void onGetUserInfo(UserInfo[] userInfos);
    void onUserLeave(UserInfo userInfo);
    void onIdcList(List<PingEntity> list);
    void onUserJoin(UserInfo userInfo);
    void onUserUpdate(UserInfo userInfo);
}
