/*
 * Copies the quiet-hours bounds from the reply into the activity and asks it to redraw them; a
 * reply without an object changes nothing.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

import org.json.JSONObject;

/**
 * Reply with the quiet hours {startTime, endTime} ("HH:mm").
 */
class LoadCallTimeSettingsCallback extends ApiResponse {
	final FLCallSettingActivity activity;

	LoadCallTimeSettingsCallback(FLCallSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data) {
		JSONObject json = getJsonObject();
		if (json != null) {
			// With a null fallback, a missing key leaves the bound null instead of an empty
			// string.
			activity.startTime = json.optString("startTime", null);
			activity.endTime = json.optString("endTime", null);
			activity.refreshTimeViews();
		}
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		Dialogs.showMessage(activity, getMessage());
	}
}
