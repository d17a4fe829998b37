/*
 * Handles the reply to saving the push switch of FLNewMsgSettingActivity. Success only shows a
 * toast, and failure shows the server message.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

/**
 * Reply to the push switch; a refused save turns the toggle back.
 */
class SaveMsgSettingCallback extends ApiResponse {
	final FLNewMsgSettingActivity activity;

	SaveMsgSettingCallback(FLNewMsgSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data) {
		Dialogs.showToast(activity, "设置成功");
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		Dialogs.showMessage(activity, getMessage());
		if (activity.openToggle != null) {
			// The switch was moved before the request was sent, so inverting it puts back the
			// state that was saved.
			activity.openToggle.setChecked(!activity.openToggle.isChecked());
		}
	}
}
