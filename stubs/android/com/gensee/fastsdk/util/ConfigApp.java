// Stand-in for the Gensee SDK (com.gensee, not served by Maven Central): holds the config and room of the player being started.
package com.gensee.fastsdk.util;

import com.gensee.entity.InitParam;
import com.gensee.fastsdk.core.GSFastConfig;

public class ConfigApp {
    private static final ConfigApp INS = new ConfigApp();
    private GSFastConfig fastConfig;
    private InitParam initParam;

    public static ConfigApp getIns() {
        return INS;
    }

    public GSFastConfig getFastConfig() {
        return fastConfig;
    }

    public void setFastConfig(GSFastConfig fastConfig) {
        this.fastConfig = fastConfig;
    }

    public InitParam getInitParam() {
        return initParam;
    }

    public void setInitParam(InitParam initParam) {
        this.initParam = initParam;
    }
}
