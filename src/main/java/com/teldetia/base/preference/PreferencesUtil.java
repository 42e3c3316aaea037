package com.teldetia.base.preference;

/**
 * Preferences of the logged-in user: tokens, identity, settings.
 */
public class PreferencesUtil extends BasePreferences {
    private static PreferencesUtil sInstance;
    private static android.app.Application sOwner;

    public static synchronized PreferencesUtil getInstance() {
        // A new Application (a restart of the process) gets a fresh instance over its own files.
        if (sInstance == null || sOwner != sApplication) {
            sOwner = sApplication;
            sInstance = new PreferencesUtil();
        }
        return sInstance;
    }

    @Override
    public String getSPFileName() {
        return "app_preferences";
    }
}
