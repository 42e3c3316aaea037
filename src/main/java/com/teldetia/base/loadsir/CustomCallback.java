/*
 * LoadSir state page that inflates layout_custom and handles reload taps itself. Each tap shows a
 * toast and sets a click listener on iv_gift that shows a second toast.
 */
package com.teldetia.base.loadsir;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.teldetia.base.R;
import com.kingja.loadsir.callback.Callback;

public class CustomCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.layout_custom;
    }

    @Override
    public boolean onReloadEvent(Context context, View view) {
        Toast.makeText(context.getApplicationContext(), "Hello buddy, how r u! :p", Toast.LENGTH_SHORT).show();
        //返回true，自行处理重新加载事件
        view.findViewById(R.id.iv_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context.getApplicationContext(), "It's your gift! :p", Toast.LENGTH_SHORT).show();
            }
        });
        // The gift listener is only attached after the first reload tap, so the image does nothing
        // before that.
        return true;
    }
}
