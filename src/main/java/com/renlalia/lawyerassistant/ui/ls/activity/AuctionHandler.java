/*
 * Message handler for the auction list. A message whose what is 0x01 redraws the list adapter if
 * it exists; any other code only reaches the base handler.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.os.Handler;
import android.os.Message;

// 处理更新数据
class AuctionHandler extends Handler {
	final LSAuctionActivity activity;
	AuctionHandler(LSAuctionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		switch(msg.what) {
		case 0x01: // 刷新列表
			if(activity.adapter != null)
			activity.adapter.notifyDataSetChanged();
			break;
		}
			
		super.handleMessage(msg);
	}
	

}
