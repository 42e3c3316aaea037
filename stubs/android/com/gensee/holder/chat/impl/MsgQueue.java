// Stand-in for the Gensee SDK (com.gensee, not served by Maven Central): the chat message store; no messages arrive here.
package com.gensee.holder.chat.impl;

import android.content.Context;

public class MsgQueue {
    private static final MsgQueue INS = new MsgQueue();

    public static MsgQueue getIns() {
        return INS;
    }

    public void initMsgDb(Context context) {
        // Nothing to keep in this stand-in.
    }
}
