// Stand-in for the Gensee SDK (com.gensee, not served by Maven Central): one area of the on-demand player screen.
package com.gensee.fastsdk.ui.holder.video;

import android.view.View;

public class VodVideoHolder {
    protected final View rootView;

    public VodVideoHolder(View rootView, Object value) {
        this.rootView = rootView;
    }

    public View getVideoView() {
        return rootView;
    }

    /** This area has no floating buttons to hide. */
    public void delayDismissFloatBtns() {
    }
}
