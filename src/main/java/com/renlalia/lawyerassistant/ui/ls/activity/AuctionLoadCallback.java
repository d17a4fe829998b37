/*
 * Refreshes the auction list screen. A JSON body goes to handleAuctionList; then an empty list
 * shows the empty message and a non-empty one shows the content. An error shows the response's
 * message as a load error.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import com.renlalia.aframe.http.ApiResponse;

class AuctionLoadCallback extends ApiResponse {
	final LSAuctionActivity activity;
	AuctionLoadCallback(LSAuctionActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(Object data) {
		// 请求成功，更新UI
    	if(getJsonObject() != null) {
    		activity.handleAuctionList(getJsonObject());
    	}
    	// 更新状态
    	if(activity.auctionItems.size() == 0) {
			activity.showEmptyState("当前还没有新的竞拍消息！");
		} else {
    	activity.showContent();
		}
	}
	
	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		activity.showLoadError(getMessage());
	} 
    
}
