/*
 * Answers the chat adapter's resend callback for PublicChatActivity by opening the profile of
 * whoever sent the message at that index.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.entity.Chat;
import com.renlalia.lawyerassistant.ui.fl.adapter.ChatAdapter;

class PublicChatItemClickListener implements ChatAdapter.OnResendListener {

	final PublicChatActivity activity;
	
	PublicChatItemClickListener(PublicChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResend(int index) {
		// Indexes outside the chats list are ignored, as are messages the user sent themselves.
		if (index >= 0 && index < activity.chats.size()) {
			Chat chat = (Chat) activity.chats.get(index);
			if (!chat.isSendByself()) {
				// The profile opens only when the chat has more than one message; a question with
				// no reply yet gets the "reply first" toast instead.
				if (activity.chats.size() > 1) {
					FLCustomerInfoActivity.start(activity.activity, chat.getUid(), true);
				} else {
					Dialogs.showToast(activity.activity, "回复咨询后才能查看用户信息!");
				}
			}
		}
	}
	
}
