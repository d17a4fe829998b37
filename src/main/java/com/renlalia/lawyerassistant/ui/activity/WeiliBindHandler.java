/*
 * Handles the reply to the cloud bind request that WeiliRegisterHandler sends after a successful
 * registration. Code "01" logs in with the user name and password held on the registering
 * activity, "02" and "03" show a dialog, and errors show the response message or a default text.
 */
package com.renlalia.lawyerassistant.ui.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

class WeiliBindHandler extends ApiResponse {

	final WeiliRegisterHandler parent;

	WeiliBindHandler(WeiliRegisterHandler parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onSuccess(Object response) {
		// Codes other than "01", "02" and "03" show no message.
		String code = getStringData();
		if (code.equals("01")) {
			parent.activity.login(parent.activity.username, parent.activity.password);
		} else if (code.equals("02")) {
			Dialogs.showMessage(parent.activity.activity, "帐号密码验证错误");
		} else if (code.equals("03")) {
			Dialogs.showMessage(parent.activity.activity, "绑定不成功，已经绑定过");
		}
	}

	@Override
	public void onError(Throwable error, int code, String message) {
		Dialogs.showMessage(parent.activity.activity, getMessage() == null ? "登录失败"
				: getMessage());
	}
}
