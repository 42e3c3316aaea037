/*
 * LoadSir placeholder page inflating layout_placeholder.
 */
package com.teldetia.base.loadsir;

import android.content.Context;
import android.view.View;

import com.teldetia.base.R;
import com.kingja.loadsir.callback.Callback;

public class PlaceholderCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.layout_placeholder;
    }

    @Override
    public boolean onReloadEvent(Context context, View view) {
        return true;
    }
}
