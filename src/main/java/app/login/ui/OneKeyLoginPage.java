/*
 * Sets up the helper's authorization page for one-key login and tracks the privacy checkbox, so
 * the third-party login buttons refuse to run until it is checked. setupUi registers a listener
 * for the helper's own control clicks, then clears earlier custom layouts, applies a styling
 * config and adds a layout with five click actions. Those actions close the page, open account
 * login, open phone login, or ask LoginActivity for "wx" or "qq" authentication.
 */
package app.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.hjq.toast.ToastUtils;
import com.dravotor.smarteducation.R;
import com.dravotor.smarteducation.ui.activity.login.AccountLoginActivity;
import com.dravotor.smarteducation.ui.activity.login.LoginActivity;
import com.dravotor.smarteducation.ui.activity.login.PhoneLoginActivity;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.teldetia.network.base.NetworkApi;

import com.blankj.utilcode.util.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLoginPage extends LoginAuthPage {
    /**
     * Null until the helper reports code 700003, then the last isChecked value; null and false
     * both count as unchecked below.
     */
    public Boolean privacyChecked = null;

    public OneKeyLoginPage(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void setupUi() {
        authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                // jsonObject stays null when jsonObj is empty, and becomes an empty object when
                // jsonObj is not valid JSON, in which case optBoolean gives false.
                JSONObject jsonObject = null;
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonObject = new JSONObject(jsonObj);
                    }
                } catch (JSONException e) {
                    jsonObject = new JSONObject();
                }
                // Only codes 700003 and 700002 are handled; any other code is ignored.
                switch (code) {
                    case "700003":
                        privacyChecked = jsonObject.optBoolean("isChecked");
                        break;
                    case "700002":
                        // The listener returns nothing, so showing this toast is its only response
                        // to an unchecked box.
                        if (privacyChecked == null || !privacyChecked) {
                            ToastUtils.show("阅读并同意相关协议才可以登录");
                        }
                        break;
                }
            }
        });
        // As on the bind page, earlier custom layouts and views are removed before this page's
        // config is applied.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        int screenOrientation;
        if (Build.VERSION.SDK_INT == 26) {
            screenOrientation = 3;
        } else {
            screenOrientation = 7;
        }
        // Same styling as the bind page except for the button text, setLogBtnToastHidden(true) and
        // no privacy offset.
        AuthUIConfig config = new AuthUIConfig.Builder()
                .setAppPrivacyOne("《用户协议》", NetworkApi.webUrl("https://portal.example/announcement/ServiceAgreement.html"))
                .setAppPrivacyTwo("《隐私协议》", NetworkApi.webUrl("https://portal.example/announcement/privacyPolicy.html"))
                .setAppPrivacyColor(Color.parseColor("#A3A3A3"), Color.parseColor("#209eff"))
                .setNavHidden(true).setLogoHidden(true).setSloganHidden(true).setSwitchAccHidden(true)
                .setPrivacyState(false).setCheckboxHidden(false).setLightColor(true).setPrivacyMargin(20)
                .setPrivacyBefore("勾选即代表同意").setPrivacyOperatorIndex(2).setWebNavTextSizeDp(20).setNumberSizeDp(27).setNumberColor(Color.parseColor("#191F25"))
                .setNumFieldOffsetY(120).setVendorPrivacyPrefix("《").setVendorPrivacySuffix("》")
                .setPageBackgroundPath("page_background_color").setLogoImgPath("mytel_app_launcher")
                .setLogBtnOffsetY(170).setLogBtnHeight(50).setLogBtnText("本机号码一键登录")
                .setLogBtnTextSizeDp(16).setLogBtnMarginLeftAndRight(25).setLogBtnToastHidden(true).setLogBtnBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.selector_login_btn_bg))
                .setScreenOrientation(screenOrientation).create();
        authHelper.setAuthUIConfig(config);
        AuthRegisterXmlConfig xmlConfig = new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.view_login_options, new AbstractPnsViewDelegate() {
                    // Starts PhoneLoginActivity, then quits the helper's page and finishes this
                    // activity so it is not left behind the new screen.
                    private void navigateToPhoneLogin(View view) {
                        Intent intent = new Intent(activity, PhoneLoginActivity.class);
                        activity.startActivity(intent);
                        authHelper.quitLoginPage();
                        activity.finish();
                    }

                    private void loginWithWechat(View view) {
                        // A user who never touched the checkbox has privacyChecked null, so they
                        // see the toast and nothing else happens.
                        if (privacyChecked == null || !privacyChecked) {
                            ToastUtils.show("阅读并同意相关协议才可以登录");
                            return;
                        }
                        // Third-party login runs only when the host is LoginActivity; in any other
                        // activity a checked box leads to no action.
                        if (activity instanceof LoginActivity) {
                            ((LoginActivity) activity).authenticateThirdParty("wx");
                        }
                    }

                    private void loginWithQq(View view) {
                        // Same gate as loginWithWechat, with "qq" instead of "wx".
                        if (privacyChecked == null || !privacyChecked) {
                            ToastUtils.show("阅读并同意相关协议才可以登录");
                            return;
                        }
                        if (activity instanceof LoginActivity) {
                            ((LoginActivity) activity).authenticateThirdParty("qq");
                        }
                    }

                    @Override
                    public void onViewCreated(View pnsView) {
                        findViewById(R.id.tvRightBtn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes the helper's page and the activity without starting any
                                // other screen.
                                authHelper.quitLoginPage();
                                activity.finish();
                            }
                        });
                        findViewById(R.id.tvSmsLog).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens AccountLoginActivity with request code 1002, then closes
                                // the helper's page and this activity, like navigateToPhoneLogin.
                                Intent intent = new Intent(activity, AccountLoginActivity.class);
                                activity.startActivityForResult(intent, 1002);
                                authHelper.quitLoginPage();
                                activity.finish();
                            }
                        });
                        // Only logo1 and logo4 go through the privacy check; tvRightBtn, tvSmsLog
                        // and tvSmsLogin act whatever the checkbox state.
                        findViewById(R.id.tvSmsLogin).setOnClickListener(view -> navigateToPhoneLogin(view));
                        findViewById(R.id.logo1).setOnClickListener(view -> loginWithWechat(view));
                        findViewById(R.id.logo4).setOnClickListener(view -> loginWithQq(view));
                    }
                }).build();
        authHelper.addAuthRegisterXmlConfig(xmlConfig);
    }
}
