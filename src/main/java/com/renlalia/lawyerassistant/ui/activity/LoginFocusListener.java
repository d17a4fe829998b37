/*
 * Each touch calls the login activity's scheduleDelayed, then returns false so the event is not
 * consumed and the view's own touch handling still runs.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class LoginFocusListener implements View.OnTouchListener {
    final LoginActivity activity;

    LoginFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.scheduleDelayed();
        return false;
    }
}
