/*
 * Adapts the activity's cityList, a list of string maps, to a list view: each row is a centered
 * grey TextView showing the map's "city" entry, and an item's position doubles as its id.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;

/** 城市的适配器. */
class CityAdapter extends BaseAdapter {
	final FLGetCityActivityV2 activity;
	CityAdapter(FLGetCityActivityV2 flGetCityActivityV2) {
		activity = flGetCityActivityV2;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		// Rows are recycled: a TextView is built and styled only when there is no convertView to
		// reuse, so later calls for a position only replace the text.
		if (convertView == null) {
			textView = new TextView(activity);
			textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(activity.getResources().getColor(R.color.text_grey_color));
		} else {
			textView = (TextView) convertView;
		}
		textView.setText(activity.cityList.get(position).get("city"));
		return textView;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public Object getItem(int arg0) {
		return activity.cityList.get(arg0);
	}

	@Override
	public int getCount() {
		return activity.cityList.size();
	}

}
