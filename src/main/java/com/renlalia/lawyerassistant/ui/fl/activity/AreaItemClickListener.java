/*
 * Turns a tap in the area list into navigation: only City rows act, and whether the row carries a
 * city name decides between opening a deeper picker and returning.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.entity.City;

/**
 * FLGetCityActivity's rows: a province (no city name, shown with the arrow) opens its cities; a
 * city is the result ("city").
 */
class AreaItemClickListener implements AdapterView.OnItemClickListener {
	final FLGetCityActivity activity;

	AreaItemClickListener(FLGetCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the adapter of the list skips its header row
		Object item = parent.getAdapter().getItem(position);
		if (!(item instanceof City)) {
			return;
		}
		City city = (City) item;
		// nullToEmpty lets a null city name take the same branch as an empty one.
		if (StringUtils.nullToEmpty(city.getCity()).length() == 0) {
			Intent intent = new Intent(activity, FLGetCityActivity.class);
			intent.putExtra("city", city);
			// Started for a result under request code 1, so the city picked in the nested picker
			// returns to this activity.
			activity.startActivityForResult(intent, 1);
		} else {
			activity.setResult(Activity.RESULT_OK, new Intent().putExtra("city", city));
			activity.finish();
		}
	}
}
