// Stand-in for the UMeng share SDK (com.umeng.socialize, not served by Maven Central): an image given by url.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
        // Nothing to keep in this stand-in.
    }
}
