// Stand-in for XPopup (com.lxj.xpopup, not served by Maven Central): centred spinner with an optional title.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {
    private final int bindLayoutId;
    private CharSequence title;

    public LoadingPopupView(Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected View createContentView() {
        // With no bindLayoutId this box is built in code, where the library inflates its own
        // loading layout.
        if (bindLayoutId != 0) return super.createContentView();
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(48, 48, 48, 48);
        box.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        box.addView(new ProgressBar(getContext()));
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setTag("tv_title");
        box.addView(text);
        return box;
    }

    @Override
    protected void onCreate() {
        TextView text = bindLayoutId != 0 ? findViewByName("tv_title") : findViewWithTag("tv_title");
        if (text == null) return;
        if (!TextUtils.isEmpty(title)) text.setText(title);
        else if (bindLayoutId == 0) text.setVisibility(GONE);
    }

    public LoadingPopupView setTitle(CharSequence title) {
        this.title = title;
        return this;
    }
}
