/*
 * Reads the "findlaw" flag from the response into PublicChatActivity.canAnswer, then always
 * continues to loadChatDetail on both success and error.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.http.ApiResponse;

import org.json.JSONException;

class PublicChatLoadCallback extends ApiResponse {

	final PublicChatActivity activity;

	PublicChatLoadCallback(PublicChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object obj) {
		try {
			if (getJsonObject() != null && getJsonObject().has("findlaw")) {
				// canAnswer becomes true only for the exact string "1". A missing key, or a JSON
				// error, leaves its earlier value unchanged.
				activity.canAnswer = "1".equals(getJsonObject().getString("findlaw"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		activity.loadChatDetail();
	}

	@Override
	public void onError(Throwable ex, int code, String message) {
		activity.loadChatDetail();
	}
}
