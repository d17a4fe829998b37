/*
 * Parses the loaded public skill tree and caches its JSON in preferences under "publicskill_json".
 * A missing array shows an error with no text in the load state view, and a failure shows the
 * response's message there.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.util.PrefsUtils;

class AskSkillLoadCallback extends ApiResponse {
	final LSAskSkillActivity activity;
	AskSkillLoadCallback(LSAskSkillActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(Object data) {
		if(getJsonArray() != null) {
			activity.parseSkills(getJsonArray());
			PrefsUtils.putString(activity.self, "publicskill_json", getJsonArray().toString());
		} else {
			activity.loadStateView.showError((String) null);
		}
	}
	// 加载失败
	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		activity.loadStateView.showError(getMessage());
	}
	
}
