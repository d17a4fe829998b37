/*
 * List adapter for a chat conversation over a message list owned by the caller. Each row gets a
 * new ChatMessageItem, an avatar, and a timestamp that shows only when the gap from the previous
 * message is more than three minutes. Avatars are cached per adapter: until SelfHeadLoadListener
 * or FriendHeadLoadListener stores a bitmap, each row asks ImageLoader for it again.
 */
package com.renlalia.lawyerassistant.ui.wx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.api.ImageLoader;
import com.renlalia.lawyerassistant.entity.WXFans;
import com.renlalia.lawyerassistant.entity.WXMessage;
import com.renlalia.lawyerassistant.ui.wx.ChatMessageItem;

import java.util.ArrayList;
import java.util.Date;

public class MessageAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, so the caller's changes appear after notifyDataSetChanged.
	 */
	private ArrayList<WXMessage> messages;
	private WXFans fans;
	/**
	 * Cached avatars. While a bitmap is null, the next row that needs it starts another load.
	 */
	Bitmap friendHeadBitmap;
	String friendHeadUrl;
	String selfHeadUrl;
	Bitmap selfHeadBitmap;

	public MessageAdapter(Context context, WXFans fans, ArrayList<WXMessage> messages) {
		this.context = context;
		this.messages = messages;
		this.fans = fans;
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages == null ? null : messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WXMessage msg = (WXMessage) getItem(position);
		ChatMessageItem messageItem;
		// convertView is not reused, so every call builds a new item for the message.
		messageItem = ChatMessageItem.create(msg, context, fans, parent);
		messageItem.refresh(msg.getType());
		// A message whose fakeid equals the follower's fake id uses the self URL and bitmap. Every
		// other fakeid uses the friend ones.
		if (msg.getFakeid().equals(fans.getFake_id())) {
			if (selfHeadBitmap == null) {
				ImageLoader.getInstance(context).display(messageItem.getAvatarView(), selfHeadUrl,
						new SelfHeadLoadListener(this), true,
						context.getResources().getDimensionPixelSize(R.dimen.head_round), 40, 40);
			} else {
				messageItem.setAvatar(selfHeadBitmap);
			}
		} else {
			if (friendHeadBitmap == null) {
				ImageLoader.getInstance(context).display(messageItem.getAvatarView(), friendHeadUrl,
						new FriendHeadLoadListener(this), true,
						context.getResources().getDimensionPixelSize(R.dimen.head_round), 40, 40);
			} else {
				messageItem.setAvatar(friendHeadBitmap);
			}
		}

		// 与上一条消息相隔超过三分钟才显示时间
		boolean dif = true;
		if (position == 0) {
			messageItem.setTimeVisible(true);
		} else {
			WXMessage lastMessage = (WXMessage) getItem(position - 1);
			Date curTime = new Date(msg.getDate_time() * 1000L);
			Date lastTime = new Date(lastMessage.getDate_time() * 1000L);
			// Times are seconds turned into milliseconds. For example, 1000 s and 1200 s differ by
			// 200000 ms, which is above 180000, so the time shows; a gap of exactly 180 s hides
			// it.
			dif = curTime.getTime() - lastTime.getTime() > 3 * 60 * 1000;
		}
		messageItem.setTimeVisible(dif);
		return messageItem.getContentView();
	}

	public void setFriendHeadUrl(String friendHeadUrl) {
		this.friendHeadUrl = friendHeadUrl;
	}

	public void setSelfHeadUrl(String selfHeadUrl) {
		this.selfHeadUrl = selfHeadUrl;
	}

	public String getFriendHeadUrl() {
		return friendHeadUrl;
	}

	public String getSelfHeadUrl() {
		return selfHeadUrl;
	}

	public void setFriendHeadBitmap(Bitmap friendHeadBitmap) {
		this.friendHeadBitmap = friendHeadBitmap;
	}

	public void setSelfHeadBitmap(Bitmap selfHeadBitmap) {
		this.selfHeadBitmap = selfHeadBitmap;
	}
}
