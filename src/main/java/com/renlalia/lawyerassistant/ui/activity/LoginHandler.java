/*
 * Message handler that holds the login activity; because it uses the no-argument constructor,
 * messages are handled on the looper of the thread that created it.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.os.Handler;
import android.os.Message;

class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
