/*
 * Handles the chat-info response: on success it sets the activity's canAnswer flag when "findlaw"
 * equals "1", and on success or error it then calls loadChatDetail.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import org.json.JSONException;

import com.renlalia.aframe.http.ApiResponse;

class ChatInfoCallback extends ApiResponse {

	final P2pChatActivity activity;

	ChatInfoCallback(P2pChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object obj) {
		try {
			// A missing body or "findlaw" key leaves canAnswer unchanged, and a JSON error is only
			// printed.
			if (getJsonObject() != null) {
				if (getJsonObject().has("findlaw")) {
					activity.canAnswer = "1".equals(getJsonObject()
							.getString("findlaw"));
				} 
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.loadChatDetail();
	}

	@Override
	public void onError(Throwable throwable, int code,
			String msg) {
		activity.loadChatDetail();
	}
}
