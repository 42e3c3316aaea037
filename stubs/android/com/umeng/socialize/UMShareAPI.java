// Stand-in for the UMeng share SDK (com.umeng.socialize, not served by Maven Central): checks that the platform
// app is installed, and hands the platform's answer back through onActivityResult, which the screens forward
// here. Sign-in (getPlatformInfo) waits for that answer: RESULT_OK with the user info as string extras reports
// onComplete with that map, anything else onCancel. Shares report onResult or onCancel the same way.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI singleton;
    private SHARE_MEDIA platform;
    private UMAuthListener authListener;
    private UMShareListener shareListener;

    public static synchronized UMShareAPI get(Context context) {
        if (singleton == null) singleton = new UMShareAPI();
        return singleton;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        this.platform = platform;
        this.authListener = listener;
        this.shareListener = null;
        if (listener != null) listener.onStart(platform);
    }

    void startShare(SHARE_MEDIA platform, UMShareListener listener) {
        this.platform = platform;
        this.shareListener = listener;
        this.authListener = null;
        if (listener != null) listener.onStart(platform);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SHARE_MEDIA p = platform;
        UMAuthListener auth = authListener;
        UMShareListener share = shareListener;
        platform = null;
        authListener = null;
        shareListener = null;
        boolean ok = resultCode == Activity.RESULT_OK;
        if (auth != null) {
            Map<String, String> info = new HashMap<>();
            Bundle extras = data == null ? null : data.getExtras();
            if (extras != null) for (String key : extras.keySet()) info.put(key, String.valueOf(extras.get(key)));
            if (ok) auth.onComplete(p, ACTION_GET_PROFILE, info);
            else auth.onCancel(p, ACTION_GET_PROFILE);
        } else if (share != null) {
            if (ok) share.onResult(p);
            else share.onCancel(p);
        }
    }

    /** Drops a pending sign-in or share, so its listener is not kept past the screen. */
    public void release() {
        platform = null;
        authListener = null;
        shareListener = null;
    }
}
