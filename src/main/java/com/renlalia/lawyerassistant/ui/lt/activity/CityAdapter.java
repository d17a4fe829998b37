/*
 * Feeds LTGetCityActivityV2's hotCities list to a list view, showing each entry's "city" value as
 * centred grey text. Rows are read straight from the activity's list, so the adapter must be
 * notified whenever that list changes.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;

class CityAdapter extends BaseAdapter {
	final LTGetCityActivityV2 activity;

	CityAdapter(LTGetCityActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView city;
		// A new TextView is built only when no recycled view is given; a recycled view is cast
		// back to TextView, so it must be one made here.
		if (convertView == null) {
			city = new TextView(activity);
			city.setLayoutParams(new AbsListView.LayoutParams(
					android.widget.AbsListView.LayoutParams.MATCH_PARENT,
					android.widget.AbsListView.LayoutParams.WRAP_CONTENT));
			city.setGravity(Gravity.CENTER);
			city.setTextColor(activity.getResources().getColor(
					R.color.text_grey_color));
		} else {
			city = (TextView) convertView;
		}
		city.setText(activity.hotCities.get(position).get("city"));
		return city;
	}

	@Override
	public long getItemId(int arg0) {
		// The row id is simply the position.
		return arg0;
	}

	@Override
	public Object getItem(int arg0) {
		return activity.hotCities.get(arg0);
	}

	@Override
	public int getCount() {
		return activity.hotCities.size();
	}
}
