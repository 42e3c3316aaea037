package com.teldetia.base.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.dravotor.smarteducation.widget.CustomTitle;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.teldetia.base.R;

/**
 * A web page under the title bar. The page and the screen talk through the JS bridge: the page
 * sends to handlers registered with receiveDataFromJs, and sendDataToJs calls the page's handlers.
 * Back goes through the page's history first.
 */
public abstract class BaseBackWebActivity extends BaseActivity {
    public CustomTitle toolbar;
    public BridgeWebView webView;

    /** The page to load. */
    public abstract String getUrl();

    /** Registers the bridge handlers; runs before the page starts loading. */
    public abstract void initWebData();

    @Override
    public int getLayoutRes() {
        return R.layout.activity_base_back_web;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        toolbar = findViewById(R.id.customTitle);
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (toolbar != null) {
                    toolbar.setTitle(title);
                }
            }
        });
        // Screens that open links elsewhere extend the bridge's own client, which keeps the bridge in the page.
        if (useNewPage()) {
            webView.setWebViewClient(new BridgeWebViewClient(webView) {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (super.shouldOverrideUrlLoading(view, url)) {
                        return true;
                    }
                    openNewPage(url);
                    return true;
                }
            });
        }
        initWebData();
        webView.loadUrl(getUrl());
    }

    /** Whether links tapped in the page go to openNewPage instead of loading here. */
    public boolean useNewPage() {
        return false;
    }

    public void openNewPage(String url) {
        webView.loadUrl(url);
    }

    /** Data the page sends under key goes to callback.receiveData(key, data). */
    public void receiveDataFromJs(String key, JsNativeInteractionInterface callback) {
        webView.registerHandler(key, (data, function) -> callback.receiveData(key, data));
    }

    /** Calls the page's handler key with data; its answer goes to callback.sendThenGetData(key, answer). */
    public void sendDataToJs(String key, String data, JsNativeInteractionInterface callback) {
        webView.callHandler(key, data, value -> callback.sendThenGetData(key, value));
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    public interface JsNativeInteractionInterface {
        void receiveData(String key, String data);

        void sendThenGetData(String key, String data);
    }
}
