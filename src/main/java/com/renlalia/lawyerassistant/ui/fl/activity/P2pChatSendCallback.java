/*
 * Clears the sending flag on the Chat attached to a send request, whether the request succeeds or
 * fails, and then refreshes P2pChatActivity's adapter so the message redraws.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.lawyerassistant.entity.Chat;

class P2pChatSendCallback extends ApiResponse {

	 final  P2pChatActivity activity;
	 P2pChatSendCallback( P2pChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object obj) {
		Chat chat = null;
		// If the attached data is missing or is not a Chat, no flag changes and only the list
		// refresh happens.
		if (getData() != null && getData() instanceof Chat) {
			chat = (Chat) getData();
		}
		if (chat != null) {
			chat.setIssending(false);
		}
		if (activity.adapter != null)
			activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onError(Throwable ex, int code, String message) {
		Chat chat = null;
		if (getData() != null && getData() instanceof Chat) {
			chat = (Chat) getData();
		}
		if (chat != null) {
			chat.setIssending(false);
		}
		if (activity.adapter != null)
			activity.adapter.notifyDataSetChanged();
	}
}
