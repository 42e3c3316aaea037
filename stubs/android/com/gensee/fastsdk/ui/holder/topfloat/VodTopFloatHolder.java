// Stand-in for the Gensee SDK (com.gensee, not served by Maven Central): the title bar and layout
// switch (three-pane, large document, large video) of the on-demand player.
package com.gensee.fastsdk.ui.holder.topfloat;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gensee.fastsdk.core.VodPlayerImp;
import com.gensee.fastsdk.ui.holder.doc.VodDocHolder;
import com.gensee.fastsdk.ui.holder.video.VodVideoHolder;

public class VodTopFloatHolder {
    protected final View rootView;
    private int uiMode;
    private String title;

    public VodTopFloatHolder(View rootView, VodPlayerImp player) {
        this.rootView = rootView;
    }

    public void setVodDocHolder(VodDocHolder docHolder) {
        // Nothing to keep in this stand-in.
    }

    public void setVodVideoHolder(VodVideoHolder videoHolder) {
        // Nothing to keep in this stand-in.
    }

    public void layout(Bundle savedInstanceState) {
        if (savedInstanceState != null) uiMode = savedInstanceState.getInt("uiMode", uiMode);
    }

    public int getUiMode() {
        return uiMode;
    }

    public ViewGroup.LayoutParams getFullParam() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public ViewGroup.LayoutParams getTopLayoutParam() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setTitle(String title) {
        this.title = title;
        if (rootView != null) rootView.setContentDescription(title);
    }
}
