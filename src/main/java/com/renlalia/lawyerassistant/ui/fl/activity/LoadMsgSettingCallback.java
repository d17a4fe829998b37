/*
 * Sets the push toggle from the reply: only the exact string "1" checks it, so null or any other
 * value leaves it off; errors show the server message.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

/**
 * Reply with the push switch ("1" = on).
 */
class LoadMsgSettingCallback extends ApiResponse {
	final FLNewMsgSettingActivity activity;

	LoadMsgSettingCallback(FLNewMsgSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data) {
		if (activity.openToggle != null) {
			activity.openToggle.setChecked("1".equals(getStringData()));
		}
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		Dialogs.showMessage(activity, getMessage());
	}
}
