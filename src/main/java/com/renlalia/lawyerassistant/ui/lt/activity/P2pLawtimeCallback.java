/*
 * Sets accountVerified from the "lawtime" flag, true only for "1", then loads the chat detail. A
 * missing key leaves the flag unchanged, and an error still goes on to loadChatDetail.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import com.renlalia.aframe.http.ApiResponse;

import org.json.JSONException;

class P2pLawtimeCallback extends ApiResponse {

	final LTP2pChatActivity activity;

	P2pLawtimeCallback(LTP2pChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object response) {
		try {
			if (getJsonObject() != null
					&& getJsonObject().has("lawtime")) {
				activity.accountVerified = "1".equals(getJsonObject()
						.getString("lawtime"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.loadChatDetail();
	}

	@Override
	public void onError(Throwable e, int errorNo, String strMsg) {
		activity.loadChatDetail();
	}
}
