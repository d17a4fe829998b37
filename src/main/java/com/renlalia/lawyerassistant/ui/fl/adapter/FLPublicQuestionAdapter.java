/*
 * Binds FLPublicQuestion entries to ls_ask_listitem rows. Each row shows an area, a sort label, a
 * title, an ask time, an unread marker and an avatar. Child views are cached in a ViewHolder
 * stored as the row's tag, so recycled rows skip inflation and lookups. The inflater is created
 * once in the constructor, and item ids are the list positions.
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
import com.renlalia.lawyerassistant.entity.FLPublicQuestion;

import java.util.List;

/**
 * 我的提问列表项适配器
 */
public class FLPublicQuestionAdapter extends BaseAdapter {

	private Context context;
	private List<FLPublicQuestion> data;
	
	/**
	 * Created once from the context so that each new row does not need its own lookup.
	 */
	private LayoutInflater inflater;
	
	public FLPublicQuestionAdapter(Context context, List<FLPublicQuestion> ldata) {
		super();
		this.context = context;
		this.data = ldata;
		inflater = LayoutInflater.from(this.context);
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
		// Only a null convertView is inflated; otherwise the holder from its tag is reused and
		// each bound field is overwritten below.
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
			FLPublicQuestion answer = (FLPublicQuestion) obj;
			String addr = StringUtils.nullToEmpty(answer.getAddr());
			// The area falls back in order: addr if it is non-empty, otherwise the province,
			// otherwise a fixed placeholder when the province is null. For example, addr "" with
			// province "P" shows "P", and addr null with province null shows the placeholder.
			if(addr.length() <= 0){
				if(answer.getProvince() == null){
					addr = "未知地区";
				}else{
					addr = StringUtils.nullToEmpty(answer.getProvince());
				}
			}
			holder.areaTv.setText(addr);
			holder.typeTv.setText(StringUtils.nullToEmpty(answer.getSort()));
			holder.contentTv.setText(StringUtils.nullToEmpty(answer.getTitle()));
			holder.timeTv.setText(StringUtils.nullToEmpty(answer.getAsktime()));
			// The count marker is visible only for unread questions; it is set on every bind
			// because recycled rows keep the old visibility.
			holder.countTv.setVisibility(answer.isRead() ? View.GONE : View.VISIBLE);
			if(holder.headImg != null){
				// The avatar key prefers uid and uses leoid only when uid is null.
				String leoid = answer.getUid() == null ? answer.getLeoid() : answer.getUid();
				// Passes the question id and the chosen user id, sized to the head_width and
				// head_height dimensions in pixels.
				AvatarLoader.getInstance(context).loadAvatar(holder.headImg, answer.getQid(),leoid, 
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
