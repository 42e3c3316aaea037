// Stand-in for lzyzsd JsBridge (com.github.lzyzsd.jsbridge, not served by Maven Central): its CallBackFunction.
package com.github.lzyzsd.jsbridge;

/**
 * Receives the single string result produced by a BridgeHandler.
 */
public interface CallBackFunction {
    void onCallBack(String value);
}
