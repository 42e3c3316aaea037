/*
 * LoadSir empty-state page backed by layout_lottie_empty; it does not override reload handling.
 */
package com.teldetia.base.loadsir;

import com.teldetia.base.R;
import com.kingja.loadsir.callback.Callback;

/**
 * Lottie 空状态页
 */
public class LottieEmptyCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.layout_lottie_empty;
    }
}
