/*
 * On success, applies the returned skill array to the activity and then caches it under
 * "lt_skill_json"; a missing array or a request error shows the load error.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import com.renlalia.aframe.util.PrefsUtils;
import com.renlalia.aframe.http.ApiResponse;

class SkillRequestCallback extends ApiResponse {
	final LTGetSkillActivity activity;

	SkillRequestCallback(LTGetSkillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object t) {
		if (getJsonArray() != null) {
			activity.applySkillJson(getJsonArray());
			PrefsUtils.putString(activity.activity, "lt_skill_json",
					getJsonArray().toString());
		} else {
			activity.showLoadError(null);
		}
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		activity.showLoadError(null);
	}
}
