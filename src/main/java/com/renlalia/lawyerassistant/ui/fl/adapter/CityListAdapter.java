/*
 * Adapts a list of PublicSkill entries to list rows that show one label and an indicator image.
 * getView reuses rows by keeping a holder of view references in each row's tag. It picks the label
 * from the entry's grade and shows the image only when the entry has children. A null list behaves
 * as an empty one.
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
import com.renlalia.lawyerassistant.entity.PublicSkill;

import java.util.ArrayList;

public class CityListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<PublicSkill> items;
	private LayoutInflater inflater;

	public CityListAdapter(Context context, ArrayList<PublicSkill> items) {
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
		// Returns null only when the list itself is null; a non-null list throws on an
		// out-of-range position.
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids cannot tell entries apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder holder;
		if (convertView == null) {
			holder = new CityViewHolder();
			// Passing the parent with false applies the parent's layout params from the XML
			// without attaching the row, which the list does itself.
			convertView = inflater.inflate(R.layout.fl_questioncity_listitem,
					parent, false);

			holder.cityText = (TextView) convertView
					.findViewById(R.id.listitem_city_tv);
			holder.cityImage = (ImageView) convertView
					.findViewById(R.id.listitem_city_img);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}
		PublicSkill item = (PublicSkill) getItem(position);
		if (item != null) {
			// These null checks let the adapter work with a row layout that lacks either view.
			if (holder.cityText != null) {
				// Top-level entries show sort1, lower levels show sort2
				holder.cityText.setText(StringUtils.orEmpty(item.getGrade().equals("1") ? item.getSort1() : item.getSort2()));
			}
			if(holder.cityImage != null) {
				// Example: an entry whose getChilds has 3 elements shows the image; a null or
				// empty list sets GONE, which also frees the image's space in the row.
				if (item.getChilds() != null && item.getChilds().size() > 0) {
					holder.cityImage.setVisibility(View.VISIBLE);
				} else {
					holder.cityImage.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	private class CityViewHolder {
		public TextView cityText;
		public ImageView cityImage;
	}


}
