/*
 * Tap handler for the splash image that skips the wait and calls enterNextActivity at once,
 * passing null as the view.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.view.View;

class SplashClickListener implements android.view.View.OnClickListener {
    final SplashActivity splashActivity;

    SplashClickListener(SplashActivity splashActivity)
    {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onClick(View view)
    {
        splashActivity.enterNextActivity(null);
    }
}
