// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth, not served by Maven Central): the SDK's log switch.
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }
}
