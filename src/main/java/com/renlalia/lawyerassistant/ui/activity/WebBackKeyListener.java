/*
 * Lets the back key step back through the LoadWebView's page history before it leaves the screen.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.view.KeyEvent;
import android.view.View;

class WebBackKeyListener implements View.OnKeyListener {
    final LoadWebView webView;

    WebBackKeyListener(LoadWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is acted on, so one press (down plus up) goes back one page; with no
        // history the key is left unhandled for the activity.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (keyCode == KeyEvent.KEYCODE_BACK) && webView.webView.canGoBack()) {  // 表示按返回键 时的操作

            webView.webView.goBack();   // 后退

            return true;    // 已处理
        }
        return false;
    }
}
