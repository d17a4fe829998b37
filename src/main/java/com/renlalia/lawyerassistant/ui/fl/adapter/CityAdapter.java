/*
 * Shows region entries in a list. Each row displays the province, city or county-level name chosen
 * by the entry's grade, plus an icon that appears only when the entry has no city name.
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
import com.renlalia.lawyerassistant.entity.City;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<City> cities;
	public CityAdapter(Context context, ArrayList<City> cities) {
		this.context = context;
		this.cities = cities;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return cities == null ? 0 : cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities == null ? null : cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder viewHolder;
		// A view is inflated with parent and attachToRoot false, so the layout params from the XML
		// apply. The holder is cached in the tag.
		if(convertView == null) {
			viewHolder = new CityViewHolder();
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.fl_questioncity_listitem, parent, false);
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.listitem_city_tv);
			viewHolder.iconView = (ImageView)convertView.findViewById(R.id.listitem_city_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CityViewHolder)convertView.getTag();
		}
		
		City city = (City)getItem(position);
		if(city != null) {
			if(viewHolder.nameView != null) {
				String cityName = "";
				// Grade 0 shows the province, 1 the city, and 2 getCountry(). Any other grade
				// shows an empty name.
				switch (city.getGrade()) {
				case 0:
					cityName = city.getProvince();
					break;
				case 1:
					cityName = city.getCity();
					break;
				case 2:
					cityName = city.getCountry();
					break;
				default:
					break;
				}
				viewHolder.nameView.setText(StringUtils.nullToEmpty(cityName));
			}
			
			if(viewHolder.iconView != null) {
				// The icon is hidden when the city name is non-empty. For example, a
				// province-level entry with an empty city shows the icon.
				if(StringUtils.nullToEmpty(city.getCity()).length()>0) {
					viewHolder.iconView.setVisibility(View.GONE);
				} else {
					viewHolder.iconView.setVisibility(View.VISIBLE);
				}
			}
		}
		return convertView;
	}
	
	private class CityViewHolder {
		public TextView nameView;
		public ImageView iconView;
	}

}
