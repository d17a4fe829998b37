/*
 * Handles the reply to a mark-as-read request for the activity's question. A "SUCC" body clears
 * the local unread count for that qid and broadcasts the change through EventDispatcher; a failure
 * is only logged.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.application.DataEvent;
import com.renlalia.lawyerassistant.application.EventDispatcher;

import java.util.HashMap;

class AskChatReadCallback extends ApiResponse {
	final LSAskChatActivity activity;
	AskChatReadCallback(LSAskChatActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(Object data) {
		if("SUCC".equals(getStringData())) {
			// The value returned for this qid is sent unchanged under key "num", next to the qid,
			// in the "updata_ask_num" event.
			int num = UserSession.removeUnreadByName(activity.qid);
			
			// 发送更新事件
			DataEvent dataEvent = new DataEvent();
			HashMap infoMap = new HashMap();
			infoMap.put("qid", activity.qid);
			infoMap.put("num", num);
			dataEvent.setKey("updata_ask_num");
			dataEvent.setObj(infoMap);
			EventDispatcher.dispatch(dataEvent);
		}
	}
	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		AppLog.info("设置已读失败：" + getMessage());
	}
}
