/*
 * Forwards a successful login reply's JSON object, with the user name and password captured when
 * the request was made, to LoginWeiLiUserRegisterActivity.handleLoginResult; on error it shows the
 * response message or a default login-failed text.
 */
package com.renlalia.lawyerassistant.ui.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

class WeiliLoginHandler extends ApiResponse {
	final LoginWeiLiUserRegisterActivity activity;
	// 传入用户名和密码
	private final String userName;
	private final String password;

	WeiliLoginHandler(LoginWeiLiUserRegisterActivity activity,
			String userName, String password) {
		super();
		this.activity = activity;
		this.userName = userName;
		this.password = password;
	}

	@Override
	public void onSuccess(Object response) {
		activity.handleLoginResult(getJsonObject(), userName,password);
	}

	@Override
	public void onError(Throwable error, int code, String message) {
		Dialogs.showMessage(activity.activity, getMessage() == null ? "登录失败"
				: getMessage());
	}
}
