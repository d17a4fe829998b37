/*
 * Returning false from shouldOverrideUrlLoading lets the WebView load every link it is asked to
 * follow, so navigation stays inside the view.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LoadWebViewClient extends WebViewClient {
    final LoadWebView webView;

    LoadWebViewClient(LoadWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
