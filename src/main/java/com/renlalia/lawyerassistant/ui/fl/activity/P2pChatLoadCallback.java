/*
 * Handles the response to loading a one-to-one chat. A success that carries a JSON object goes to
 * P2pChatActivity.showChatDetail, while a missing object or any error goes to showError.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.http.ApiResponse;

class P2pChatLoadCallback extends ApiResponse {

	final  P2pChatActivity activity;
	
	 P2pChatLoadCallback( P2pChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object obj) {
		if (getJsonObject() != null) {
			activity.showChatDetail(getJsonObject());
		} else {
			activity.showError();
		}
	}

	@Override
	public void onError(Throwable ex, int code, String message) {
		activity.showError();
	}

}
