/*
 * Clears the sending flag of the Chat attached to a send request once the server answers, then
 * redraws the chat list. Success and error run the same steps, so a failed send also stops being
 * marked as in progress.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.lawyerassistant.entity.Chat;

class ChatSendCallback2 extends ApiResponse {
	final LTP2pChatActivity activity;

	ChatSendCallback2(LTP2pChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data) {
		Chat chat = null;
		if (getData() != null && getData() instanceof Chat) {
			chat = (Chat) getData();
		}
		if (chat != null)
			chat.setIssending(false);
		if (activity.adapter != null)
			activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		Chat chat = null;
		if (getData() != null && getData() instanceof Chat) {
			chat = (Chat) getData();
		}
		if (chat != null)
			chat.setIssending(false);
		if (activity.adapter != null)
			activity.adapter.notifyDataSetChanged();
	}
}
