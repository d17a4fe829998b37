/*
 * Binds a list of LTPublicSove items to ls_ask_listitem rows for a ListView. getView reuses
 * recycled rows through a SoveViewHolder stored in the view tag, fills in the area, sort, title
 * and ask time, and starts an avatar load keyed by the item's qid and uid. A null list counts as
 * empty.
 */
package com.renlalia.lawyerassistant.ui.lt.adapter;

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
import com.renlalia.lawyerassistant.entity.LTPublicSove;

import java.util.List;

public class LTPublicSoveAdapter extends BaseAdapter{
	private Context context;
	private List<LTPublicSove> items;
	private LayoutInflater inflater;
	
	
	
	public LTPublicSoveAdapter(Context context, List<LTPublicSove> items) {
		super();
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never asked for a row.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int arg0) {
		// items.get throws for an index outside the list; positions below getCount are valid.
		return items == null ? null : items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row position serves as the id, so ids shift whenever the list changes.
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup parent) {
		SoveViewHolder holder = null;

		// Rows are inflated and their views looked up only when nothing is recycled. A recycled
		// row's tag is this adapter's holder, because every row comes from this branch.
		if (convertView == null) {
		    convertView = inflater
		            .inflate(R.layout.ls_ask_listitem, null);
		    holder = new SoveViewHolder();
		    holder.headImg = (ImageView) convertView.findViewById(R.id.head_img);
		    holder.areaTv = (TextView) convertView.findViewById(R.id.area_tv);
		    holder.typeTv = (TextView) convertView.findViewById(R.id.type_tv);
		    holder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
		    holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
		    holder.countTv = (TextView) convertView.findViewById(R.id.count_tv);
		    
		    convertView.setTag(holder);
		} else {
		    holder = (SoveViewHolder) convertView.getTag();
		}
		
		LTPublicSove item = (LTPublicSove)this.getItem(arg0);
		if(item != null){
			// The province, or empty text if it is null, is used only when addr is null. An empty
			// addr is shown as it is.
			holder.areaTv.setText(item.getAddr() == null ? StringUtils.nullToEmpty(item.getProvince()) : item.getAddr());
			// The sort value goes in the type field, and the title in the content field.
			holder.typeTv.setText(StringUtils.nullToEmpty(item.getSort()));
			holder.contentTv.setText(StringUtils.nullToEmpty(item.getTitle()));
			holder.timeTv.setText(StringUtils.nullToEmpty(item.getAsktime()));
			
			// headImg is null if the layout lacks head_img. In that case no avatar load is
			// started.
			if (holder.headImg != null ) {
				AvatarLoader
						.getInstance(context)
						.loadAvatar(
								holder.headImg,
								item.getQid(),
								item.getUid(),
								context.getResources().getDimensionPixelSize(
										R.dimen.head_width),
								context.getResources().getDimensionPixelSize(
										R.dimen.head_height), null, false);
			}
    	}

		return convertView;
	}
	
	/**
	 * Caches a row's child views so that recycled rows skip findViewById.
	 */
	public static class SoveViewHolder{
		ImageView headImg;
		TextView areaTv;
		TextView typeTv;
		TextView contentTv;
		TextView timeTv;
		TextView countTv;
	}

}
