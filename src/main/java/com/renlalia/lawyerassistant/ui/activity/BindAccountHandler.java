/*
 * Handles the reply to an account-bind request made from LoginBindUserAccountActivity. It keeps
 * the user name and password so that code "01" can go straight on to activity.login with them,
 * while "02" and "03" show a dialog, and any error shows the server message or a default text.
 */
package com.renlalia.lawyerassistant.ui.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

class BindAccountHandler extends ApiResponse {
	final LoginBindUserAccountActivity activity;
	
	//记录下用户名和密码
	private final String userName;
	private final String password;
	BindAccountHandler(LoginBindUserAccountActivity activity,
			String userName,
			String password) {
		super();
		this.activity = activity;
		this.userName = userName;
		this.password = password;
	}
	@Override
	public void onSuccess(Object response) {
		String code = getStringData();
		
		// Codes other than "01", "02" and "03" show no message at all.
		if (code.equals("01")) {
			activity.login(userName, password);

		} else if (code.equals("02")) {
			Dialogs.showMessage(activity.activity, "帐号密码验证错误");
		} else if (code.equals("03")) {
			Dialogs.showMessage(activity.activity, "绑定不成功，已经绑定过");
		}

	}
	@Override
	public void onError(Throwable error, int code, String message) {
		Dialogs.showMessage(activity.activity, getMessage() == null ? "登录失败"
				: getMessage());
	}
}
