/*
 * Settles a sent chat message. On both success and error, the Chat attached as response data, if
 * any, is marked as no longer sending, and the list adapter is redrawn.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.content.Intent;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.entity.Chat;

class AskChatSendCallback extends ApiResponse {
	final LSAskChatActivity activity;
	AskChatSendCallback(LSAskChatActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(Object data) {
		Chat chat = null;
		if(getData() != null && getData() instanceof Chat) {
			chat = (Chat) getData();
		}
		if(chat != null) {
			chat.setIssending(false);
		}
		// The loaded flag lets only the first positive numeric reply set RESULT_OK with the qid.
		// Later sends from the same activity skip this block.
		if(StringUtils.toInt(getStringData()) > 0  && !activity.loaded) {
			activity.loaded = true;
			
			Intent mIntent = new Intent();
			  mIntent.putExtra("qid", activity.qid);
			  activity.setResult(LSAskChatActivity.RESULT_OK, mIntent);
		}
		if(activity.chatAdapter != null) {
			activity.chatAdapter.notifyDataSetChanged();
		}
		
	
	}
	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		Chat chat = null;
		if(getData() != null && getData() instanceof Chat) {
			chat = (Chat) getData();
		}
		if(chat != null) {
			chat.setIssending(false);
		}
		if(activity.chatAdapter != null) {
			activity.chatAdapter.notifyDataSetChanged();
		}
	}
}
