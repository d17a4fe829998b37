/*
 * Handles the bind request's HTTP result: on success the response string goes to onBindResult, and
 * on failure a short retry toast appears.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.widget.Toast;

import com.renlalia.aframe.http.ApiResponse;

class WLYBindLTHttpCallback extends ApiResponse {
	final WLYBindLTActivity	activity;



	WLYBindLTHttpCallback(WLYBindLTActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data)
	{
		// The superclass handler runs before getStringData is read.
		super.onSuccess(data);
		activity.onBindResult(getStringData());
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg)
	{
		super.onError(t, errorNo, strMsg);
		Toast.makeText(activity.getApplicationContext(), "请求失败，请重试", Toast.LENGTH_SHORT).show();
	}
}
