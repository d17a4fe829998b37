/*
 * Shows one consultation question and its reply thread, and lets the user send text replies to it.
 * Setup happens in initTitleBar: it reads the question id, the other party's uid and the channel
 * from the launch intent, gets an auth token for that channel, and builds the list. The thread and
 * the unread-count call go out only when a token exists. bindChatData rebuilds the shared chatList
 * from a response object, and sendMsg adds a pending row before posting the reply.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi2;
import com.renlalia.lawyerassistant.avatar.AnalyticsHelper;
import com.renlalia.lawyerassistant.constants.AppConstants;
import com.renlalia.lawyerassistant.entity.Chat;
import com.renlalia.lawyerassistant.ui.activity.ChatBaseActivity;
import com.renlalia.lawyerassistant.ui.fl.adapter.ChatAdapter;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LSAskChatActivity extends ChatBaseActivity {

	/**
	 * Set in initTitleBar and used as the Context for dialogs, adapters and API calls, so it is
	 * null until that method runs.
	 */
	private LSAskChatActivity self;

	ChatAdapter chatAdapter;

	/**
	 * Owned by this activity and handed to chatAdapter; it is cleared and refilled in place, so
	 * the adapter sees changes after notifyDataSetChanged.
	 */
	private ArrayList<Chat> chatList = null;
	private String channel;
	private String authToken = null;

	/**
	 * Set from the launch intent.
	 */
	String qid;
	/**
	 * Set from the intent, then replaced by the question author's uid in bindChatData; it decides
	 * which rows count as sent by self.
	 */
	private String toUid;

	/**
	 * Launches for a result, so the caller's onActivityResult receives requestCode when this
	 * screen closes.
	 */
	public static void start(Activity mSelf, String qid, String toUid,
			String channel, int requestCode) {
		Intent intent = new Intent(mSelf, LSAskChatActivity.class);
		intent.putExtra("qid", qid);
		intent.putExtra("toUid", toUid);
		intent.putExtra("channel", channel);
		mSelf.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		self = this;

		Intent intent = getIntent();
		if (intent.hasExtra("qid")) {
			qid = intent.getStringExtra("qid");
		}
		if (intent.hasExtra("toUid")) {
			toUid = intent.getStringExtra("toUid");
		}
		if (intent.hasExtra("channel")) {
			channel = intent.getStringExtra("channel");
		}
		// A null token leaves the list empty: the fetches below are skipped and a refresh goes to
		// loadEmpty.
		authToken = LSAskActivity.authToken(self, channel);
		initChatView();

		if (authToken != null) {
			fetchQuestion();
			fetchChats();
		}
	}

	@Override
	public void onRefreshHook() {
		if (authToken == null) {
			loadEmpty();
		} else {
			fetchChats();
		}
	}

	@Override
	public void sendMsg(View v) {
		// The length check uses the trimmed text, but the untrimmed text is sent, so "  hi " goes
		// out with its spaces.
		if (this.getInputText().trim().length() > 0) {
			this.sendMsg(this.getInputText());
			this.clearInput();
		} else {
			Dialogs.showMessage(self, "请输入回复内容");
		}
	}

	private void initChatView() {
		this.setTitle("咨询详情");
		this.chatList = new ArrayList<Chat>();

		chatAdapter = new ChatAdapter(self, this.chatList);
		this.setListAdapter(chatAdapter);

		JSONObject userInfo = null;
		// Only the exact channel "findlaw.cn" uses the Findlaw profile; any other value, null
		// included, uses the LS profile.
		if ("findlaw.cn".equals(channel)) {
			userInfo = UserSession.getFindlawPersonInfo(self);
		} else {
			userInfo = UserSession.getLsPersonInfo(self);
		}
		try {
			if (userInfo != null && userInfo.has("photo")
					&& StringUtils.toSafeString(userInfo.getString("photo")).length() > 0) {
				String photo = StringUtils.toSafeString(userInfo.getString("photo"));
				// Relative paths get the base URL in front, so "a/1.jpg" becomes photoBaseUrl +
				// "a/1.jpg"; any value containing "http" anywhere is used as it stands.
				if (photo.indexOf("http") == -1) {
					photo = AppConstants.photoBaseUrl + photo;
				}
				chatAdapter.setSelfHeadUrl(photo);
			}
		} catch (Exception e) {
			// On a JSON error the own avatar URL stays unset and the chat still loads.
			AppLog.infoWithException("移动咨询对话", e);
		}
	}

	boolean loaded;

	private void loadEmpty() {
	}

	/**
	 * A null argument changes nothing; otherwise the list is rebuilt from scratch, with the
	 * question first and the dialogue after it.
	 */
	void bindChatData(JSONObject chats) {
		if (chats != null) {
			chatList.clear();
			try {

				if (!chats.isNull("qustion")) {
					JSONObject qustion = chats.getJSONObject("qustion");
					if (qustion != null) {
						Chat chat = new Chat();
						chat.setId(qustion.isNull("id") ? "" : StringUtils
								.toSafeString(qustion.getString("id")));
						chat.setUid(qustion.isNull("uid") ? "" : StringUtils
								.toSafeString(qustion.getString("uid")));
						chat.setContent(qustion.isNull("content") ? ""
								: StringUtils.toSafeString(qustion.getString("content")));
						chat.setTime(qustion.isNull("createTime") ? ""
								: StringUtils.toSafeString(qustion
										.getString("createTime")));

						// This must run before the dialogue loop, because each dialogue row is
						// compared to toUid. If the question uid is "42", a row from "42" is shown
						// as the other side and a row from "7" as self.
						toUid = chat.getUid();

						chatList.add(chat);
					}
				}

				if (!chats.isNull("dialogue")) {
					JSONArray dialogues = chats.getJSONArray("dialogue");
					if (dialogues != null && dialogues.length() > 0) {
						for (int i = 0; i < dialogues.length(); i++) {
							JSONObject dialogue = dialogues.getJSONObject(i);
							if (dialogue != null) {
								Chat chat = new Chat();
								chat.setId(dialogue.isNull("id") ? ""
										: StringUtils.toSafeString(dialogue
												.getString("id")));
								chat.setUid(dialogue.isNull("fromUid") ? ""
										: StringUtils.toSafeString(dialogue
												.getString("fromUid")));
								// Dialogue text comes from the "voice" field, and its type from
								// "voiceType", which defaults to 0 when null.
								chat.setContent(dialogue.isNull("voice") ? ""
										: StringUtils.toSafeString(dialogue
												.getString("voice")));
								chat.setTime(dialogue.isNull("createTime") ? ""
										: StringUtils.toSafeString(dialogue
												.getString("createTime")));
								chat.setContenttype(dialogue
										.isNull("voiceType") ? 0 : StringUtils
										.toInt(dialogue.getString("voiceType")));
								chat.setSendByself(!chat.getUid().equals(toUid));
								chatList.add(chat);
							}
						}
					}
				}

				if (chatAdapter != null) {
					chatAdapter.notifyDataSetChanged();
				}

				setBottomVisible(true);

			} catch (JSONException e) {
				AppLog.infoWithException("移动咨询对话", e);
			} catch (Exception e) {
				AppLog.infoWithException("移动咨询对话", e);
			}
		}
	}

	private void fetchChats() {
		LawyerApi2.getDialogue(authToken, qid, toUid, new AskChatLoadCallback(
				this), self, null);
	}

	/**
	 * Calls setUnreadNum for this question and the other party, with AskChatReadCallback handling
	 * the reply.
	 */
	private void fetchQuestion() {
		LawyerApi2.setUnreadNum(authToken, qid, toUid,
				new AskChatReadCallback(this), self, null);
	}

	private void sendMsg(String msg) {
		AnalyticsHelper.trackEvent(getApplicationContext(), "好律师在线回复移动咨询");

		Chat chat = new Chat();
		// The time is stored in whole seconds, so 12345678 ms becomes "12345".
		chat.setTime(String.valueOf(new Date().getTime() / 1000));
		chat.setContent(msg);
		// The row is shown at once and marked as still sending; the same Chat object goes into the
		// callback through setData so the reply can update it.
		chat.setIssending(true);
		chat.setSendByself(true);
		this.chatList.add(chat);

		if (chatAdapter != null) {
			chatAdapter.notifyDataSetChanged();
		}

		ApiResponse callback = new AskChatSendCallback(this);
		callback.setData(chat);
		// The 0 argument goes out with every reply sent from this screen.
		LawyerApi2.replyQuestion(authToken, qid, toUid, msg, 0, callback, self,
				null);
	}
}
