// Stand-in for the Gensee SDK (com.gensee, not served by Maven Central): the on-demand player and its events.
package com.gensee.media;

import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;

import java.util.List;

public class GSOLPlayer {
    public interface OnOLPlayListener {
        void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos);
        void onError(int errCode);
        void onVideoSize(int position, int videoWidth, int videoHeight);
        void onVideoStart();
        void onPlayResume();
        void onPlayPause();
        void onPlayStop();
        void onChat(List<ChatMsg> chatMsgs);
        void onChatCensor(String id, String content);
        void onBroadCastMsg(List<BroadCastMsg> msgs);
        void onRecordInfo(long startTime, long duration, long seek);
        void onPageSize(int position, int width, int height);
        void onLayoutSet(int position, int layout);
        void onSeek(int position);
        void onCaching(boolean isCaching);
        void onDocInfo(List<DocInfo> docInfos);
        void onAudioLevel(int level);
        void onPosition(int position);
    }
}
