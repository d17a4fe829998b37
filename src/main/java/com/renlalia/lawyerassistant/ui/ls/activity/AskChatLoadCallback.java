/*
 * Handles the reply to a chat load: a JSON object body is bound into the activity and reported as
 * loaded, while an empty body or any error falls back to onLoadStart2.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import com.renlalia.aframe.http.ApiResponse;

class AskChatLoadCallback extends ApiResponse {
	final LSAskChatActivity activity;
	AskChatLoadCallback(LSAskChatActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(Object data) {
		if(getJsonObject() != null) {
			activity.bindChatData(getJsonObject());
			activity.onLoadSuccess();
		} else  {
			activity.onLoadStart2();
		}
	}
	
	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		activity.onLoadStart2();
	}
	
}
