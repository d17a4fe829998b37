/*
 * Forwards a successful login reply's JSON object, with the captured user name and password, to
 * LoginActivity.handleLoginResult; on error it shows the response message or, when that is null, a
 * default login-failed text.
 */
package com.renlalia.lawyerassistant.ui.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

//登录响应处理器
class LoginResponseHandler extends ApiResponse{
	final LoginActivity loginActivity;
	//传入用户名和密码
	private final String userName;
	private final String password;
	LoginResponseHandler(LoginActivity loginActivity, String userName,
			String password) {
		super();
		this.loginActivity = loginActivity;
		this.userName = userName;
		this.password = password;
	}
	@Override
	public void onError(Throwable error, int code, String message) {
		Dialogs.showMessage(loginActivity.activity, getMessage() == null ? "登录失败" : getMessage());
	}
	@Override
	public void onSuccess(Object response) {
		loginActivity.handleLoginResult(getJsonObject(), userName,password);
	}
}
