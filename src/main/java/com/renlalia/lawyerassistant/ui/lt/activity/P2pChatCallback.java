/*
 * Passes the chat detail JSON to parseChatDetail; a null object or a request error both show the
 * error state.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import com.renlalia.aframe.http.ApiResponse;

class P2pChatCallback extends ApiResponse {
	final LTP2pChatActivity activity;

	P2pChatCallback(LTP2pChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data) {
		if (getJsonObject() != null) {
			activity.parseChatDetail(getJsonObject());
		} else {
			activity.showError();
		}
	}

	@Override
	public void onError(Throwable t, int errNo, String strMsg) {
		activity.showError();
	}
}
