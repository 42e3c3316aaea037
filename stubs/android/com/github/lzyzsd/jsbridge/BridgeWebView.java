// Stand-in for lzyzsd JsBridge (com.github.lzyzsd.jsbridge, not served by Maven Central): a WebView whose pages
// call native handlers through window.WebViewJavascriptBridge.callHandler(name, data, callback).
// The handler and callback types are JsBridge's BridgeHandler and CallBackFunction, stand-ins in this package too.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;var cbs={},hs={},n=0;"
            + "window.WebViewJavascriptBridge={callHandler:function(h,d,c){var id='';if(c){id='cb_'+(++n);cbs[id]=c;}"
            + "BridgeNative.callHandler(h,typeof d=='string'?d:JSON.stringify(d),id);},"
            + "send:function(d,c){this.callHandler('',d,c);},registerHandler:function(h,f){hs[h]=f;},"
            + "_handle:function(h,d,id){var f=hs[h];if(f)f(d,function(r){BridgeNative.respond(id,typeof r=='string'?r:JSON.stringify(r));});},"
            + "_callback:function(id,d){var c=cbs[id];if(c){delete cbs[id];c(d);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private int callbackCount;
    /** Calls to the page made before its first load finished; sent once the bridge script is in. */
    private List<String> startupCalls = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new BridgeInterface(this), "BridgeNative");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** Puts the bridge script into the loaded page, then sends the calls made before it. */
    void onPageLoaded() {
        evaluateJavascript(BRIDGE_JS, null);
        if (startupCalls != null) {
            for (String js : startupCalls) evaluateJavascript(js, null);
            startupCalls = null;
        }
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) messageHandlers.put(handlerName, handler);
    }

    /** Calls the page's handler handlerName (registered with WebViewJavascriptBridge.registerHandler) with data. */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        String id = "native_" + (++callbackCount);
        if (callback != null) responseCallbacks.put(id, callback);
        String js = "WebViewJavascriptBridge._handle(" + JSONObject.quote(handlerName) + "," + JSONObject.quote(data) + ",'" + id + "')";
        if (startupCalls != null) startupCalls.add(js);
        else evaluateJavascript(js, null);
    }

    void dispatch(String handlerName, String data, String callbackId) {
        BridgeHandler handler = messageHandlers.containsKey(handlerName) ? messageHandlers.get(handlerName) : defaultHandler;
        handler.handler(data, value -> {
            if (!callbackId.isEmpty()) {
                evaluateJavascript("WebViewJavascriptBridge._callback('" + callbackId + "'," + JSONObject.quote(value) + ")", null);
            }
        });
    }

    /** The object the page reaches as BridgeNative; calls arrive on the JavaBridge thread. */
    public static class BridgeInterface {
        private final BridgeWebView webView;

        BridgeInterface(BridgeWebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void respond(String callbackId, String value) {
            webView.mainHandler.post(() -> {
                CallBackFunction callback = webView.responseCallbacks.remove(callbackId);
                if (callback != null) callback.onCallBack(value);
            });
        }

        @JavascriptInterface
        public void callHandler(String handlerName, String data, String callbackId) {
            webView.mainHandler.post(() -> webView.dispatch(handlerName, data, callbackId));
        }
    }
}
