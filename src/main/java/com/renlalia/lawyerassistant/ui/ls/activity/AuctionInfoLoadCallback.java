/*
 * Binds loaded auction data into the info screen. It calls bindAuctionInfo while the activity's
 * finished flag is false and bindAuctionDetail once it is set; a missing body or an error shows a
 * dialog.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

/**
 * 加载竞拍详情
 *
 */
class AuctionInfoLoadCallback extends ApiResponse {
	final LSAuctionInfoActivity activity;
	AuctionInfoLoadCallback(LSAuctionInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(Object data) {
    	if(getJsonObject() != null) {
    		if(!activity.finished) {
    		activity.bindAuctionInfo(getJsonObject());
    		} else {
    		 // 请求成功，更新UI
    			activity.bindAuctionDetail(getJsonObject());
    			
    		}
    	} else {
    		Dialogs.showMessage(activity.activity, "加载数据失败...");
    	}
	}
	
	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		Dialogs.showMessage(activity.activity, getMessage());
	}
	
}
