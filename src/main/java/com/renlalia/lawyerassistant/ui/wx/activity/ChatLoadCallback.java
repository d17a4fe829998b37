/*
 * Receives the chat history response for WXChatActivity, passes the JSON to handleMessage, scrolls
 * the list to the newest message and reports success; on failure it runs the base error handling,
 * then calls onLoadStart2.
 */
package com.renlalia.lawyerassistant.ui.wx.activity;

import com.renlalia.lawyerassistant.api.JsonResponseHandler;

class ChatLoadCallback extends JsonResponseHandler {
	final WXChatActivity activity;

	ChatLoadCallback(WXChatActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object pT) {
		activity.handleMessage(getJson());
		activity.chatListView.setSelection(activity.messages.size() - 1);
		activity.onLoadSuccess();
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		super.onError(t, errorNo, strMsg);
		activity.onLoadStart2();
	}
}
