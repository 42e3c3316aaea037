/*
 * Builds a dialog whose body is a single centred, padded text view showing the message. The
 * constructor passes the title and button texts to BaseDialog and keeps the message in a final
 * field that createContentView reads.
 */
package com.teldetia.base.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * BaseDialog with a line of text as its body: title, left and right button texts, message.
 */
public class MessageDialog extends BaseDialog {
    private final String mMessage;

    public MessageDialog(Context context, String title, String btn1Text, String btn2Text, String message) {
        super(context);
        mMessage = message;
        setTitle(title);
        // An empty or null title hides the title area instead of showing it blank.
        setTitleShow(!TextUtils.isEmpty(title));
        setBtn1Text(btn1Text);
        setBtn2Text(btn2Text);
    }

    @Override
    public View createContentView() {
        TextView textView = new TextView(getContext());
        // 16 dp is converted to pixels for this screen, for example 32 px at density 2, and that
        // value pads all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setText(mMessage);
        return textView;
    }
}
