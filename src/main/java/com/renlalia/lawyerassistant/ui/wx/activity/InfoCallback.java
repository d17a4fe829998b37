/*
 * Routes the account setting-page response into WXInfoActivity.showInfo; on failure it runs the
 * base handling and then shows the error message in a dialog rather than a toast.
 */
package com.renlalia.lawyerassistant.ui.wx.activity;

import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.api.JsonResponseHandler;

class InfoCallback extends JsonResponseHandler {
	final WXInfoActivity activity;

	InfoCallback(WXInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object pT) {
		activity.showInfo(getJson());
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		super.onError(t, errorNo, strMsg);
		Dialogs.showMessage(activity.activity, strMsg);
	}
}
