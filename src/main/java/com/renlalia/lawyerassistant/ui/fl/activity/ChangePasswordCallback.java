/*
 * Handles the server reply to a password change: a toast and close on success, or a dialog with
 * the server message on failure, leaving the form open for another try.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

/**
 * Reply to the password change: closes the screen once the server took it.
 */
class ChangePasswordCallback extends ApiResponse {
	final FLChangePassworkActivity activity;

	ChangePasswordCallback(FLChangePassworkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data) {
		Dialogs.showToast(activity, "修改成功");
		activity.finish();
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		Dialogs.showMessage(activity, getMessage());
	}
}
