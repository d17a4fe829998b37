/*
 * Starts the location request on LTGetCityActivityV2, then hides its search popup.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

class CityV2LoadTask implements Runnable {
	final LTGetCityActivityV2 activity;

	CityV2LoadTask(LTGetCityActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestLocation();

		activity.hideSearchPopup();
	}
}
