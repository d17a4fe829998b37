/*
 * On success, hands the returned JSON object, which may be null, to showInfo; on error, shows the
 * server message in a dialog.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

class CustomerInfoCallback extends ApiResponse {
	final LTCustomerInfoActivity activity;

	CustomerInfoCallback(LTCustomerInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object t) {
		activity.showInfo(getJsonObject());
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		Dialogs.showMessage(activity.activity, getMessage());
	}
}
