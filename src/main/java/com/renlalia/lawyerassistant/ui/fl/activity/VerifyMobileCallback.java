/*
 * Handles the check of whether a number is registered, for FLFrogetPasswordActivity.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

/**
 * Reply to the mobile check of the forgotten password: only a registered number gets a code.
 */
class VerifyMobileCallback extends ApiResponse {
	final FLFrogetPasswordActivity activity;
	private final String mobile;

	VerifyMobileCallback(FLFrogetPasswordActivity activity, String mobile) {
		this.activity = activity;
		this.mobile = mobile;
	}

	@Override
	public void onSuccess(Object data) {
		// Only the exact text 1 counts as registered. Any other data, null included, gets the
		// not-registered message.
		if ("1".equals(getStringData())) {
			// These are recorded before sendVcode, so the activity already holds the checked
			// number when the code request goes out.
			activity.verifiedMobile = mobile;
			activity.mobileVerified = true;
			activity.sendVcode(mobile);
		} else {
			Dialogs.showMessage(activity, "该手机号未注册");
		}
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		Dialogs.showMessage(activity, getMessage());
	}
}
