/*
 * Binds a list of City entries to rows that show a place name and a status icon. The name comes
 * from the province, city or country field, chosen by the entry's grade. The icon has three
 * states: a spinning load icon while the entry is loading, a select icon when its id is in
 * selectedIds, and otherwise a forward icon that is hidden for rows with a city name. Replacing
 * the selection with setSelectedIds affects rows only as they are next bound through getView.
 */
package com.renlalia.lawyerassistant.ui.fl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.entity.City;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class CityAdapter2 extends BaseAdapter {

	private Context context;
	private ArrayList<City> cities;
	/**
	 * Ids that get the select icon; isSelected scans this list each time a non-loading row is
	 * bound, and setSelectedIds swaps the whole list.
	 */
	private ArrayList<String> selectedIds;
	
	public CityAdapter2(Context context, ArrayList<City> cities, ArrayList<String> selectedIds) {
		super();
		this.context = context;
		this.cities = cities;
		this.selectedIds = selectedIds;
	}

	public void setSelectedIds (ArrayList<String> selectedIds){
		this.selectedIds = selectedIds;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		if(cities != null){
			return cities.size();
		}
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		if(cities != null){
			return cities.get(position);
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Each row is inflated once and its child views are cached in a ViewHolder tag, so a
		// recycled convertView keeps stale text, icons and animation, and every field below is
		// rewritten on each bind.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fl_questioncity_listitem, parent, false);
			holder.cityTv = (TextView)convertView.findViewById(R.id.listitem_city_tv);
			holder.cityImg = (ImageView)convertView.findViewById(R.id.listitem_city_img);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		City city = (City)getItem(position);
		if(city != null){
			if(holder.cityTv != null){
				String name = "";
				// The grade picks the field: 0 uses the province, 1 the city and 2 the country, so
				// a grade-1 entry shows getCity(); any other grade leaves the text empty.
				switch(city.getGrade()){
				case 0:
					name = city.getProvince();
					break;
				case 1:
					name = city.getCity();
					break;
				case 2:
					name = city.getCountry();
					break;
				}
				holder.cityTv.setText(StringUtils.nullToEmpty(name));
			}
			if(holder.cityImg != null){
				if(city.isIsload()){
					// Visibility is set here because a recycled row may still be GONE from the
					// forward-icon branch below.
					holder.cityImg.setVisibility(View.VISIBLE);
					// The rotate animation is built once per holder, with a linear interpolator
					// for a steady spin, and is reused on later loading binds of the same view.
					if(holder.loadAnimation == null){
						holder.loadAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_reflash);
						LinearInterpolator lin = new LinearInterpolator();
						holder.loadAnimation.setInterpolator(lin);
					}
					holder.cityImg.setImageResource(R.drawable.load_icon);
					holder.cityImg.setAnimation(holder.loadAnimation);
		            holder.cityImg.startAnimation(holder.loadAnimation);
				}else{
					// Stops a spinner left over from the last time this recycled view showed a
					// loading row.
					if(holder.cityImg.getAnimation() != null){
						holder.cityImg.clearAnimation();
					}
					if(isSelected(city.getId())){
						holder.cityImg.setVisibility(View.VISIBLE);
						holder.cityImg.setImageResource(R.drawable.select_icon);
					}else{
						// The forward icon shows only when the city field is null or empty; a row
						// with a non-empty city name hides it.
						holder.cityImg.setImageResource(R.drawable.goto_icon);
						if(StringUtils.nullToEmpty(city.getCity()).length() > 0){ //城市
							holder.cityImg.setVisibility(View.GONE);
						}else{
							holder.cityImg.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
		return convertView;
	}

	/**
	 * Linear scan using String.equals on each stored id; an empty list or a null id yields false.
	 */
	private boolean isSelected(String id){
		boolean selected = false;
		for(int i = 0; i < selectedIds.size(); i++){
			if(selectedIds.get(i).equals(id)){
				selected = true;
				break;
			}
		}
		return selected;
	}
	
	private class ViewHolder{
		public TextView cityTv;
		public ImageView cityImg;
		private Animation loadAnimation;
	}
}
