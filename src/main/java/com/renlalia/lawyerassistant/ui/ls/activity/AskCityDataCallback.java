/*
 * Receives the area-code array for the city picker and passes it to parseAreaCodes when present; a
 * missing array is ignored, and an error shows the response's getMessage() text in a dialog.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

class AskCityDataCallback extends ApiResponse {
	final LSAskCityActivity activity;
	AskCityDataCallback(LSAskCityActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(Object data) {
		if(getJsonArray() != null) {
			activity.parseAreaCodes(getJsonArray());
		}
	}
	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		Dialogs.showMessage(activity.self, getMessage());
	}
	
}
