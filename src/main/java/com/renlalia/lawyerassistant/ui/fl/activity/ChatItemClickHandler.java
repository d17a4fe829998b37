/*
 * Answers the chat adapter's resend callback by opening the customer-info screen for the sender of
 * a message the user did not send, but only when the chat holds more than one entry.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.entity.Chat;
import com.renlalia.lawyerassistant.ui.fl.adapter.ChatAdapter;

class ChatItemClickHandler implements ChatAdapter.OnResendListener {

	final P2pChatActivity activity;

	ChatItemClickHandler(P2pChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResend(int position) {
		// Out-of-range positions and the user's own messages do nothing.
		if (position >= 0 && position < activity.chats.size()) {
			Chat chat = activity.chats.get(position);
			if (!chat.isSendByself()) {
				if (activity.chats.size() > 1){
					FLCustomerInfoActivity.start(activity.activity, chat.getUid(), false);
				} else {
					// With a single entry, a message asks for a reply first.
					Dialogs.showMessage(activity.activity, "回复咨询后才能查看用户信息!");
				}
			}
		}
	}
}
