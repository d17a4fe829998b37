/*
 * Binds PublicSove entries to rows of the ls_ask_listitem layout, showing area, type, supplement
 * text, answer time and an avatar loaded through AvatarLoader. Rows are reused by keeping a holder
 * of view references in each row's tag, so findViewById runs only once per inflated row. A null
 * list gives zero rows and a null item.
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
import com.renlalia.lawyerassistant.entity.PublicSove;

import java.util.List;

public class PublicSoveListAdapter extends BaseAdapter {

	private Context context;
	private List<PublicSove> items;
	private LayoutInflater inflater;
	
	public PublicSoveListAdapter(Context context,List<PublicSove> items){
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PublicSoveViewHolder holder;
		if(convertView == null){
			// With a null root, layout params declared on the XML root are not resolved against
			// the parent list.
			convertView =  inflater.inflate(R.layout.ls_ask_listitem, null);
			holder = new PublicSoveViewHolder();
			holder.headImage = (ImageView) convertView.findViewById(R.id.head_img);
			holder.areaText = (TextView) convertView.findViewById(R.id.area_tv);
			holder.typeText = (TextView) convertView.findViewById(R.id.type_tv);
			holder.contentText = (TextView) convertView.findViewById(R.id.content_tv);
			holder.timeText = (TextView) convertView.findViewById(R.id.time_tv);
			holder.countText = (TextView) convertView.findViewById(R.id.count_tv);
			convertView.setTag(holder);
		}
		else {
			holder = (PublicSoveViewHolder) convertView.getTag();
		}
		// The item can be null only when the list is null, and getCount then returns 0, so in
		// practice every bound row rewrites all the fields set below.
		PublicSove item = (PublicSove) getItem(position);
		if(item != null){
			// The area prefers addr and falls back to province only when addr is null; a non-null
			// but empty addr is still shown and province is ignored.
			holder.areaText.setText(item.getAddr() == null ? StringUtils.orEmpty(item.getProvince()) : item.getAddr());
			holder.typeText.setText(StringUtils.orEmpty(item.getSort()));
			holder.contentText.setText(StringUtils.orEmpty(item.getSupplement()));
			holder.timeText.setText(StringUtils.orEmpty(item.getAnswertime()));
			// The avatar is requested by qid and uid at the pixel size of the head_width and
			// head_height dimensions, converted from the resources of this context.
			if (holder.headImage != null){
				AvatarLoader.getInstance(context)
				.display(holder.headImage, item.getQid(), 
						item.getUid(), context.getResources().getDimensionPixelSize(R.dimen.head_width), 
						context.getResources().getDimensionPixelSize(R.dimen.head_height), null, false);
			}
		}
		return convertView;
	}
	
	/**
	 * Holds the views of one row so a reused row needs no new lookups; it is stored as the row's
	 * tag.
	 */
	public static class PublicSoveViewHolder{
		ImageView headImage;
		TextView areaText;
		TextView typeText;
		TextView contentText;
		TextView timeText;
		TextView countText;
	}

}
