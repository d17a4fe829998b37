/*
 * Bound to the main looper so timer ticks can touch the button, and each message takes one off the
 * activity's countdown field.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Counts the resend button of FLBindMobileActivity down once a second: disabled while seconds remain, enabled
 * again (and the timer stopped) when the count reaches 0.
 */
class BindMobileHandler extends Handler {
	final FLBindMobileActivity activity;

	BindMobileHandler(FLBindMobileActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The decrement comes before the test, so a countdown set to 60 shows "59秒" on the first
		// tick and frees the button on the 60th.
		activity.countdown--;
		if (activity.countdown > 0) {
			if (activity.resendBtn != null) {
				activity.resendBtn.setEnabled(false);
				activity.resendBtn.setText(activity.countdown + "秒");
			}
		} else {
			activity.stopCountdown();
			if (activity.resendBtn != null) {
				activity.resendBtn.setEnabled(true);
				activity.resendBtn.setText("重新发送");
			}
		}
	}
}
