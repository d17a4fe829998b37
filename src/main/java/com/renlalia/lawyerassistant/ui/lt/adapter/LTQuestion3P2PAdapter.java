/*
 * Binds a list of LTQuestion3P2P items to ls_ask_listitem rows for a ListView. getView reuses
 * recycled rows through a QuestionViewHolder stored in the view tag, and fills in the area, sort,
 * title, ask time and the count view's visibility from the read flag. It then starts an avatar
 * load keyed by qid and by uid, or by leoid when uid is null. A null list counts as empty.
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
import com.renlalia.lawyerassistant.entity.LTQuestion3P2P;

import java.util.List;

public class LTQuestion3P2PAdapter extends BaseAdapter{
	private Context context;
	private List<LTQuestion3P2P> items;
	private LayoutInflater inflater;
	
	
	
	public LTQuestion3P2PAdapter(Context context, List<LTQuestion3P2P> items) {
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
		QuestionViewHolder holder = null;

		// Rows are inflated and their views looked up only when nothing is recycled. A recycled
		// row's tag is this adapter's holder, because every row comes from this branch.
		if (convertView == null) {
		    convertView = inflater
		            .inflate(R.layout.ls_ask_listitem, null);
		    holder = new QuestionViewHolder();
		    holder.headImg = (ImageView) convertView.findViewById(R.id.head_img);
		    holder.areaTv = (TextView) convertView.findViewById(R.id.area_tv);
		    holder.typeTv = (TextView) convertView.findViewById(R.id.type_tv);
		    holder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
		    holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
		    holder.countTv = (TextView) convertView.findViewById(R.id.count_tv);
		    
		    convertView.setTag(holder);
		} else {
		    holder = (QuestionViewHolder) convertView.getTag();
		}
		
		LTQuestion3P2P item = (LTQuestion3P2P)this.getItem(arg0);
		if(item != null){
			// A non-empty addr is shown first. Otherwise the province is shown, or the fixed
			// unknown-area text when the province is null. For example, addr "" with province null
			// gives the unknown-area text, while addr null with province "P" gives "P".
			holder.areaTv.setText(StringUtils.nullToEmpty(item.getAddr()).length() > 0 ? StringUtils.nullToEmpty(item.getAddr()) : (item.getProvince() == null ? "未知地区" : StringUtils.nullToEmpty(item.getProvince())));
			holder.typeTv.setText(StringUtils.nullToEmpty(item.getSort()));
			holder.contentTv.setText(StringUtils.nullToEmpty(item.getTitle()));
			holder.timeTv.setText(StringUtils.nullToEmpty(item.getAsktime()));
			// countTv is shown only for unread items. Both branches set it because a recycled row
			// keeps the previous item's visibility.
			holder.countTv.setVisibility(item.isRead() ? View.GONE : View.VISIBLE);
			// headImg is null if the layout lacks head_img. In that case no avatar load is
			// started.
			if (holder.headImg != null ) {
				AvatarLoader
						.getInstance(context)
						.loadAvatar(
								holder.headImg,
								item.getQid(),
								item.getUid() == null ? item.getLeoid() : item.getUid(),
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
	public static class QuestionViewHolder{
		ImageView headImg;
		TextView areaTv;
		TextView typeTv;
		TextView contentTv;
		TextView timeTv;
		TextView countTv;
	}

}
