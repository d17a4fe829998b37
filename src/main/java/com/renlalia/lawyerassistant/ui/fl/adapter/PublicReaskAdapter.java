/*
 * Binds PublicReask entries to ls_ask_listitem rows. Each row shows an area, a sort label, the
 * added content, an ask time and an avatar keyed by qid and uid. Child views are cached in a
 * ViewHolder stored as the row's tag. The inflater is created once, and item ids are the list
 * positions.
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
import com.renlalia.lawyerassistant.entity.PublicReask;

import java.util.List;

/**
 * 抢答列表适配器
 */
public class PublicReaskAdapter extends BaseAdapter {

	private Context context;
	private List<PublicReask> reasks;
	
	/**
	 * Built once in the constructor and reused for each new row.
	 */
	private LayoutInflater inflater;

	public PublicReaskAdapter(Context context, List<PublicReask> reasks) {
		super();
		this.context = context;
		this.reasks = reasks;
		inflater = LayoutInflater.from(this.context);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		if (reasks != null) {
			return reasks.size();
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
		if (reasks != null) {
			return reasks.get(position);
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
		// Recycled rows reuse their tagged holder, so every displayed field is rewritten below.
		if (convertView == null) {
			convertView = inflater.inflate(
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
			PublicReask answer = (PublicReask) obj;
			// The province is used only when addr is null; an empty but non-null addr is shown as
			// empty text. For example, addr null with province "P" shows "P".
			holder.areaTv.setText(answer.getAddr() == null ? StringUtils.nullToEmpty(answer.getProvince()) : answer.getAddr());
			holder.typeTv.setText(StringUtils.nullToEmpty(answer.getSort()));
			// The content line shows the added content, not the original title.
			holder.contentTv.setText(StringUtils.nullToEmpty(answer.getAddcontent()));
			holder.timeTv.setText(StringUtils.nullToEmpty(answer.getAsktime()));
			if(holder.headImg != null){
				// The avatar is keyed by question id and uid, at the head width and height
				// dimensions.
				AvatarLoader.getInstance(context).loadAvatar(holder.headImg, answer.getQid(),answer.getUid(), 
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
