/*
 * Passes the push SDK's operation result to TinyLawMainActivity's tokenMessage: what 0 with the
 * data on success, what 1 with the data on failure.
 */
package com.renlalia.lawyerassistant.ui.activity;

import com.tencent.android.tpush.XGIOperateCallback;

class XGPushCallback implements XGIOperateCallback {
	final TinyLawMainActivity	activity;



	XGPushCallback(TinyLawMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data, int flag)
	{
		// A Message can be sent only once, so tokenMessage must be a fresh Message for each
		// callback; errCode and msg are not passed on.
		activity.tokenMessage.what = 0;
		activity.tokenMessage.obj = data;
		activity.tokenMessage.sendToTarget();
	}

	@Override
	public void onFail(Object data, int errCode, String msg)
	{
		activity.tokenMessage.what = 1;
		activity.tokenMessage.obj = data;
		activity.tokenMessage.sendToTarget();
	}
}
