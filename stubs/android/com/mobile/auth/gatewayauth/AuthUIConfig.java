// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth, not served by Maven Central): the look of the auth page. The stand-in
// page uses the texts, the login button and the checkbox options; the other options are taken and not drawn.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

public class AuthUIConfig {
    String logBtnText = "本机号码一键登录";
    Drawable logBtnBackgroundDrawable;
    int logBtnHeight = 51, logBtnMarginLeftAndRight = 28, logBtnOffsetY = 200;
    int numberColor = 0xFF000000, numberSizeDp = 28, numFieldOffsetY = 120;
    boolean privacyState, checkboxHidden, logBtnToastHidden;
    String privacyBefore = "", privacyOneName = "", privacyTwoName = "";
    int privacyOffsetY = -1, privacyMargin = 28;
    int screenOrientation = -1;

    public static class Builder {
        private final AuthUIConfig c = new AuthUIConfig();

        /**
         * The url is dropped here, whereas the SDK opens the privacy page at that url when its
         * name is tapped.
         */
        public Builder setAppPrivacyOne(String name, String url) { c.privacyOneName = name; return this; }
        public Builder setAppPrivacyTwo(String name, String url) { c.privacyTwoName = name; return this; }
        public Builder setAppPrivacyColor(int baseColor, int protocolColor) { return this; }
        public Builder setNavHidden(boolean hidden) { return this; }
        public Builder setLogoHidden(boolean hidden) { return this; }
        public Builder setSloganHidden(boolean hidden) { return this; }
        public Builder setSwitchAccHidden(boolean hidden) { return this; }
        public Builder setPrivacyState(boolean state) { c.privacyState = state; return this; }
        public Builder setCheckboxHidden(boolean hidden) { c.checkboxHidden = hidden; return this; }
        public Builder setLightColor(boolean light) { return this; }
        public Builder setPrivacyMargin(int margin) { c.privacyMargin = margin; return this; }
        public Builder setPrivacyBefore(String before) { c.privacyBefore = before; return this; }
        public Builder setPrivacyOperatorIndex(int index) { return this; }
        public Builder setPrivacyOffsetY(int offsetY) { c.privacyOffsetY = offsetY; return this; }
        public Builder setWebNavTextSizeDp(int size) { return this; }
        public Builder setNumberSizeDp(int size) { c.numberSizeDp = size; return this; }
        public Builder setNumberColor(int color) { c.numberColor = color; return this; }
        public Builder setNumFieldOffsetY(int offsetY) { c.numFieldOffsetY = offsetY; return this; }
        public Builder setVendorPrivacyPrefix(String prefix) { return this; }
        public Builder setVendorPrivacySuffix(String suffix) { return this; }
        public Builder setPageBackgroundPath(String path) { return this; }
        public Builder setLogoImgPath(String path) { return this; }
        public Builder setLogBtnOffsetY(int offsetY) { c.logBtnOffsetY = offsetY; return this; }
        public Builder setLogBtnHeight(int height) { c.logBtnHeight = height; return this; }
        public Builder setLogBtnText(String text) { c.logBtnText = text; return this; }
        public Builder setLogBtnTextSizeDp(int size) { return this; }
        public Builder setLogBtnMarginLeftAndRight(int margin) { c.logBtnMarginLeftAndRight = margin; return this; }
        public Builder setLogBtnToastHidden(boolean hidden) { c.logBtnToastHidden = hidden; return this; }
        public Builder setLogBtnBackgroundDrawable(Drawable drawable) { c.logBtnBackgroundDrawable = drawable; return this; }
        public Builder setScreenOrientation(int orientation) { c.screenOrientation = orientation; return this; }

        public AuthUIConfig create() {
            return c;
        }
    }
}
