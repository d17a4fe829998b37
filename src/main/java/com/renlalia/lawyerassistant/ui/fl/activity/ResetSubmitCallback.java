/*
 * Ends the reset flow on success by stopping the resend countdown, returning RESULT_OK and
 * closing; a refusal only shows the server message.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.app.Activity;
import android.content.Intent;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

/**
 * Reply to the new password: tells FLFrogetPasswordActivity ("isreset") so that it closes too.
 */
class ResetSubmitCallback extends ApiResponse {
	final FLResetPasswordActivity activity;

	ResetSubmitCallback(FLResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data) {
		Dialogs.showToast(activity, "密码重设成功");
		// The countdown is stopped here because success ends the flow before it would reach 0.
		activity.stopCountdown();
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("isreset", true));
		activity.finish();
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		Dialogs.showMessage(activity, getMessage());
	}
}
