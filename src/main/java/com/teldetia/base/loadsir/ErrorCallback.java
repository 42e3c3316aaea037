/*
 * LoadSir error page inflating layout_error; BaseMvpFragment.showFailMsg() without a message
 * switches to it.
 */
package com.teldetia.base.loadsir;

import com.teldetia.base.R;
import com.kingja.loadsir.callback.Callback;

public class ErrorCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.layout_error;
    }
}
