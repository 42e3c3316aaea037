/*
 * LoadSir empty-results page inflating layout_empty; BaseMvpFragment.showNoData switches to it.
 */
package com.teldetia.base.loadsir;

import com.teldetia.base.R;
import com.kingja.loadsir.callback.Callback;

public class EmptyCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.layout_empty;
    }
}
