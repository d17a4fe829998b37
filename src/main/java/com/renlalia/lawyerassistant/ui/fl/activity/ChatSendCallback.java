/*
 * Finishes sending one chat message: on success or failure, a Chat found in getData() has its
 * sending flag cleared, and the owning PublicChatActivity's adapter is asked to redraw the list.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.lawyerassistant.entity.Chat;

class ChatSendCallback extends ApiResponse {
	final PublicChatActivity activity;

	ChatSendCallback(PublicChatActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onSuccess(Object response) {
		Chat chat = null;
		if (getData() != null && getData() instanceof Chat) {
			chat = (Chat) getData();
		}
		if (chat != null) {
			chat.setIssending(false);
		}
		// Only a non-empty string result stores the new id and requests a redraw, so on an empty
		// reply the flag is cleared but this callback does not refresh the list.
		if (getStringData() != null && getStringData().length() > 0) {
			if (chat != null) {
				chat.setId(getStringData());
			}
			if (activity.adapter != null) {

				activity.adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onError(Throwable e, int errorNo, String strMsg) {
		Chat chat = null;
		if (getData() != null && getData() instanceof Chat) {
			chat = (Chat) getData();
		}
		if (chat != null) {
			chat.setIssending(false);
		}
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}

}
