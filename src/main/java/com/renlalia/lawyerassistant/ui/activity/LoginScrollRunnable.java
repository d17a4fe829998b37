/*
 * When run, scrolls the login activity's scrollView down by its own visible height, with x kept at
 * 0, toward the bottom of its content.
 */
package com.renlalia.lawyerassistant.ui.activity;

class LoginScrollRunnable implements Runnable {
    final LoginActivity activity;

    LoginScrollRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.scrollTo(0, activity.scrollView.getHeight());
    }
}
