// Stand-in for the Gensee SDK (com.gensee, not served by Maven Central): one area of the on-demand player screen.
package com.gensee.fastsdk.ui.holder.doc;

import android.view.View;

public class VodDocHolder {
    protected final View rootView;

    public VodDocHolder(View rootView, Object value) {
        this.rootView = rootView;
    }

    public View getDocView() {
        return rootView;
    }

    /** This area has no floating buttons to hide. */
    public void delayDismissFloatBtns() {
    }
}
