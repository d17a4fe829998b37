/*
 * Handles the response for a public consultation's details. A JSON object goes to showChatDetail,
 * a success with no object shows the "blocked or deleted" empty state, and errors go to showError.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.http.ApiResponse;

class PublicChatInfoCallback extends ApiResponse {

	final PublicChatActivity activity;
	
	PublicChatInfoCallback(PublicChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object obj) {
		if (getJsonObject() != null) {
			activity.showChatDetail(getJsonObject());
		} else {
			activity.showEmpty("该咨询已被屏蔽或删除！");
		}
	}

	@Override
	public void onError(Throwable ex, int code, String message) {
		activity.showError();
	}
}
