/*
 * LoadSir loading page inflating layout_loading; BaseMvpFragment.showLoadingView switches to it.
 */
package com.teldetia.base.loadsir;

import android.content.Context;
import android.view.View;

import com.teldetia.base.R;
import com.kingja.loadsir.callback.Callback;

public class LoadingCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.layout_loading;
    }

    @Override
    public boolean onReloadEvent(Context context, View view) {
        // Returning true consumes taps, so tapping the loading page never triggers the reload
        // listener.
        return true;
    }

    @Override
    public boolean getSuccessVisible() {
        return super.getSuccessVisible();
    }
}
