/*
 * Parses a loaded region list into the activity and caches its JSON in preferences. A missing
 * array or an error ends loading through onLoadComplete.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.util.PrefsUtils;

class AskCityLoadCallback extends ApiResponse {
	final LSAskCityActivity activity;
	AskCityLoadCallback(LSAskCityActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(Object data) {
		if(getJsonArray() != null) {
			activity.parseCities(getJsonArray());
			String sharedName = "";
			// The cache key follows the level: no current city gives "province_json", a non-blank
			// city name gives "country_json", and a province-only entry gives its id plus
			// "_city_json", so id 11 yields "11_city_json".
			if(activity.currentCity == null) {
				sharedName = "province_json";
			} else if(activity.currentCity.getCity() != null && activity.currentCity.getCity().trim().length() > 0) {
				sharedName = "country_json"; 
			} else if(activity.currentCity.getProvince() != null && activity.currentCity.getProvince().trim().length() > 0) {
				sharedName = activity.currentCity.getId() + "_city_json"; 
			}
			PrefsUtils.putString(activity.self, sharedName, getJsonArray().toString());
		} else {
			activity.onLoadComplete();
		}
	}
	// 加载失败
	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		activity.onLoadComplete();
	}
	
}
