package app.login.ui;

import android.app.Activity;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * The auth SDK's own page: only clears what another page registered on the shared helper.
 */
public class DefaultLoginAuthPage extends LoginAuthPage {
    public DefaultLoginAuthPage(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void setupUi() {
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
    }
}
