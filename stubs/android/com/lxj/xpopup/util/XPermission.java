// Stand-in for XPopup's XPermission (not served by Maven Central): asks for runtime permissions through a headless
// fragment and reports granted/denied. Permission groups are expanded for STORAGE.
package com.lxj.xpopup.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class XPermission {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private SimpleCallback callback;

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    private XPermission(Context context, String... permissions) {
        this.context = context;
        for (String p : permissions) {
            if (Manifest.permission_group.STORAGE.equals(p)) {
                this.permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                this.permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                this.permissions.add(p);
            }
        }
    }

    public static XPermission create(Context context, String... permissions) {
        return new XPermission(context, permissions);
    }

    public XPermission callback(SimpleCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
        }
        if (denied.isEmpty()) {
            if (callback != null) callback.onGranted();
        } else if (context instanceof FragmentActivity) {
            // A headless fragment carries the request here, where the library uses its own
            // transparent activity.
            PermissionFragment fragment = new PermissionFragment();
            fragment.owner = this;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, "XPermission").commitNow();
            fragment.requestPermissions(denied.toArray(new String[0]), 1);
        } else if (callback != null) {
            callback.onDenied();
        }
    }

    public static class PermissionFragment extends Fragment {
        XPermission owner;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (owner != null && owner.callback != null) {
                if (granted) owner.callback.onGranted();
                else owner.callback.onDenied();
            }
        }
    }
}
