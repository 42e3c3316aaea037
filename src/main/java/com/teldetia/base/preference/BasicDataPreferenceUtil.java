package com.teldetia.base.preference;

/**
 * Preferences that outlive a login: consent, cached columns and subjects.
 */
public class BasicDataPreferenceUtil extends BasePreferences {
    private static BasicDataPreferenceUtil sInstance;
    private static android.app.Application sOwner;

    public static synchronized BasicDataPreferenceUtil getInstance() {
        // A new Application (a restart of the process) gets a fresh instance over its own files.
        if (sInstance == null || sOwner != sApplication) {
            sOwner = sApplication;
            sInstance = new BasicDataPreferenceUtil();
        }
        return sInstance;
    }

    @Override
    public String getSPFileName() {
        return "basic_data";
    }
}
