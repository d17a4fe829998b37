/*
 * Opens the customer profile when a chat row not sent by the current user is tapped through the
 * adapter's resend hook; with one message or fewer in the list, a notice is shown instead.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.entity.Chat;
import com.renlalia.lawyerassistant.ui.fl.adapter.ChatAdapter;

class ChatItemClickCallback implements ChatAdapter.OnResendListener {
	final LTP2pChatActivity activity;

	ChatItemClickCallback(LTP2pChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResend(int position) {
		// Out-of-range positions are ignored.
		if (position >= 0 && position < activity.chatList.size()) {
			Chat chat = activity.chatList.get(position);
			if (!chat.isSendByself()) {
				if (activity.chatList.size() > 1) {
					LTCustomerInfoActivity.start(activity.activity,
							chat.getUid(), false);
				} else {
					Dialogs.showMessage(activity.activity, "回复咨询后才能查看用户信息!");
				}
			}
		}
	}
}
