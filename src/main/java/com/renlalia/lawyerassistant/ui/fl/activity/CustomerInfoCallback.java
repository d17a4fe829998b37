/*
 * Passes a successful response's JSON object to the activity's showCustomerInfo; on failure it
 * shows the response message in a dialog on the activity's activity field.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

class CustomerInfoCallback extends ApiResponse {
	final FLCustomerInfoActivity activity;

	CustomerInfoCallback(FLCustomerInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data) {
		activity.showCustomerInfo(getJsonObject());
	}
	@Override
	public void onError(Throwable t , int errorNo, String strMsg) {
		Dialogs.showMessage(activity.activity, getMessage());
	}
}
