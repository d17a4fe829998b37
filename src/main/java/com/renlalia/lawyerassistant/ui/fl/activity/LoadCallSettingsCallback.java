/*
 * Sets the weekend toggle from the server's string value: anything but "1", including a missing
 * value, leaves it unchecked, and errors show the server message.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

/**
 * Reply with the weekend switch ("1" = offline at weekends).
 */
class LoadCallSettingsCallback extends ApiResponse {
	final FLCallSettingActivity activity;

	LoadCallSettingsCallback(FLCallSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data) {
		if (activity.weekOpenBtn != null) {
			activity.weekOpenBtn.setChecked("1".equals(getStringData()));
		}
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		Dialogs.showMessage(activity, getMessage());
	}
}
