/*
 * Holds an activity and an APK path. install either opens the unknown-sources settings and
 * returns, or starts the system installer on the file. Nothing is installed on that first call, so
 * install has to be called again once the permission is granted.
 */
package com.teldetia.base.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Installs a downloaded APK. From Android 8 the user first has to allow installs from this app;
 * that screen returns to the activity's onActivityResult with UNKNOWN_CODE.
 */
public class InstallUtil {
    public static final int UNKNOWN_CODE = 2019;
    private final Activity mActivity;
    private final String mPath;

    public InstallUtil(Activity activity, String path) {
        mActivity = activity;
        mPath = path;
    }

    public void install() {
        // Below Android 8 no permission check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !mActivity.getPackageManager().canRequestPackageInstalls()) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + mActivity.getPackageName()));
            mActivity.startActivityForResult(intent, UNKNOWN_CODE);
            return;
        }
        File file = new File(mPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mActivity.startActivity(intent);
    }
}
