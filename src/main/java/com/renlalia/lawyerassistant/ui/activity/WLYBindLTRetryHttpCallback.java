/*
 * Handles a login request for the given account and password. Success passes the JSON body to
 * handleLoginResponse, and errors resend the same credentials up to a cap.
 */
package com.renlalia.lawyerassistant.ui.activity;

import com.renlalia.aframe.http.ApiResponse;

class WLYBindLTRetryHttpCallback extends ApiResponse {
	final WLYBindLTActivity	activity;

	private final String	account;

	private final String	password;



	WLYBindLTRetryHttpCallback(WLYBindLTActivity activity, String account, String password)
	{
		this.activity = activity;
		this.account = account;
		this.password = password;
	}

	@Override
	public void onSuccess(Object data)
	{
		activity.handleLoginResponse(getJsonObject(), account, password);
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg)
	{
		// The cap lives in the activity's shared retryCount: starting from 0, errors at counts 0
		// to 3 each send one more request, four retries in all. After that, errors are dropped
		// with no message.
		if (activity.retryCount < 4)
		{
			activity.retryCount++; activity.loginWithCredentials(account, password);
		}
	}
}
