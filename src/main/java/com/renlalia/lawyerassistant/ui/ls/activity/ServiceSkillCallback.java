/*
 * On success, passes the loaded skill JSON to handleSkillList and then shows the content, even
 * when the body is null. An error only ends loading through onLoadComplete.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import com.renlalia.aframe.http.ApiResponse;

class ServiceSkillCallback extends ApiResponse {
	final LSServiceSkillActivity activity;
	ServiceSkillCallback(LSServiceSkillActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(Object data) {
		activity.handleSkillList(getJsonObject());
		activity.showContent();
	}
	
	@Override
	public void onError(Throwable t, int errorNo, String strMsg ) {
		activity.onLoadComplete();
	}
}
