/*
 * Feeds a successful skill list to the activity's parseSkills and caches its text under
 * "publicskill_json"; a null array or any error calls onLoadComplete directly instead.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.util.PrefsUtils;
import com.renlalia.aframe.http.ApiResponse;

class SkillCallback extends ApiResponse {
	final FLGetSkillActivityV2 activity;

	SkillCallback(FLGetSkillActivityV2 flGetSkillActivityV2) {
		activity = flGetSkillActivityV2;
	}

	@Override
	public void onSuccess(Object data) {
		if (getJsonArray() != null) {
			activity.parseSkills(getJsonArray());
			PrefsUtils.putString(activity.activity, "publicskill_json", getJsonArray().toString());
		} else {
			activity.onLoadComplete();
		}
	}

	@Override
	public void onError(Throwable t , int errorNo, String strMsg) {
		activity.onLoadComplete();
	}
}
