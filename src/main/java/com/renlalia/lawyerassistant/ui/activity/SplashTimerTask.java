/*
 * Runs on the Timer's background thread when the splash delay ends, and posts a what=1 message so
 * that navigation happens on the main thread.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.os.Message;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask {
    final SplashActivity splashActivity;

    SplashTimerTask(SplashActivity splashActivity)
    {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run()
    {
        Message message = splashActivity.handler.obtainMessage();
        message.what = 1;
        splashActivity.handler.sendMessage(message);
    }
}
