/*
 * Ends the public-account session once the logout request returns: it clears the stored WeChat
 * user, logs WXMsgDialog out, stops WXNewMsgService if it is running, and finishes WXInfoActivity
 * with RESULT_OK, which WXMessageActivity takes as its cue to close.
 */
package com.renlalia.lawyerassistant.ui.wx.activity;

import android.app.Activity;
import android.content.Intent;

import com.renlalia.aframe.util.PrefsUtils;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.JsonResponseHandler;
import com.renlalia.lawyerassistant.service.WXNewMsgService;

class LogoutCallback extends JsonResponseHandler {
	final WXInfoActivity activity;

	LogoutCallback(WXInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object pT) {
		UserSession.clearWxUser(activity.activity);
		WXMsgDialog.getInstance().loginOut();
		// The service is matched by its fully qualified class name as a string, so this string
		// must stay equal to WXNewMsgService's real name for the running service to be stopped.
		if (PrefsUtils.isServiceRunning(activity.activity, "com.renlalia.lawyerassistant.service.WXNewMsgService"))
			activity.stopService(new Intent(activity.activity, WXNewMsgService.class));
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		// A failed request still clears the local session and returns RESULT_OK, and logs out
		// locally as onSuccess does.
		UserSession.clearWxUser(activity.activity);
		WXMsgDialog.getInstance().loginOut();
		if (PrefsUtils.isServiceRunning(activity.activity, "com.renlalia.lawyerassistant.service.WXNewMsgService"))
			activity.stopService(new Intent(activity.activity, WXNewMsgService.class));
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
