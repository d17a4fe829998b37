/*
 * Shows a loading dialog while a page loads, storing it in the LoadWebView's progressDialog field
 * so that all progress callbacks share one dialog.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.renlalia.aframe.ui.Dialogs;

class LoadWebChromeClient extends WebChromeClient{
    final LoadWebView webView;

    LoadWebChromeClient(LoadWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The dialog is created lazily on the first progress report; after that the field stays
        // non-null and later calls reuse the same dialog.
        if (webView.progressDialog == null) {
            webView.progressDialog = Dialogs.showLoading(webView.activity,
                    "正在加载，请稍后...", true);
        }
        // Only a report of exactly 100 dismisses it.
        if (newProgress == 100) {
            webView.progressDialog.dismiss();
        }
        super.onProgressChanged(view, newProgress);
    }
}
