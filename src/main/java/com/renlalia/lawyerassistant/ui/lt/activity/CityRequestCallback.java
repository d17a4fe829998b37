/*
 * On success, caches the city array as a string under "lt_city_json" and has the activity show it;
 * a missing array or any error shows the load error instead.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import com.renlalia.aframe.util.PrefsUtils;
import com.renlalia.aframe.http.ApiResponse;

class CityRequestCallback extends ApiResponse {
	final LTGetCityActivity activity;

	CityRequestCallback(LTGetCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object t) {
		if (getJsonArray() == null) {
			activity.showLoadError(null);
		} else {
			activity.cityJson = getJsonArray().toString();
			PrefsUtils.putString(activity.self, "lt_city_json",
					activity.cityJson);
			activity.showCityJson();
		}
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		activity.showLoadError(null);
	}
}
