/*
 * Holds no count itself: each run sends an empty message 1 and leaves the counting and button
 * changes to the register screen's handler.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import java.util.TimerTask;

/**
 * One countdown tick of FLMobileRegisterActivity: runs on the timer thread, so it only posts to the screen's handler,
 * which updates the resend button on the UI thread.
 */
class CountdownTask extends TimerTask {
	final FLMobileRegisterActivity activity;

	CountdownTask(FLMobileRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(1);
	}
}
