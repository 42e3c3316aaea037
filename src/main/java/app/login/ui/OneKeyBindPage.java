/*
 * Sets up the helper's authorization page for binding a phone number: it clears earlier custom
 * layouts, applies a styling config and adds a custom layout with two actions. One closes the page
 * and finishes the activity; the other hands over to the phone-bind flow of OneKeyBindActivity.
 */
package app.login.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.dravotor.smarteducation.R;
import com.dravotor.smarteducation.ui.activity.login.OneKeyBindActivity;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.teldetia.network.base.NetworkApi;

import com.blankj.utilcode.util.ResourceUtils;

public class OneKeyBindPage extends LoginAuthPage {
    public OneKeyBindPage(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void setupUi() {
        int screenOrientation;
        // Removing previously registered layouts and views lets setupUi run again, or after
        // another page, without keeping their configs.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        // The orientation value depends only on whether the API level is exactly 26; every other
        // level gets 7.
        if (Build.VERSION.SDK_INT == 26) {
            screenOrientation = 3;
        } else {
            screenOrientation = 7;
        }
        // The privacy checkbox starts unchecked and visible. This config differs from
        // OneKeyLoginPage's only in the privacy offset of 232, the button text, and not calling
        // setLogBtnToastHidden.
        AuthUIConfig config = new AuthUIConfig.Builder()
                .setAppPrivacyOne("《用户协议》", NetworkApi.webUrl("https://portal.example/announcement/ServiceAgreement.html"))
                .setAppPrivacyTwo("《隐私协议》", NetworkApi.webUrl("https://portal.example/announcement/privacyPolicy.html"))
                .setAppPrivacyColor(Color.parseColor("#A3A3A3"), Color.parseColor("#209eff"))
                .setNavHidden(true).setLogoHidden(true).setSloganHidden(true).setSwitchAccHidden(true)
                .setPrivacyState(false).setCheckboxHidden(false).setLightColor(true).setPrivacyMargin(20)
                .setPrivacyBefore("勾选即代表同意").setPrivacyOperatorIndex(2).setPrivacyOffsetY(232).setWebNavTextSizeDp(20).setNumberSizeDp(27).setNumberColor(Color.parseColor("#191F25"))
                .setNumFieldOffsetY(120).setVendorPrivacyPrefix("《").setVendorPrivacySuffix("》")
                .setPageBackgroundPath("page_background_color").setLogoImgPath("mytel_app_launcher")
                .setLogBtnOffsetY(170).setLogBtnHeight(50).setLogBtnText("一键绑定")
                .setLogBtnTextSizeDp(16).setLogBtnMarginLeftAndRight(25).setLogBtnBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.selector_login_btn_bg))
                .setScreenOrientation(screenOrientation).create();
        authHelper.setAuthUIConfig(config);
        AuthRegisterXmlConfig xmlConfig = new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.view_one_key_bind, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View pnsView) {
                        // Quits the helper's page and then finishes the hosting activity, leaving
                        // without binding.
                        findViewById(R.id.tvRightBtn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                authHelper.quitLoginPage();
                                activity.finish();
                            }
                        });
                        findViewById(R.id.tvSmsLog).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Outside OneKeyBindActivity this click does nothing; unlike
                                // tvRightBtn it never quits the helper's page itself.
                                if (activity instanceof OneKeyBindActivity) {
                                    ((OneKeyBindActivity) activity).navigateToPhoneBind();
                                }
                            }
                        });
                    }
                }).build();
        // Registers the layout and its click handlers with the helper; nothing in this method
        // shows the page.
        authHelper.addAuthRegisterXmlConfig(xmlConfig);
    }
}
