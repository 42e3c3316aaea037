// Stand-in for the Gensee SDK (com.gensee, not served by Maven Central): the question message store; no messages arrive here.
package com.gensee.holder.qa.impl;

import android.content.Context;

public class QaMsgQueue {
    private static final QaMsgQueue INS = new QaMsgQueue();

    public static QaMsgQueue getIns() {
        return INS;
    }

    public void initMsgDb(Context context) {
        // Nothing to keep in this stand-in.
    }
}
