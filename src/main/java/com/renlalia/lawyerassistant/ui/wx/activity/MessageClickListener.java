/*
 * Opens a chat when a row of WXMessageActivity's list is tapped. It builds a WXFans from the
 * message and clears the message's unread state in memory, in WXMessageCache and in WXMsgDialog's
 * unread count.
 */
package com.renlalia.lawyerassistant.ui.wx.activity;

import android.view.View;
import android.widget.AdapterView;

import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.database.WXMessageCache;
import com.renlalia.lawyerassistant.entity.WXFans;
import com.renlalia.lawyerassistant.entity.WXMessage;

class MessageClickListener implements AdapterView.OnItemClickListener {
	final WXMessageActivity activity;

	MessageClickListener(WXMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		// List position 0 holds no message, so position n maps to messages index n-1; with three
		// messages, positions 1 to 3 select indices 0 to 2 and any other position is ignored.
		if (position > 0 && position <= activity.messages.size()) {
			WXMessage message = activity.messages.get(position - 1);
			WXFans fans = new WXFans();
			fans.setFake_id(message.getFakeid());
			fans.setNick_name(message.getNick_name());
			fans.setMessageid(message.getId());
			((WXMessage) message).setCount(0);
			activity.adapter.notifyDataSetChanged();
			WXChatActivity.start(activity.activity, fans, 0);
			WXMessageCache.create().setReak(UserSession.getWxUser(activity.activity).getName(), message.getFakeid());
			WXMsgDialog.getInstance().refreshUnreadCount();
		}
	}
}
