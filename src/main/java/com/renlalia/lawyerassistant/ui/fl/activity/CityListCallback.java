/*
 * Receives the city list response, hands the JSON array to the activity's parseCities, then stores
 * the array's text under the "fl_city_json" preference key; an error only toasts the response
 * message.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.util.PrefsUtils;
import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

import org.json.JSONException;

class CityListCallback extends ApiResponse {
	final FLGetCityActivityV2 activity;

	CityListCallback(FLGetCityActivityV2 flGetCityActivityV2) {
		activity = flGetCityActivityV2;
	}

	@Override
	public void onSuccess(Object data) {
		try {
			activity.parseCities(getJsonArray());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PrefsUtils.putString(activity, "fl_city_json", getJsonArray().toString());
	}

	@Override
	public void onError(Throwable t , int errorNo, String strMsg) {
		Dialogs.showToast(activity, getMessage());
	}
}
