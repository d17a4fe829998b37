/*
 * Finishes a chat send for WXChatActivity. The request's user data must be the WXMessage being
 * sent, and both outcomes clear its sending flag, redraw the adapter and scroll to the last
 * message.
 */
package com.renlalia.lawyerassistant.ui.wx.activity;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.api.JsonResponseHandler;
import com.renlalia.lawyerassistant.entity.WXMessage;

class ChatSendCallback extends JsonResponseHandler {
	final WXChatActivity activity;

	ChatSendCallback(WXChatActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object pT) {
		((WXMessage) getUserData()).setSending(false);
		// The adapter is notified after the flag changes so that the row stops showing the message
		// as still sending.
		activity.messageAdapter.notifyDataSetChanged();
		activity.chatListView.setSelection(activity.messages.size() - 1);
		getJson();
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		((WXMessage) getUserData()).setSending(false);
		activity.messageAdapter.notifyDataSetChanged();
		activity.chatListView.setSelection(activity.messages.size() - 1);
		super.onError(t, errorNo, strMsg);
		// Shows the response body when it is non-empty (a transport failure), otherwise the
		// server's refusal text.
		Dialogs.showToast(activity.activity, StringUtils.nullToEmpty(getBody()).length() > 0 ? getBody() : strMsg);
	}
}
