/*
 * Handles the reply to a code resend from FLMobileRegisterActivity. Success shows a toast and
 * leaves the countdown running; failure shows the server message and ends the countdown early.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

/**
 * Reply to a resent registration code; a refused send frees the resend button again.
 */
class SendVcodeCallback extends ApiResponse {
	final FLMobileRegisterActivity activity;

	SendVcodeCallback(FLMobileRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data) {
		Dialogs.showToast(activity, "验证码发送成功，请注意查收短信！");
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		Dialogs.showMessage(activity, getMessage());
		// The countdown is stopped before the button is reset, so the user can ask for another
		// code at once.
		activity.stopCountdown();
		if (activity.resendButton != null) {
			activity.resendButton.setEnabled(true);
			activity.resendButton.setText("重新发送");
		}
	}
}
