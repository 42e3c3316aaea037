// Stand-in for the Gensee SDK (com.gensee, not served by Maven Central). There is no video engine here:
// the player reads the recording handed to ConfigApp; initVod reports the player ready (or a parameter error)
// and playVod marks it playing.
package com.gensee.fastsdk.core;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.gensee.entity.InitParam;
import com.gensee.entity.LiveInfo;
import com.gensee.fastsdk.ui.holder.chat.VodChatHolder;
import com.gensee.fastsdk.ui.holder.doc.VodDocHolder;
import com.gensee.fastsdk.ui.holder.qa.VodQaHolder;
import com.gensee.fastsdk.ui.holder.video.VodVideoHolder;
import com.gensee.fastsdk.util.ConfigApp;

public class VodPlayerImp {
    static final int ERR_PARAM = -107;
    private final InitParam initParam = ConfigApp.getIns().getInitParam();
    private OnVodInfoListener infoListener;
    private boolean playing;

    public interface OnVodInfoListener {
        void onVodInitPlayer();
        void onInitVodSuccess();
        void onVodErr(int errCode);
        void onVodIntro(LiveInfo liveInfo);
        void onVodSubject(String subject);
        void onCaching(boolean isCaching);
    }

    public boolean isParamValid() {
        return initParam != null && initParam.getNumber() != null && !initParam.getNumber().isEmpty();
    }

    /** Recordings are always played from the site here, never from a download. */
    public boolean isOnlinePlay() {
        return true;
    }

    public boolean isOnPlaying() {
        return playing;
    }

    public void setOnVodInfoListener(OnVodInfoListener listener) {
        infoListener = listener;
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) playing = savedInstanceState.getBoolean("playing", false);
    }

    public void setOnVodVideoListener(VodVideoHolder holder) {
    }

    public void setOnVodDocListener(VodDocHolder holder) {
    }

    public void setOnVodChatListener(VodChatHolder holder) {
    }

    public void setOnVodRecordInfoListener(VodChatHolder holder) {
    }

    public void setOnVodQaHistoryListener(VodQaHolder holder) {
    }

    public void initVod(Context context) {
        if (infoListener == null) return;
        infoListener.onVodInitPlayer();
        if (isParamValid()) {
            infoListener.onVodSubject(initParam.getNumber());
            infoListener.onInitVodSuccess();
        } else {
            infoListener.onVodErr(ERR_PARAM);
        }
    }

    public void setGSVideoView(View videoView) {
        // Nothing to keep in this stand-in.
    }

    public void setGSDocView(View docView) {
        // Nothing to keep in this stand-in.
    }

    public void playVod() {
        playing = true;
    }

    public void release() {
        playing = false;
        infoListener = null;
    }
}
