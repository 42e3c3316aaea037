// Stand-in for the Gensee SDK (com.gensee, not served by Maven Central): options of the fast SDK's player screens.
package com.gensee.fastsdk.core;

import android.content.Context;

public class GSFastConfig {
    private Context context;
    private FastSdkVodStatusListener fastSdkVodStatusListener;

    public interface FastSdkVodStatusListener {
        void onUserExit();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public FastSdkVodStatusListener getFastSdkVodStatusListener() {
        return fastSdkVodStatusListener;
    }

    public void setFastSdkVodStatusListener(FastSdkVodStatusListener listener) {
        this.fastSdkVodStatusListener = listener;
    }
}
