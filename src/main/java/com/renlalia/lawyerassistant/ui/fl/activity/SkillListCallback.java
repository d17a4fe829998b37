/*
 * Handles the reply that lists the consult skills for FLGetSkillActivity.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.util.PrefsUtils;

/**
 * Reply with the consult skills: kept under "publicskill_json" for the next time and shown.
 */
class SkillListCallback extends ApiResponse {
	final FLGetSkillActivity activity;

	SkillListCallback(FLGetSkillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data) {
		if (getJsonArray() != null) {
			// The array is saved as its JSON text before the list is filled.
			PrefsUtils.putString(activity, "publicskill_json", getJsonArray().toString());
			activity.fillSkills(getJsonArray());
		} else {
			// A reply without an array counts as a failed load and shows the server message, the
			// same as a transport error.
			activity.showLoadError(getMessage());
		}
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		activity.showLoadError(getMessage());
	}
}
