/*
 * Adapter for the conversation list, with one row per WXMessage showing the sender's nickname,
 * time, content, unread count and avatar. Rows are recycled through a ViewHolder stored as the
 * view tag, so child views are looked up only when a row is first inflated. Each bound row asks
 * ImageLoader for the avatar at a getheadimg URL built from the session token and the message's
 * fakeid.
 */
package com.renlalia.lawyerassistant.ui.wx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlalia.aframe.ui.widget.emoji.EmojiTextView;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.ImageLoader;
import com.renlalia.lawyerassistant.constants.AppConstants;
import com.renlalia.lawyerassistant.entity.WXMessage;

import java.util.ArrayList;

public class WXMessageListAdapter extends BaseAdapter {

	private ArrayList<WXMessage> messages;
	private Context context;
	private LayoutInflater inflater;

	public WXMessageListAdapter(Context context, ArrayList<WXMessage> messages) {
		this.context = context;
		this.messages = messages;
		this.inflater = LayoutInflater.from(this.context);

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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// child views are cached in a new holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.wx_message_listitem, parent, false);
			holder.headImg = (ImageView) convertView.findViewById(R.id.head_img);
			holder.newCount = (TextView) convertView.findViewById(R.id.new_count);
			holder.username = (TextView) convertView.findViewById(R.id.username_tv);
			holder.content = (EmojiTextView) convertView.findViewById(R.id.content_tv);
			holder.time = (TextView) convertView.findViewById(R.id.time_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WXMessage msg = (WXMessage) getItem(position);
		if (msg != null) {
			holder.username.setText(msg.getNick_name());
			holder.time.setText(msg.getTime());
			holder.content.setText(msg.getContent());
			holder.newCount.setText(String.valueOf(msg.getCount()));
			// The count text is set for each message, but the badge is visible only for counts
			// above zero; a count of 0 keeps it hidden.
			holder.newCount.setVisibility(msg.getCount() > 0 ? View.VISIBLE : View.GONE);
			// No loading listener is passed, so nothing is kept in this adapter and each bind
			// requests the avatar from ImageLoader again.
			ImageLoader.getInstance(context).display(holder.headImg,
					new StringBuffer(AppConstants.weixinUrl).append("/misc/getheadimg?token=")
							.append(UserSession.getWxUser(context).getToken()).append("&fakeid=").append(msg.getFakeid()).toString(),
					null, true, context.getResources().getDimensionPixelSize(R.dimen.head_round),
					context.getResources().getDimensionPixelSize(R.dimen.head_width),
					context.getResources().getDimensionPixelSize(R.dimen.head_height));
		}
		return convertView;
	}

	/**
	 * Holds the child views of one row so that a recycled row can be rebound without calling
	 * findViewById.
	 */
	private static class ViewHolder {
		public ImageView headImg;
		public TextView newCount;
		public TextView username;
		public EmojiTextView content;
		public TextView time;
	}
}
