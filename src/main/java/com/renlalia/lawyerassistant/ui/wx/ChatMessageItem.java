/*
 * Builds the view for one chat message: create picks a subclass by message type, inflates a
 * side-specific frame and lets the subclass add its body into that frame's container. A message
 * whose fake id equals the fan's fake id gets the "from" layouts and a clickable avatar, and other
 * messages get the "to" layouts. Callers then toggle the timestamp, set the avatar bitmap and call
 * refresh to rebind the content.
 */
package com.renlalia.lawyerassistant.ui.wx;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.entity.WXFans;
import com.renlalia.lawyerassistant.entity.WXMessage;
import com.renlalia.lawyerassistant.ui.wx.activity.WXChatActivity;

public abstract class ChatMessageItem
{
	private TextView		timeView;
	private ImageView		avatarView;
	private ImageView		sendingView;

	protected View			contentView;
	protected LinearLayout	container;

	protected WXMessage		message;
	protected WXFans		fans;
	protected Context		context;
	protected LayoutInflater	inflater;

	public ChatMessageItem(WXMessage msg, WXFans fans, Context context)
	{
		this.message = msg;
		this.fans = fans;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Type 1 gives a TextChatItem, type 2 an ImageChatItem, and any other type a TextChatItem that
	 * shows placeholder text. The message's fake id must be non-null, since equals is called on
	 * it.
	 */
	public static ChatMessageItem create(WXMessage msg, Context context, WXFans fans, ViewGroup container)
	{
		ChatMessageItem item = null;
		switch (msg.getType())
		{
			case 1:
				item = new TextChatItem(msg, fans, context);
				break;

			case 2:
				item = new ImageChatItem(msg, fans, context);
				break;
				
				
			default:
				item = new TextChatItem(msg, fans, context);
				break;

		}

		item.inflateView(msg.getFakeid().equals(fans.getFake_id()), container);
		return item;
	}

	/**
	 * The position is not used; rebinding is left to the subclass.
	 */
	public void refresh(int position)
	{
		bindContent();
	}

	public void setTimeVisible(boolean visible)
	{
		if (visible)
		{
			timeView.setVisibility(View.VISIBLE);
			// The stored time is in seconds, and the long literal keeps the product in long
			// arithmetic, so 1 becomes 1000 ms.
			timeView.setText(StringUtils.formatTime(message.getDate_time() * 1000L));
		}
		else
		{
			timeView.setVisibility(View.GONE);
		}
	}

	public void setAvatar(Bitmap bitmap)
	{
		avatarView.setImageBitmap(bitmap);
	}

	public ImageView getAvatarView()
	{
		return this.avatarView;
	}

	public View getContentView()
	{
		return contentView;
	}

	protected abstract void bindContent();

	protected abstract void inflateContent();

	/**
	 * The context must be a WXChatActivity, or the cast fails.
	 */
	protected void refreshChatPage()
	{
		((WXChatActivity) context).onNewMessage();
	}

	private void inflateView(boolean self, ViewGroup container)
	{
		if (self)
		{
			contentView = inflater.inflate(R.layout.wx_chat_from_layout, null);
		}
		else
		{
			contentView = inflater.inflate(R.layout.wx_chat_to_layout, null);
		}

		if (contentView != null)
		{
			bindViews(contentView);
		}
	}

	private void bindViews(View view)
	{
		timeView = (TextView) view.findViewById(R.id.message_time_tv);
		avatarView = (ImageView) view.findViewById(R.id.user_head_img);
		sendingView = (ImageView) view.findViewById(R.id.sending_img);
		container = (LinearLayout) view.findViewById(R.id.message_contain_lt);

		// The container is looked up first because subclasses add their body into it during
		// inflateContent.
		inflateContent();

		if (sendingView != null)
		{
			// A linear interpolator keeps the sending spinner at constant speed; for a message
			// that is not sending, the spinner is hidden and its animation cleared.
			if (message.isSending())
			{
				sendingView.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(context, R.anim.rotate_reflash);
				LinearInterpolator lin = new LinearInterpolator();
				anim.setInterpolator(lin);
				sendingView.setAnimation(anim);
				sendingView.startAnimation(anim);
			}
			else
			{
				sendingView.setVisibility(View.GONE);
				sendingView.clearAnimation();
			}
		}

		if (fans.getFake_id().equals(message.getFakeid()))
		{
			avatarView.setOnClickListener(new AvatarClickListener(this));
		}
	}
}
