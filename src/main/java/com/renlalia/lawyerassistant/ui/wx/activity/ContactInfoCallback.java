/*
 * Passes a contact-info response to WXContantInfoActivity.handleBottom; on failure it runs the
 * base handling, then toasts the error message, or the response body when that message is empty.
 */
package com.renlalia.lawyerassistant.ui.wx.activity;

import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.api.JsonResponseHandler;

class ContactInfoCallback extends JsonResponseHandler {
	final WXContantInfoActivity activity;

	ContactInfoCallback(WXContantInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object pT) {
		activity.handleBottom(getJson());
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		super.onError(t, errorNo, strMsg);
		Dialogs.showToast(activity.activity, "".equals(strMsg) ? getBody() : strMsg);
	}
}
