// Stand-in for the Gensee SDK (com.gensee, not served by Maven Central). There is no live-video engine here:
// join checks the room number and password and reports the join result (JOIN_OK, or a parameter error).
package com.gensee.player;

import android.content.Context;

import com.gensee.entity.InitParam;
import com.gensee.view.GSGLVideoView;

public class Player {
    static final int JOIN_OK = 6;
    static final int ERR_PARAM = -107;

    public void setGSVideoView(GSGLVideoView videoView) {
        // Nothing to keep in this stand-in.
    }

    public void join(Context context, InitParam initParam, OnPlayListener listener) {
        boolean valid = initParam.getNumber() != null && !initParam.getNumber().isEmpty()
                && initParam.getJoinPwd() != null && !initParam.getJoinPwd().isEmpty();
        if (valid) listener.onJoin(JOIN_OK);
        else listener.onErr(ERR_PARAM);
    }

    public void leave() {
        // Nothing joined to leave in this stand-in.
    }

    public void release(Context context) {
        // Nothing held to release in this stand-in.
    }
}
