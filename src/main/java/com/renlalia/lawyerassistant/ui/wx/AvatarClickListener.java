/*
 * Opens the contact info screen for the item's fan; the item's context must be a WXChatActivity,
 * since it is cast to one.
 */
package com.renlalia.lawyerassistant.ui.wx;

import android.view.View;

import com.renlalia.lawyerassistant.ui.wx.activity.WXChatActivity;
import com.renlalia.lawyerassistant.ui.wx.activity.WXContantInfoActivity;

	class AvatarClickListener implements View.OnClickListener
	{
		final ChatMessageItem	item;
		AvatarClickListener(ChatMessageItem item)
		{
			this.item = item;
		}

		@Override
		public void onClick(View v)
		{
			WXContantInfoActivity.start(this.item.fans, ((WXChatActivity) this.item.context), 0);
		}
	}
