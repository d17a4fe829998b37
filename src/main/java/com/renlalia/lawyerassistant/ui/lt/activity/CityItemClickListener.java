/*
 * Handles taps in LTGetCityActivity's list: a city with children opens another city picker on that
 * city, while a city without children is returned as the "city" result extra and the screen
 * closes.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renlalia.lawyerassistant.entity.City;

class CityItemClickListener implements AdapterView.OnItemClickListener {
	final LTGetCityActivity activity;

	CityItemClickListener(LTGetCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is ignored; position p picks cities[p - 1], so a tap at position 1 gives
		// cities[0].
		if (position <= 0 || position > activity.cities.size())
			return;
		City city = activity.cities.get(position - 1);
		if (city == null)
			return;
		if (city.getChilds() != null && city.getChilds().size() > 0) {
			LTGetCityActivity.start(activity.self, 0, city);
		} else {
			Intent data = new Intent();
			data.putExtra("city", city);
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		}
	}
}
