/*
 * Runnable that asks the activity to locate again and then hides its search popup.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

class CityRefreshTask implements Runnable{
	final FLGetCityActivityV2 activity;
	CityRefreshTask(FLGetCityActivityV2 flGetCityActivityV2) {
		activity = flGetCityActivityV2;
	}
	@Override
	public void run() {
		activity.locate();
		activity.hideSearchPopup();
	}
}
