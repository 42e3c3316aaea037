// Stand-in for lzyzsd JsBridge (com.github.lzyzsd.jsbridge, not served by Maven Central): its DefaultHandler.
package com.github.lzyzsd.jsbridge;

/**
 * Ignores the input data and always answers with a fixed string.
 */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction callback) {
        if (callback != null) {
            callback.onCallBack("DefaultHandler response data");
        }
    }
}
