/*
 * Runs the reset screen's resend countdown on the main thread; the remaining seconds live in a
 * static field of FLResetPasswordActivity, shared by every instance.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Counts the resend button of FLResetPasswordActivity down once a second: disabled while seconds remain, enabled
 * again (and the timer stopped) when the count reaches 0.
 */
class CountdownHandler extends Handler {
	final FLResetPasswordActivity activity;

	CountdownHandler(FLResetPasswordActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The decrement comes before the test: starting from 60, the first tick shows 59 in the
		// label and the 60th re-enables the button.
		FLResetPasswordActivity.countdownSeconds--;
		if (FLResetPasswordActivity.countdownSeconds > 0) {
			if (activity.resendButton != null) {
				activity.resendButton.setEnabled(false);
				activity.resendButton.setText("重新发送(" + FLResetPasswordActivity.countdownSeconds + ")");
			}
		} else {
			activity.stopCountdown();
			if (activity.resendButton != null) {
				activity.resendButton.setEnabled(true);
				activity.resendButton.setText("重新发送");
			}
		}
	}
}
