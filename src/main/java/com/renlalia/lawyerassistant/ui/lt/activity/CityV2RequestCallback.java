/*
 * Passes the returned city array to parseCities and caches it under "lt_city_json"; a request
 * error only shows a toast with the server message.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import com.renlalia.aframe.util.PrefsUtils;
import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

import org.json.JSONException;

class CityV2RequestCallback extends ApiResponse {
	final LTGetCityActivityV2 activity;

	CityV2RequestCallback(LTGetCityActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object t) {
		try {
			activity.parseCities(getJsonArray());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The cache is written whenever the array is non-null, even if parsing threw a
		// JSONException.
		if (getJsonArray() != null) {
			PrefsUtils.putString(activity, "lt_city_json",
					getJsonArray().toString());
		}
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		Dialogs.showToast(activity, getMessage());
	}
}
