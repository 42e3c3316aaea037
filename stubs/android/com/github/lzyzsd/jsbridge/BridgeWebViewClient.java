// Stand-in for lzyzsd JsBridge (com.github.lzyzsd.jsbridge, not served by Maven Central): the WebViewClient of a
// BridgeWebView, which puts the bridge into each loaded page; screens subclass it to handle links themselves.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.onPageLoaded();
    }
}
