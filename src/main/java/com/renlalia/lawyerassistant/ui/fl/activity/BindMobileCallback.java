/*
 * Closes the bind screen on a successful binding and passes back the number that was sent; on
 * failure the screen stays open and shows the server's message.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.app.Activity;
import android.content.Intent;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

/**
 * Reply to the binding: the bound number goes back to FLMyAccountActivity as "mobil".
 */
class BindMobileCallback extends ApiResponse {
	final FLBindMobileActivity activity;
	/**
	 * Captured when the request is made, so later edits to the input field cannot change the
	 * number returned.
	 */
	private final String mobile;

	BindMobileCallback(FLBindMobileActivity activity, String mobile) {
		this.activity = activity;
		this.mobile = mobile;
	}

	@Override
	public void onSuccess(Object data) {
		Dialogs.showToast(activity, "手机绑定成功");
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("mobil", mobile));
		activity.finish();
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		Dialogs.showMessage(activity, getMessage());
	}
}
