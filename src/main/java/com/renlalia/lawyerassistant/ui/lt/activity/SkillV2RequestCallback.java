/*
 * Same flow as SkillRequestCallback, for LTGetSkillActivityV2: apply the skill array, then cache
 * it under "lt_skill_json"; a missing array or a request error shows the load error.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import com.renlalia.aframe.util.PrefsUtils;
import com.renlalia.aframe.http.ApiResponse;

class SkillV2RequestCallback extends ApiResponse {
	final LTGetSkillActivityV2 activity;

	SkillV2RequestCallback(LTGetSkillActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object response) {
		if (getJsonArray() != null) {
			activity.applySkillJson(getJsonArray());
			PrefsUtils.putString(activity.activity, "lt_skill_json",
					getJsonArray().toString());
		} else {
			activity.showLoadError(null);
		}
	}

	@Override
	public void onError(Throwable arg0, int arg1, String strMsg) {
		activity.showLoadError(null);
	}
}
