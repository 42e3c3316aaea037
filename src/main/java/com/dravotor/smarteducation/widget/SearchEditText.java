/*
 * Debounces typing: every text change reschedules searchRunnable for 600 ms later, so the listener
 * hears only after input pauses. The runnable compares the text with lastText and skips the call
 * when nothing changed, for example when a character is typed and deleted within the delay.
 * Detaching removes the pending callback.
 */
package com.dravotor.smarteducation.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.blankj.utilcode.util.StringUtils;

@SuppressLint("AppCompatCustomView")
public class SearchEditText extends EditText {

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OnSearchTextChangedListener listener;
    public String lastText = "";
    /**
     * Runs on the UI thread through the view's handler and reads the text as it is when it fires,
     * not when the change happened.
     */
    public Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                if (!StringUtils.equals(lastText, getText().toString())) {
                    lastText = getText().toString();
                    listener.onSearchTextChanged(lastText);
                }
            }
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, a pending run could still fire and call the listener after the view leaves
        // its window.
        removeCallbacks(searchRunnable);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // 输入停止600毫秒后再通知
        removeCallbacks(searchRunnable);
        // Removing first keeps at most one pending run, so each quick edit pushes the notification
        // back by another 600 ms.
        postDelayed(searchRunnable, 600);
    }

    public void setOnTextChangedListener(OnSearchTextChangedListener listener) {
        this.listener = listener;
    }

    public interface OnSearchTextChangedListener {
        void onSearchTextChanged(String text);
    }
}
