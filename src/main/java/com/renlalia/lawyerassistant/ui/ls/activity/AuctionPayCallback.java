/*
 * Acts on the payment-password query. "0" submits the application with a null password, "1" shows
 * the dialog asking for the payment password, and any other reply is ignored.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

// 根据查询结果直接提交申请或要求输入支付密码
class AuctionPayCallback extends ApiResponse {
	final LSAuctionInfoActivity activity;
	AuctionPayCallback(LSAuctionInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(Object data) {
		if("0".equals(getStringData())) {// 直接提交申请
			activity.submitApplication(null);
		} else if("1".equals(getStringData())) {// 显示输入密码界面
			activity.showInputDialog("请输入支付密码");
		} 
	}
	
	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		Dialogs.showMessage(activity.activity, getMessage());
	}
	
}
