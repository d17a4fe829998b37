/*
 * Acts on the password check reply. "0" reopens the input dialog with an error prompt, "1" submits
 * the application, and any other reply does nothing.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

// 校验密码，根据结果进入下一步
class AuctionPasswordCallback extends ApiResponse {
	final LSAuctionInfoActivity activity;
	/**
	 * The entered password is kept so it can be passed unchanged to submitApplication once the
	 * reply is "1".
	 */
	private final String password;
	AuctionPasswordCallback(LSAuctionInfoActivity activity, String password) {
		this.activity = activity;
		this.password = password;
	}
	@Override
	public void onSuccess(Object data) {
		if("0".equals(getStringData())) {// 密码错误，继续显示输入密码界面
			activity.showInputDialog("密码错误，请输入正确的密码");
		} else if("1".equals(getStringData())) {// 密码正确，继续提交申请
			activity.submitApplication(password);
		} 
	}
	
	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		Dialogs.showMessage(activity.activity, getMessage());
	}
	
}
