// Stand-in for the Gensee SDK (com.gensee, not served by Maven Central). There is no live-video engine here:
// starting a live room only hands the room and config to ConfigApp, where a player screen would read them.
package com.gensee.fastsdk;

import android.content.Context;

import com.gensee.entity.InitParam;
import com.gensee.fastsdk.core.GSFastConfig;
import com.gensee.fastsdk.util.ConfigApp;
import com.gensee.utils.GenseeLog;

public class GenseeLive {
    public static void startLive(Context context, GSFastConfig config, InitParam initParam) {
        config.setContext(context);
        ConfigApp.getIns().setFastConfig(config);
        ConfigApp.getIns().setInitParam(initParam);
        GenseeLog.e("GenseeLive", "live room " + initParam.getNumber() + " handed over; no player in this build");
    }
}
