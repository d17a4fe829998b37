/*
 * Handles the skill list response: a JSON array is shown through showSkills and cached in
 * preferences under "lawskill_json". A missing array or a request error puts the loading state
 * into its error view.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.storage.PrefsUtils;
import com.renlalia.aframe.http.ApiResponse;

class MySkillSaveCallback extends ApiResponse {

	final FLMySkillActivity activity;

	MySkillSaveCallback(FLMySkillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object paramObject) {
		if (getJsonArray() != null) {
			activity.showSkills(getJsonArray());
			PrefsUtils.putString(activity.activity,
					"lawskill_json", getJsonArray()
							.toString());
		} else {
			activity.loadingState.showError(null);
		}
	}

	@Override
	public void onError(Throwable arg0, int arg1, String arg2) {
		// The message comes from the response object, not from the parameters.
		activity.loadingState.showError(getMessage());
	}
}
