/*
 * Handles the reply to the SMS code check in FLMobileRegisterActivity. The values forwarded were
 * captured when this callback was made; they are not read again from the form.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.content.Intent;
import android.os.Bundle;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

/**
 * Reply to the code check: the number, password and code go on to FLMobileRegisterSubmitActivity.
 */
class VerifyCaptchaCallback extends ApiResponse {
	final FLMobileRegisterActivity activity;
	private final String mobile;
	private final String newPswd;
	private final String captcha;

	VerifyCaptchaCallback(FLMobileRegisterActivity activity, String mobile, String newPswd, String captcha) {
		this.activity = activity;
		this.mobile = mobile;
		this.newPswd = newPswd;
		this.captcha = captcha;
	}

	@Override
	public void onSuccess(Object data) {
		Intent intent = new Intent(activity, FLMobileRegisterSubmitActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mobile", mobile);
		bundle.putString("password", newPswd);
		bundle.putString("vcode", captcha);
		intent.putExtras(bundle);
		// Request code 1 marks the result that FLMobileRegisterActivity receives when the submit
		// screen finishes.
		activity.startActivityForResult(intent, 1);
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		// On failure the user stays on this screen and sees the server message.
		Dialogs.showMessage(activity, getMessage());
	}
}
