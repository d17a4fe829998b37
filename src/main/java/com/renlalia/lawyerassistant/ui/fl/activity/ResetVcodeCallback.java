/*
 * Moves from the forgot-password screen to the reset screen once the server has sent the code,
 * passing the number and an isnew flag; on failure this screen stays open and shows the server
 * message.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.content.Intent;
import android.os.Bundle;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

/**
 * Reply to the reset code request: opens FLResetPasswordActivity for the number, with a fresh countdown.
 */
class ResetVcodeCallback extends ApiResponse {
	final FLFrogetPasswordActivity activity;
	private final String mobile;

	ResetVcodeCallback(FLFrogetPasswordActivity activity, String mobile) {
		this.activity = activity;
		this.mobile = mobile;
	}

	@Override
	public void onSuccess(Object data) {
		Intent intent = new Intent(activity, FLResetPasswordActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mobile", mobile);
		bundle.putBoolean("isnew", true);
		intent.putExtras(bundle);
		// Started for a result under request code 1, so the reset screen's answer comes back to
		// this activity.
		activity.startActivityForResult(intent, 1);
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		Dialogs.showMessage(activity, getMessage());
	}
}
