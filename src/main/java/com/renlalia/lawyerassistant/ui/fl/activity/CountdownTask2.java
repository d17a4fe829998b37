/*
 * Holds no state beyond the activity: each run sends an empty message 1, and the reset screen's
 * handler does all counting and button updates.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import java.util.TimerTask;

/**
 * One countdown tick of FLResetPasswordActivity: runs on the timer thread, so it only posts to the screen's handler,
 * which updates the resend button on the UI thread.
 */
class CountdownTask2 extends TimerTask {
	final FLResetPasswordActivity activity;

	CountdownTask2(FLResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(1);
	}
}
