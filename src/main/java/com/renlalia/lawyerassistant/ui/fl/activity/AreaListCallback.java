/*
 * Saves a fetched area list in preferences and passes it to the screen, or shows the server
 * message when the reply carries no array.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.util.PrefsUtils;

/**
 * Reply with one level of areas for FLGetCityActivity: kept under the key loadCityList reads for
 * that level, then shown.
 */
class AreaListCallback extends ApiResponse {
	final FLGetCityActivity activity;

	AreaListCallback(FLGetCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data) {
		if (getJsonArray() == null) {
			activity.showLoadError(getMessage());
			return;
		}
		// With no selection this is the top level; a selection with a non-blank city name uses
		// country_json; a province with a blank name is keyed by its id, so id 12 gives
		// "12_city_json".
		String key = "province_json";
		if (activity.selectedCity != null) {
			if (activity.selectedCity.getCity() != null && activity.selectedCity.getCity().trim().length() > 0) {
				key = "country_json";
			} else {
				key = activity.selectedCity.getId() + "_city_json";
			}
		}
		PrefsUtils.putString(activity, key, getJsonArray().toString());
		activity.fillCities(getJsonArray());
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		activity.showLoadError(getMessage());
	}
}
