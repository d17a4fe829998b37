/*
 * Each touch triggers the login activity's scheduleDelayed and returns false, which leaves the
 * event unconsumed so the view still handles it normally.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class LoginTouchListener implements View.OnTouchListener {
    final LoginActivity activity;

    LoginTouchListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.scheduleDelayed();
        return false;
    }
}
