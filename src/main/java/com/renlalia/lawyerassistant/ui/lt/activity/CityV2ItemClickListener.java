/*
 * Returns the tapped hot city's "id" and "city" values through returnResult. There is no header
 * offset here: position indexes hotCities directly.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import android.view.View;
import android.widget.AdapterView;

class CityV2ItemClickListener implements AdapterView.OnItemClickListener {

	final LTGetCityActivityV2 activity;

	CityV2ItemClickListener(LTGetCityActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.returnResult(activity.hotCities.get(position).get("id"), activity.hotCities
				.get(position).get("city"));
	}
}
