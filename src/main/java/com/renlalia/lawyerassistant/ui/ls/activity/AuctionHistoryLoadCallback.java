/*
 * Updates the history screen after a load. A JSON body goes to handleHistoryList; then an empty
 * list shows the empty message and a non-empty one shows the content. An error only ends loading.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import com.renlalia.aframe.http.ApiResponse;

/**
 * 加载历史竞拍列表
 *
 */
class AuctionHistoryLoadCallback extends ApiResponse {
	final LSAuctionHistoryActivity activity;
	AuctionHistoryLoadCallback(LSAuctionHistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(Object data) {
		// 请求成功，更新UI
    	if(getJsonObject() != null) {
    		activity.handleHistoryList(getJsonObject());
    	}
    	// 更新状态
    	if(activity.historyItems.size() == 0) {
			activity.showEmptyState("您当前还没有参加过竞拍！");
		} else {
    	activity.showContent();
		}
	}
	
	@Override
	public void onError(Throwable t, int errorNo, String strMsg ) {
		activity.onLoadComplete();
	}
	
}
