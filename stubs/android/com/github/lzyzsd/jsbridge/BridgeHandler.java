// Stand-in for lzyzsd JsBridge (com.github.lzyzsd.jsbridge, not served by Maven Central): its BridgeHandler.
package com.github.lzyzsd.jsbridge;

/**
 * Turns raw string data into a result delivered through a callback.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction callback);
}
