/*
 * First step of registration: asks whether the number is free and, if the server answers "0",
 * marks it verified on the activity and requests a code.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

/**
 * Reply to the mobile check of registration: only a number not yet registered gets a code.
 */
class CheckMobileCallback extends ApiResponse {
	final FLRegisterActivity activity;
	private final String mobile;

	CheckMobileCallback(FLRegisterActivity activity, String mobile) {
		this.activity = activity;
		this.mobile = mobile;
	}

	@Override
	public void onSuccess(Object data) {
		// Any other answer, including a missing one, is treated as already registered.
		if ("0".equals(getStringData())) {
			activity.verifiedMobile = mobile;
			activity.mobileVerified = true;
			activity.sendVcode(mobile);
		} else {
			Dialogs.showMessage(activity, "该手机号已注册");
		}
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		Dialogs.showMessage(activity, getMessage());
	}
}
