// Stand-in for the Gensee SDK (com.gensee, not served by Maven Central): one area of the on-demand player screen.
package com.gensee.fastsdk.ui.holder.chat;

import android.view.View;

public class VodChatHolder {
    protected final View rootView;

    public VodChatHolder(View rootView, Object value) {
        this.rootView = rootView;
    }

    /** Chat is not received here, so there is no cache to drop. */
    public void release() {
    }
}
