/*
 * Carries the login credentials through the request so that WXLoginActivity can save them on
 * success; a failure switches the screen into captcha mode and shows the reason.
 */
package com.renlalia.lawyerassistant.ui.wx.activity;

import android.view.View;

import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.api.JsonResponseHandler;

class LoginCallback extends JsonResponseHandler {
	final WXLoginActivity activity;
	private final String username;
	private final String password;

	LoginCallback(WXLoginActivity activity, String username, String password) {
		super();
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onSuccess(Object pT) {
		activity.handleLoginResult(getJson(), username, password);
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		if (activity.findViewById(R.id.vcode_lt).getVisibility() == View.GONE)
			activity.findViewById(R.id.vcode_lt).setVisibility(View.VISIBLE);
		// lastUsername must be set before refreshCaptcha runs, because the captcha URL is built
		// from it.
		activity.lastUsername = username;
		activity.refreshCaptcha();
		// Falls back to the response body when the error message is null or empty.
		Dialogs.showMessage(activity.activity, strMsg != null && strMsg.length() > 0 ? strMsg : getBody());
	}
}
