/*
 * LoadSir timeout page inflating layout_timeout, where a tap shows a toast and then lets the
 * normal reload go ahead.
 */
package com.teldetia.base.loadsir;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.teldetia.base.R;
import com.kingja.loadsir.callback.Callback;

public class TimeoutCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.layout_timeout;
    }

    @Override
    public boolean onReloadEvent(Context context, View view) {
        Toast.makeText(context.getApplicationContext(), "Connecting to the network again!", Toast.LENGTH_SHORT).show();
        // Returning false passes the tap on to the registered OnReloadListener. In
        // BaseMvpFragment, that listener shows the loading page and calls reloadData.
        return false;
    }
}
