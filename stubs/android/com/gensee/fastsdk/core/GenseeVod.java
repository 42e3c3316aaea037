// Stand-in for the Gensee SDK (com.gensee, not served by Maven Central). There is no video engine here: starting a
// recording only hands the room and config to ConfigApp, where VodPlayerImp reads them.
package com.gensee.fastsdk.core;

import android.content.Context;

import com.gensee.entity.InitParam;
import com.gensee.fastsdk.util.ConfigApp;
import com.gensee.utils.GenseeLog;

public class GenseeVod {
    public static void startVod(Context context, InitParam initParam, GSFastConfig config) {
        config.setContext(context);
        ConfigApp.getIns().setFastConfig(config);
        ConfigApp.getIns().setInitParam(initParam);
        GenseeLog.e("GenseeVod", "recording " + initParam.getNumber() + " handed over; no player in this build");
    }
}
