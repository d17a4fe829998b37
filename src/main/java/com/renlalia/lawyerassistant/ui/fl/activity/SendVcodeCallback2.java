/*
 * Handles the reply to the first code request made from FLRegisterActivity. On failure the user
 * stays on the form and sees the server message.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.content.Intent;
import android.os.Bundle;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

/**
 * Reply to the registration code request: opens FLMobileRegisterActivity for the number, with a fresh countdown.
 */
class SendVcodeCallback2 extends ApiResponse {
	final FLRegisterActivity activity;
	/**
	 * Fixed when the callback is made, so the number passed on is the one the code went to, even
	 * if the form field changes later.
	 */
	private final String mobile;

	SendVcodeCallback2(FLRegisterActivity activity, String mobile) {
		this.activity = activity;
		this.mobile = mobile;
	}

	@Override
	public void onSuccess(Object data) {
		Intent intent = new Intent(activity, FLMobileRegisterActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mobile", mobile);
		bundle.putBoolean("isnew", true);
		intent.putExtras(bundle);
		// Request code 1 marks the result that FLRegisterActivity receives when the code screen
		// finishes.
		activity.startActivityForResult(intent, 1);
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		Dialogs.showMessage(activity, getMessage());
	}
}
