// Stand-in for the Gensee SDK (com.gensee, not served by Maven Central). There is no video engine here: play
// reports the recording as opened (no video, no documents) and started; stop reports it stopped.
package com.gensee.media;

import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSGLVideoView;

import java.util.ArrayList;

public class VODPlayer extends GSOLPlayer {
    private OnOLPlayListener listener;

    public void setGSVideoView(GSGLVideoView videoView) {
        // Nothing to keep in this stand-in.
    }

    public void setGSDocViewGx(GSDocViewGx docView) {
        // Nothing to keep in this stand-in.
    }

    public void play(String vodId, OnOLPlayListener listener, String recordId, boolean isAutoSeek) {
        this.listener = listener;
        listener.onInit(0, false, 0, new ArrayList<>());
        listener.onVideoStart();
    }

    public void stop() {
        if (listener != null) listener.onPlayStop();
    }

    public void release() {
        listener = null;
    }
}
