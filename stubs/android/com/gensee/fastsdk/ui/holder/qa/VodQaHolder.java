// Stand-in for the Gensee SDK (com.gensee, not served by Maven Central): the question area of the on-demand player.
package com.gensee.fastsdk.ui.holder.qa;

import android.view.View;

import com.gensee.fastsdk.core.VodPlayerImp;

public class VodQaHolder {
    protected final View rootView;

    public VodQaHolder(View rootView, VodPlayerImp player) {
        this.rootView = rootView;
    }

    /** There is no question history to fetch here. */
    public void refreshQaHistory() {
    }

    public void release() {
    }
}
