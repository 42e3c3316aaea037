/*
 * Holds a context, a set of permissions, a request code and a callback. On request() it asks
 * AndPermission for those runtime permissions and passes the granted list back as an array,
 * together with the request code.
 */
package com.dravotor.smarteducation.util.permission;

import android.content.Context;

import com.yanzhenjie.permission.AndPermission;

/**
 * Asks for a group of runtime permissions and reports the granted ones with the request code.
 */
public class PermissionRequest {
    private final Context context;
    private final String[] permissions;
    private final int requestCode;
    private final PermissionCallback callback;

    public PermissionRequest(Context context, String[] permissions, int requestCode, PermissionCallback callback) {
        this.context = context;
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    public void request() {
        // Only onGranted is hooked, so the callback runs only on a grant; a denial reaches no code
        // here.
        AndPermission.with(context).runtime().permission(permissions)
                .onGranted(granted -> callback.onSuccessful(requestCode, granted.toArray(new String[0])))
                .start();
    }

    public interface PermissionCallback {
        void onSuccessful(int requestCode, String[] grantedPermissions);
    }
}
