// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth, not served by Maven Central). There is no
// carrier gateway here: the auth page is a full-screen dialog built from the AuthUIConfig with the registered
// layouts laid over it, and the results use the SDK's codes and JSON. 600001 when the page shows, 600000 with a
// fresh token for the SIM's number when the login button is pressed with the privacy box checked, 700000 when the user backs
// out; UI events go to the click listener as 700002 (login button) and 700003 (checkbox) with {"isChecked":..}.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private final Context context;
    private final PnsReporter reporter = new PnsReporter();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private TokenResultListener listener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig uiConfig = new AuthUIConfig.Builder().create();
    private String secret;
    private Dialog authPage;

    private PhoneNumberAuthHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        // one helper per application (a new process starts with a fresh one)
        if (instance == null || instance.context != context.getApplicationContext()) instance = new PhoneNumberAuthHelper(context);
        instance.listener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String secret) {
        this.secret = secret;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.uiConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    /** No views are registered one by one here (only layouts), so there is nothing to remove. */
    public void removeAuthRegisterViewConfig() {
    }

    /** One-key login needs a SIM that is ready. */
    public boolean checkEnvAvailable() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public void getLoginToken(Context activity, int timeout) {
        if (TextUtils.isEmpty(secret)) {
            fail("600017", "AppID、Appkey解析失败");
            return;
        }
        quitLoginPage();
        authPage = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        if (uiConfig.screenOrientation != -1 && activity instanceof Activity) {
            ((Activity) activity).setRequestedOrientation(uiConfig.screenOrientation);
        }
        authPage.setContentView(buildPage(activity));
        authPage.setOnCancelListener(d -> {
            click("700000", false);
            fail("700000", "用户取消登录");
        });
        authPage.show();
        result(true, "600001", "唤起授权页成功", null);
    }

    private View buildPage(Context ctx) {
        FrameLayout page = new FrameLayout(ctx);
        TextView number = new TextView(ctx);
        number.setText("本机号码");
        number.setTextColor(uiConfig.numberColor);
        number.setTextSize(TypedValue.COMPLEX_UNIT_DIP, uiConfig.numberSizeDp);
        page.addView(number, params(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, uiConfig.numFieldOffsetY, 0));
        CheckBox privacy = new CheckBox(ctx);
        privacy.setText(uiConfig.privacyBefore + uiConfig.privacyOneName + uiConfig.privacyTwoName);
        privacy.setChecked(uiConfig.privacyState);
        privacy.setButtonDrawable(uiConfig.checkboxHidden ? null : privacy.getButtonDrawable());
        privacy.setOnCheckedChangeListener((b, checked) -> click("700003", checked));
        int privacyY = uiConfig.privacyOffsetY >= 0 ? uiConfig.privacyOffsetY : uiConfig.logBtnOffsetY + uiConfig.logBtnHeight + 12;
        page.addView(privacy, params(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, privacyY, uiConfig.privacyMargin));
        Button login = new Button(ctx);
        login.setText(uiConfig.logBtnText);
        if (uiConfig.logBtnBackgroundDrawable != null) login.setBackground(uiConfig.logBtnBackgroundDrawable);
        login.setOnClickListener(v -> {
            click("700002", privacy.isChecked());
            if (!privacy.isChecked()) {
                if (!uiConfig.logBtnToastHidden) Toast.makeText(ctx, "请同意服务条款", Toast.LENGTH_SHORT).show();
                return;
            }
            result(true, "600000", "获取token成功", token());
        });
        page.addView(login, params(FrameLayout.LayoutParams.MATCH_PARENT, dp(uiConfig.logBtnHeight), uiConfig.logBtnOffsetY, uiConfig.logBtnMarginLeftAndRight));
        for (AuthRegisterXmlConfig config : xmlConfigs) {
            View layer = LayoutInflater.from(ctx).inflate(config.getLayoutId(), page, false);
            page.addView(layer);
            if (config.getViewDelegate() != null) {
                config.getViewDelegate().setRootView(layer);
                config.getViewDelegate().onViewCreated(layer);
            }
        }
        return page;
    }

    /** Opaque to the app; the carrier's gateway (the backend) reads the SIM's number from its trailing digits. */
    private String token() {
        String number = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            number = tm == null ? null : tm.getLine1Number();
        } catch (SecurityException ignored) {
        }
        return UUID.randomUUID().toString().replaceAll("[^a-f]", "") + (number == null ? "" : number.replaceAll("\\D", ""));
    }

    private FrameLayout.LayoutParams params(int width, int height, int offsetYDp, int marginDp) {
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(width, height, android.view.Gravity.CENTER_HORIZONTAL);
        p.topMargin = dp(offsetYDp);
        p.leftMargin = p.rightMargin = dp(marginDp);
        return p;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    private void click(String code, boolean checked) {
        if (uiClickListener == null) return;
        uiClickListener.onClick(code, context, "{\"isChecked\":" + checked + "}");
    }

    private void fail(String code, String msg) {
        result(false, code, msg, null);
    }

    /** Like the SDK, results arrive after the call that caused them has returned. */
    private void result(boolean success, String code, String msg, String token) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", code).put("msg", msg).put("token", token);
        } catch (JSONException ignored) {
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (success) listener.onTokenSuccess(ret.toString());
            else listener.onTokenFailed(ret.toString());
        });
    }

    /** The page shows no loading state of its own, so there is nothing to hide. */
    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
        if (authPage != null && authPage.isShowing()) authPage.dismiss();
        authPage = null;
    }
}
