/*
 * Main-thread handler for the splash timer: any message, whatever its what code, leads to
 * enterNextActivity.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
    final SplashActivity splashActivity;

    SplashHandler(SplashActivity splashActivity)
    {
        this.splashActivity = splashActivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        splashActivity.enterNextActivity(null);
    }
}
