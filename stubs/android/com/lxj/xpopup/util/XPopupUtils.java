// Stand-in for XPopup (com.lxj.xpopup, not served by Maven Central): saves a loader's image file into the album.
package com.lxj.xpopup.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;

public class XPopupUtils {
    /**
     * Unlike the library, no storage permission is asked for before saving.
     */
    public static void saveBmpToAlbum(Context context, XPopupImageLoader imageLoader, Object uri) {
        Context app = context.getApplicationContext();
        new Thread(() -> {
            boolean saved = false;
            try {
                File file = imageLoader.getImageFile(app, uri);
                saved = file != null && MediaStore.Images.Media.insertImage(app.getContentResolver(),
                        file.getAbsolutePath(), file.getName(), null) != null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String msg = saved ? "已保存到相册！" : "保存失败！";
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show());
        }).start();
    }
}
