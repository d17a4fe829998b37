/*
 * On success, stores the response object in the activity's userInfoJson, displays it with
 * showUserInfo and saves it to the user session; a null object leaves all three untouched. Errors
 * show the response message in a dialog.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.UserSession;

class MainInfoCallback extends ApiResponse {
	final FLMainActivity activity;

	MainInfoCallback(FLMainActivity flMainActivity) {
		activity = flMainActivity;
	}

	@Override
	public void onSuccess(Object data) {
		if (getJsonObject() != null) {
			activity.userInfoJson = getJsonObject();
			activity.showUserInfo(activity.userInfoJson);
			// 本地信息更新
			UserSession.saveFindlawPersonInfo(activity.activity, activity.userInfoJson);
		}
	}

	@Override
	public void onError(Throwable t , int errorNo, String strMsg) {
		Dialogs.showMessage(activity.activity, getMessage());
	}
}
