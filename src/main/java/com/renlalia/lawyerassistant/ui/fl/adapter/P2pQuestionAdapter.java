/*
 * Binds P2pQuestion1 entries to the shared ls_ask_listitem layout for a private-chat list. Each
 * row shows an address, a content line, a show time, an unread marker and an avatar keyed by qid
 * and leoid. Child views are cached in a ViewHolder kept as the row's tag, and item ids are the
 * list positions.
 */
package com.renlalia.lawyerassistant.ui.fl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.avatar.AvatarLoader;
import com.renlalia.lawyerassistant.entity.P2pQuestion1;

import java.util.List;

/**
 * 私聊 适配器
 */
public class P2pQuestionAdapter extends BaseAdapter {

	private Context context;
	private List<P2pQuestion1> data;
	
	public P2pQuestionAdapter(Context context, List<P2pQuestion1> ldata) {
		super();
		this.context = context;
		this.data = ldata;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		if (data != null) {
			return data.size();
		}
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		if (data != null) {
			return data.get(position);
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The inflater is fetched from the context only when a new row has to be created.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ls_ask_listitem, null);
			holder = new ViewHolder();
			holder.headImg = (ImageView) convertView.findViewById(R.id.head_img);
			holder.areaTv = (TextView) convertView.findViewById(R.id.area_tv);
			holder.typeTv = (TextView) convertView.findViewById(R.id.type_tv);
			holder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.countTv = (TextView) convertView.findViewById(R.id.count_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Object obj = getItem(position);
		if (obj != null) {
			P2pQuestion1 answer = (P2pQuestion1) obj;
			// The address is shown as-is, with null shown as empty text; there is no province
			// fallback here.
			holder.areaTv.setText(StringUtils.nullToEmpty(answer.getAddr()));
			// Type 0 shows the question title; any other type shows the repcon text. For example,
			// a type-1 entry displays getRepcon().
			if(answer.getType() == 0){
				holder.contentTv.setText(StringUtils.nullToEmpty(answer.getTitle()));
			}else{
				holder.contentTv.setText(StringUtils.nullToEmpty(answer.getRepcon()));
			}
			holder.timeTv.setText(StringUtils.nullToEmpty(answer.getShowtime()));
			// The unread marker is shown only when isRead() is false, and it is reset on each bind
			// for recycled rows.
			holder.countTv.setVisibility(answer.isRead() ? View.GONE : View.VISIBLE);
			if(holder.headImg != null){
				// The avatar is keyed by question id and leoid, scaled to the head dimension
				// resources.
				AvatarLoader.getInstance(context).loadAvatar(holder.headImg, answer.getQid(),answer.getLeoid(), 
						context.getResources().getDimensionPixelSize(R.dimen.head_width),
						context.getResources().getDimensionPixelSize(R.dimen.head_height),null,false);    
			}
		}
		return convertView;
	}

	public static class ViewHolder{
		ImageView headImg;
		TextView areaTv;
		TextView typeTv;
		TextView contentTv;
		TextView timeTv;
		TextView countTv;
	}
}
