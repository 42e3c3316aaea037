/*
 * Provides a dialog frame with a title, a content area filled by the subclass, and two buttons
 * separated by a divider. The constructors inflate the frame and size the window. onCreate then
 * asks the subclass for its view and places it in the content frame. A button tap runs the
 * caller's listener first, then dismisses the dialog unless auto-dismiss was turned off for that
 * button.
 */
package com.teldetia.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.teldetia.base.R;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private FrameLayout mContent;

    private TextView tvTitle;

    private TextView tvCancel;
    private TextView tvConfirm;
    private View tv_line;

    private View.OnClickListener mBtn1ClickListener;
    private View.OnClickListener mBtn2ClickListener;

    /**
     * Both flags default to true, so each button closes the dialog after its listener runs until
     * the flag is turned off.
     */
    private boolean isAutoDismiss1 = true;
    private boolean isAutoDismiss2 = true;

    public BaseDialog(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        init();
    }


    /**
     * 自己的view
     */
    public abstract View createContentView();


    /**
     * Runs from both constructors, so the view fields below are set before any public setter can
     * be called.
     */
    private void init() {

        mContext.setTheme(R.style.ActionDialogStyle);
        // Calls the superclass directly because the override below adds into mContent, which is
        // still null at this point.
        super.setContentView(R.layout.layout_dialog);

        tvTitle = (TextView) findViewById(R.id.tv_title);

        mContent = (FrameLayout) findViewById(R.id.fl_content);
        tvCancel = (TextView) findViewById(R.id.tv_dilog_base_cancel);
        tvConfirm = (TextView) findViewById(R.id.tv_dilog_base_confirm);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tv_line = findViewById(R.id.tv_dilog_base_line);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // This assignment replaces any flags already on the window, leaving only the dim flag.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.4f;
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸

        // Example: a screen 1080 px wide gives a width of 864 and a height of 864*5/9 = 480.
        int width = (int) (metrics.widthPixels * 0.8); // 宽度为屏幕的80%
        int height = (width * 5) / 9; // 高度为宽度的5/9
        dialogWindow.setLayout(width, height);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before the dismiss check, so it still sees the dialog showing. Taps on
        // views other than the two buttons are ignored.
        int i = v.getId();
        if (i == R.id.tv_dilog_base_cancel) {
            if (mBtn1ClickListener != null) {
                mBtn1ClickListener.onClick(v);
            }
            if (isAutoDismiss1) {
                dismiss();
            }

        } else if (i == R.id.tv_dilog_base_confirm) {
            if (mBtn2ClickListener != null) {
                mBtn2ClickListener.onClick(v);
            }
            if (isAutoDismiss2) {
                dismiss();
            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createContentView is called here, after subclass construction has finished, so subclass
        // fields can be used inside it.
        setContentView(createContentView());
    }

    /**
     * Passing false keeps the dialog open after button 1 is tapped, leaving dismissal to its
     * listener.
     */
    public void setAutoDismiss1(boolean autoDismiss) {
        isAutoDismiss1 = autoDismiss;
    }

    public void setAutoDismiss2(boolean autoDismiss) {
        isAutoDismiss2 = autoDismiss;
    }

    public View.OnClickListener getBtn1ClickListener() {
        return mBtn1ClickListener;
    }

    public void setBtn1ClickListener(View.OnClickListener btn1ClickListener) {
        mBtn1ClickListener = btn1ClickListener;
    }

    public void setBtn1Enable(boolean enable) {
        tvCancel.setEnabled(enable);
    }

    public void setBtn1Text(String text) {
        tvCancel.setText(text);
    }

    public void setBtn1Visible(boolean visible) {
        if (visible) {
            tvCancel.setVisibility(View.VISIBLE);
        } else {
            tvCancel.setVisibility(View.GONE);
        }
    }

    public View.OnClickListener getBtn2ClickListener() {
        return mBtn2ClickListener;
    }

    public void setBtn2ClickListener(View.OnClickListener btn2ClickListener) {
        mBtn2ClickListener = btn2ClickListener;
    }

    public void setBtn2Enable(boolean enable) {
        tvConfirm.setEnabled(enable);
    }

    public void setBtn2Text(String text) {
        tvConfirm.setText(text);
    }

    /**
     * Unlike setBtn1Visible, this also toggles the divider.
     */
    public void setBtn2Visible(boolean visible) {
        if (visible) {
            tvConfirm.setVisibility(View.VISIBLE);
            tv_line.setVisibility(View.VISIBLE);
        } else {
            tvConfirm.setVisibility(View.GONE);
            // The divider is hidden and shown together with button 2.
            tv_line.setVisibility(View.GONE);
        }
    }

    @Override
    public void setContentView(View view) {
        // Each call adds another child to the content frame. Earlier views stay in place, stacked
        // under the new one.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContent.addView(view);
    }

    /**
     * String arguments resolve to this overload and set the custom title view rather than the
     * window title.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitleShow(boolean visible) {
        if (visible) {
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
    }

    public void setBtn1Text(int rid) {
        tvCancel.setText(rid);
    }

    public void setBtn2Text(int rid) {
        tvConfirm.setText(rid);
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the resource to a String so the call reaches setTitle(String) above.
        setTitle(getContext().getResources().getString(titleId));
    }
}
