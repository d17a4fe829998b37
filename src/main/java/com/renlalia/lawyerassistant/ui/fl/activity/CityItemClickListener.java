/*
 * Reports a tapped city back through the activity's returnResult, passing the "id" and "city"
 * entries of the map at the tapped position in cityList.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener{
	final FLGetCityActivityV2 activity;
	CityItemClickListener(FLGetCityActivityV2 flGetCityActivityV2) {
		activity = flGetCityActivityV2;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		activity.returnResult(activity.cityList.get(position).get("id"), activity.cityList.get(position).get("city"));
	}
}
