/*
 * Because "1" means hidden, it leaves the toggle unchecked, while any other value, even none,
 * checks it; failures show the server's message instead.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

/**
 * Reply with the hide-content switch ("1" = hidden): the toggle shows the content, so it is inverted.
 */
class LoadContentSettingCallback extends ApiResponse {
	final FLNewMsgSettingActivity activity;

	LoadContentSettingCallback(FLNewMsgSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data) {
		if (activity.contentToggle != null) {
			activity.contentToggle.setChecked(!"1".equals(getStringData()));
		}
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		Dialogs.showMessage(activity, getMessage());
	}
}
