/*
 * LoadSir loading page inflating layout_lottie_loading.
 */
package com.teldetia.base.loadsir;

import android.content.Context;
import android.view.View;

import com.teldetia.base.R;
import com.kingja.loadsir.callback.Callback;

/**
 * 自定義 Lottie 加载框
 */
public class LottieLoadingCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.layout_lottie_loading;
    }

    @Override
    public boolean onReloadEvent(Context context, View view) {
        return true;
    }
}
