/*
 * Base for pages that customize the authorization screen of a PhoneNumberAuthHelper: each keeps
 * the hosting activity, its application context and the helper, and a subclass does its
 * configuration in setupUi. create chooses the subclass from an integer type.
 */
package app.login.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import com.blankj.utilcode.util.ConvertUtils;

public abstract class LoginAuthPage {
    public Activity activity;
    public Context context;
    public PhoneNumberAuthHelper authHelper;

    public LoginAuthPage(Activity activity, PhoneNumberAuthHelper authHelper) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.authHelper = authHelper;
    }

    /**
     * Types 0, 5 and 6 give the three page classes; any other type returns null, which callers
     * must check before calling setupUi.
     */
    public static LoginAuthPage create(int type, Activity activity, PhoneNumberAuthHelper authHelper) {
        switch (type) {
            case 0:
                return new DefaultLoginAuthPage(activity, authHelper);
            case 5:
                return new OneKeyBindPage(activity, authHelper);
            case 6:
                return new OneKeyLoginPage(activity, authHelper);
            default:
                return null;
        }
    }

    public void release() {
    }

    public abstract void setupUi();

    /**
     * Builds a black TextView 50 dp tall, placed offsetY dp below the top of its RelativeLayout;
     * the height is converted with DpUtil and the margin with ConvertUtils.
     */
    public View createSwitchMessageView(int offsetY) {
        TextView switchMessageView = new TextView(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, DpUtil.dpToPx(activity, 50.0F));
        layoutParams.setMargins(0, ConvertUtils.dp2px(offsetY), 0, 0);
        layoutParams.addRule(14, -1);
        switchMessageView.setText("切换消息");
        switchMessageView.setTextColor(Color.BLACK);
        switchMessageView.setTextSize(2, 13.0F);
        switchMessageView.setLayoutParams(layoutParams);
        return switchMessageView;
    }
}
