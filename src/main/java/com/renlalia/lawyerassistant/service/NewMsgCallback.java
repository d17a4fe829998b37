/*
 * Handles the new-message count response for WXNewMsgService and re-arms the one-shot poll timer
 * first, on success and on error. A positive count shows the in-app dialog when the app is in
 * front, or otherwise a notification that opens SplashActivity.
 */
package com.renlalia.lawyerassistant.service;

import com.renlalia.lawyerassistant.api.JsonResponseHandler;
import com.renlalia.lawyerassistant.ui.activity.SplashActivity;
import com.renlalia.lawyerassistant.ui.wx.activity.WXLoginActivity;
import com.renlalia.lawyerassistant.ui.wx.activity.WXMsgDialog;

class NewMsgCallback extends JsonResponseHandler {
	final WXNewMsgService service;

	NewMsgCallback(WXNewMsgService service) {
		super();
		this.service = service;
	}

	@Override
	public void onSuccess(Object respond) {
		service.startPolling();
		try {
			// A missing key resets the shared count to 0; if reading the count throws, the
			// previous count is kept.
			WXNewMsgService.newMsgCount = this.getJson().has("newTotalMsgCount") ? this
					.getJson().getInt("newTotalMsgCount") : 0;
		} catch (Exception e) {
		}
		if (WXNewMsgService.newMsgCount > 0) {
			if (service.isAppOnTop(service.getApplicationContext())) {
				WXMsgDialog.getInstance().notifyNewMessages();
			} else {
				service.showNotification("您的微信公众号有"
						+ WXNewMsgService.newMsgCount + "条新的消息",
						SplashActivity.class);
			}
		}
	}

	@Override
	public void onError(Throwable error, int errorNo, String strMsg) {
		// restart polling
		service.startPolling();
		// A return code of -3 shows a notification that opens WXLoginActivity instead of a count.
		if (this.getRetCode() == -3) {
			service.showNotification("您的微信公众号身份已过期，如需提醒新消息，请点击重新登录",
					WXLoginActivity.class);
		}
	}

}
