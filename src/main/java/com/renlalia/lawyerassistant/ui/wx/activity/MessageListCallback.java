/*
 * Reply handler made by WXMsgDialog.requestMessages. Its onLoadEnd calls close the onLoadStart
 * each view received before the request, on success and on error alike.
 */
package com.renlalia.lawyerassistant.ui.wx.activity;

import android.content.Context;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.json.JsonUtils;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.JsonResponseHandler;
import com.renlalia.lawyerassistant.database.WXMessageCache;
import com.renlalia.lawyerassistant.entity.WXMessage;
import com.renlalia.lawyerassistant.entity.WXUser;

import java.util.List;

import org.json.JSONObject;

/**
 * 消息列表的返回：每条消息存入缓存，记下公众号的 fake_id，然后刷新登记的界面。出错时也刷新。
 */
class MessageListCallback extends JsonResponseHandler {
	final WXMsgDialog dialog;
	final Context context;

	MessageListCallback(WXMsgDialog dialog, Context context) {
		super();
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onSuccess(Object pT) {
		JSONObject json = getJson();
		WXUser user = UserSession.getWxUser(context);
		// Without a body or a signed-in account nothing is stored, but the views are still told
		// that loading ended.
		if (json != null && user != null) {
			try {
				JSONObject msg_items = json.has("msg_items") ? json.getJSONObject("msg_items") : null;
				if (msg_items != null && msg_items.has("msg_item")) {
					// msg_item is read as a string and parsed as a list of WXMessage.
					List<WXMessage> msgList = JsonUtils.parseArray(msg_items.getString("msg_item"), WXMessage.class);
					for (WXMessage m : msgList) {
						// Each message is saved along with the account name passed to the cache.
						WXMessageCache.create().addNewMsg(m, user.getName());
					}
				}
				JSONObject user_info = json.has("user_info") ? json.getJSONObject("user_info") : null;
				if (user_info != null && user_info.has("fake_id")) {
					UserSession.saveFakeId(user_info.getString("fake_id"), context);
				}
			} catch (Exception e) {
				// Any error while parsing or storing is only logged; the views below are still
				// refreshed.
				AppLog.infoWithException("加载公众号消息", e);
			}
		}
		for (MessageView view : dialog.views()) {
			view.onLoadEnd();
			view.refresh();
		}
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		// The base handler runs first; then each view shows strMsg before it ends loading.
		super.onError(t, errorNo, strMsg);
		for (MessageView view : dialog.views()) {
			view.showToast(strMsg);
			view.onLoadEnd();
			view.refresh();
		}
	}
}
