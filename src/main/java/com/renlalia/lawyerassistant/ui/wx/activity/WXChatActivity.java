/*
 * Chat screen with one WeChat follower, who arrives as a serializable WXFans extra. initTitleBar
 * does the setup: it reads the follower, builds a MessageAdapter over the shared messages list,
 * registers with WXMsgDialog and requests the conversation through WeixinApi.openSingleSendPage.
 * handleMessage replaces the list with the parsed server messages. sendMsg appends a pending
 * message at once and then posts it, handing that message to ChatSendCallback as user data.
 * refresh and onRefreshHook reload the conversation.
 */
package com.renlalia.lawyerassistant.ui.wx.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renlalia.aframe.json.JsonUtils;
import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.JsonResponseHandler;
import com.renlalia.lawyerassistant.api.WeixinApi;
import com.renlalia.lawyerassistant.constants.AppConstants;
import com.renlalia.lawyerassistant.entity.WXFans;
import com.renlalia.lawyerassistant.entity.WXMessage;
import com.renlalia.lawyerassistant.ui.activity.ChatBaseActivity;
import com.renlalia.lawyerassistant.ui.wx.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WXChatActivity extends ChatBaseActivity implements MessageView {
	WXChatActivity activity;

	/**
	 * Shared by reference with messageAdapter, so changing this list and calling
	 * notifyDataSetChanged redraws the rows.
	 */
	ArrayList<WXMessage> messages = null;
	MessageAdapter messageAdapter;
	private WXFans fans;

	public static void start(Activity activity, WXFans fans, int requestCode) {
		Intent intent = new Intent(activity, WXChatActivity.class);
		intent.putExtra("fans", fans);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Looks up the session token through the activity field set in initTitleBar. The small and
	 * large URLs differ only in the mode parameter.
	 */
	public String getSmallImageUrl(long msgId) {
		StringBuilder builder = new StringBuilder(AppConstants.weixinUrl);
		builder.append("/cgi-bin/getimgdata?token=").append(UserSession.getWxUser(activity).getToken());
		builder.append("&msgid=").append(msgId).append("&mode=small&source=&fileId=0");
		return builder.toString();
	}

	public String getLargeImageUrl(long msgId) {
		StringBuilder builder = new StringBuilder(AppConstants.weixinUrl);
		builder.append("/cgi-bin/getimgdata?token=").append(UserSession.getWxUser(activity).getToken());
		builder.append("&msgid=").append(msgId).append("&mode=large&source=&fileId=0");
		return builder.toString();
	}

	public String getVoiceUrl(long msgId) {
		StringBuilder builder = new StringBuilder(AppConstants.weixinUrl);
		builder.append("/cgi-bin/getvoicedata?msgid=").append(msgId);
		builder.append("&fileid=&token=").append(UserSession.getWxUser(activity).getToken());
		builder.append("&lang=zh_CN");
		return builder.toString();
	}

	public void onNewMessage() {
	}

	@Override
	public void onRefreshHook() {
		loadMessages();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		setBottomVisible(true);
		activity = this;
		Intent intent = getIntent();
		// initAdapter and loadMessages dereference fans, so the activity relies on the extra put
		// in by start.
		if (intent.hasExtra("fans"))
			fans = (WXFans) intent.getSerializableExtra("fans");
		initAdapter();
		WXMsgDialog.getInstance().register(this);
		loadMessages();
	}

	@Override
	protected void onDestroy() {
		WXMsgDialog.getInstance().unregister(this);
		super.onDestroy();
	}

	/**
	 * Empty input sends nothing and shows a toast asking for reply content. Otherwise the text is
	 * posted and the input is cleared.
	 */
	@Override
	public void sendMsg(View v) {
		if (getInputText().length() > 0) {
			sendMsg(getInputText());
			clearInput();
		} else {
			Dialogs.showToast(activity, "请输入回复内容");
		}
	}

	private void initAdapter() {
		setTitle(fans.getNick_name());
		messages = new ArrayList<WXMessage>();
		messageAdapter = new MessageAdapter(activity, fans, messages);
		messageAdapter.setFriendHeadUrl(
				new StringBuffer(AppConstants.weixinUrl).append("/misc/getheadimg?token=").append(UserSession.getWxUser(activity).getToken()).append("&fakeid=")
						.append(fans.getFake_id()).toString());
		messageAdapter.setSelfHeadUrl(new StringBuffer(AppConstants.weixinUrl).append("/misc/getheadimg?token=").append(UserSession.getWxUser(activity).getToken())
				.append("&fakeid=").append(UserSession.getWxUser(activity).getFake_id()).toString());
		setListAdapter(messageAdapter);
	}

	public void onListScroll(int visibleItemCount, int totalItemCount) {
	}

	private void loadMessages() {
		WeixinApi.openSingleSendPage(UserSession.getWxUser(activity).getToken(), fans.getFake_id(), new ChatLoadCallback(this), activity, null);

	}

	void handleMessage(JSONObject data) {
		JSONObject page_info = null;
		if (data != null) {
			try {
				// The messages sit at page_info.msg_items.msg_item, where msg_item is read as a
				// string holding a JSON array. A missing key at any level leaves the list
				// untouched.
				page_info = data.has("page_info") ? data.getJSONObject("page_info") : null;
				if (page_info != null) {
					JSONObject msg_items = page_info.has("msg_items") ? page_info.getJSONObject("msg_items") : null;
					if (msg_items != null) {
						String msg_item = !msg_items.has("msg_item") ? null : msg_items.getString("msg_item");
						if (msg_item != null) {
							ArrayList<WXMessage> msgList = (ArrayList<WXMessage>) JsonUtils.parseArray(msg_item, WXMessage.class);
							// An empty array keeps the current messages, including pending sent
							// ones. A non-empty array is passed to WXMessage.compare and then
							// replaces the whole list.
							if (msgList.size() > 0) {
								WXMessage.compare(msgList);
								messages.clear();
								messages.addAll(msgList);
							}
							messageAdapter.notifyDataSetChanged();
							
						}
					}
				}
			} catch (JSONException e) {
				// A malformed payload is only logged, and the list stays as it was.
				e.printStackTrace();
			}
		}
	}

	private void sendMsg(String content) {
		WXMessage msg = new WXMessage();
		msg.setContent(content);
		// The message is shown at once, before the request completes, with fakeid -1, id 0 and the
		// sending flag set.
		msg.setFakeid("-1");
		msg.setId(0);
		msg.setSending(true);
		// Stored in whole seconds, because MessageAdapter multiplies by 1000 when comparing times;
		// for example, 90500 ms becomes 90.
		msg.setDate_time(new Date().getTime() / 1000);
		msg.setType(1);
		messages.add(msg);
		messageAdapter.notifyDataSetChanged();
		JsonResponseHandler callback = new ChatSendCallback(this);
		// The pending message travels with the callback as its user data.
		callback.setUserData(msg);
		WeixinApi.sendMsg(UserSession.getWxUser(activity).getToken(), fans.getFake_id(), content, 1, callback, activity, null);

	}

	@Override
	public void refresh() {
		loadMessages();
	}

	@Override
	public void showToast(String message) {

	}

	@Override
	public void onLoadStart() {

	}

	@Override
	public void onLoadEnd() {

	}

	@Override
	public void loginOut() {
	}
}
