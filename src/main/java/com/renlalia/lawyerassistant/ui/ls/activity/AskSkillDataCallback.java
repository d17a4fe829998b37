/*
 * Receives the user's already selected skill ids as a JSON array and passes them to
 * parseSelectedSids. A missing array is ignored, and an error shows the response's getMessage()
 * text.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

class AskSkillDataCallback extends ApiResponse {
	final LSAskSkillActivity activity;
	AskSkillDataCallback(LSAskSkillActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(Object data) {
		if(getJsonArray() != null) {
			activity.parseSelectedSids(getJsonArray());
		}
	}
	
	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		Dialogs.showMessage(activity.self, getMessage());
	}
	
}
