/*
 * Stores the returned user JSON in the activity's userInfo, saves it to the session and displays
 * it; a null object changes nothing. A request error shows the server message in a dialog.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.UserSession;

class MainRequestCallback extends ApiResponse {
	final LTMainActivity activity;

	MainRequestCallback(LTMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object t) {
		if (getJsonObject() != null) {
			activity.userInfo = getJsonObject();
			UserSession.saveLawtimePersonInfo(activity.activity,
					activity.userInfo);
			activity.showUserInfo(activity.userInfo);
		}
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		Dialogs.showMessage(activity.activity, getMessage());
	}
}
