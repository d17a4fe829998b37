/*
 * Clears the local login state once the settings request finishes, whether it succeeded or failed,
 * so the request's outcome does not affect the local reset.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.http.ApiResponse;

class SettingRequestCallback extends ApiResponse {

	final FLSettingActivity activity;

	SettingRequestCallback(FLSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object arg0) {
		activity.clearLoginState();
	}

	@Override
	public void onError(Throwable arg0, int arg1, String arg2) {
		activity.clearLoginState();
	}
}
