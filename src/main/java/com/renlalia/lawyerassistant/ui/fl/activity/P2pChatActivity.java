/*
 * Shows a one-to-one consultation thread and sends the lawyer's replies. initTitleBar reads the
 * "repid" extra, builds the adapter over chats and requests the audit status through
 * ChatInfoCallback; loadData fetches the thread with listP2pTalking, whose P2pChatLoadCallback
 * hands the JSON to showChatDetail. That method rebuilds chats from the question, the optional
 * reply and the added messages, sorts them by time and refreshes the adapter. Sending appends a
 * pending Chat at once and posts the reply with repId and lastUid.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.util.StringUtils;
import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.avatar.AnalyticsHelper;
import com.renlalia.lawyerassistant.entity.Chat;
import com.renlalia.lawyerassistant.ui.fl.adapter.ChatAdapter;
import com.renlalia.lawyerassistant.ui.lt.activity.QuestionChatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class P2pChatActivity extends QuestionChatActivity {
	/**
	 * Set to this in initTitleBar and passed as the context to the UserSession and LawyerApi
	 * calls.
	 */
	P2pChatActivity activity;
	ChatAdapter adapter;
	ArrayList<Chat> chats = null;
	/**
	 * Chooses between the not-reply tip and the reply count in showChatDetail; it starts true and
	 * nothing in this class writes it.
	 */
	boolean canAnswer = true;
	private String repId;
	/**
	 * Uid of the question's asker, taken in showChatDetail and sent with every reply; null until a
	 * thread has been shown.
	 */
	private String lastUid;

	/**
	 * Launches the screen for a result from a fragment, passing the thread id under "repid".
	 */
	public static void start(Fragment fragment, String repId, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), P2pChatActivity.class);
		intent.putExtra("repid", repId);
		fragment.startActivityForResult(intent,requestCode);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		activity = this;
		Intent intent = getIntent();
		// Without the extra, repId stays null and is passed as is to the list and reply requests.
		if (intent.hasExtra("repid")) {
			repId = intent.getStringExtra("repid");
		}
		setupViews();
		loadChats();
	}

	@Override
	public void loadData() {loadChatDetail();
	}

	private void setupViews() {
		setTitleText("咨询详情");
		chats = new ArrayList<Chat>();
		adapter = new ChatAdapter(activity, chats);
		JSONObject userJsonObj = UserSession.getFindlawPersonInfo(activity);
		if (userJsonObj != null && !userJsonObj.isNull("photo")) {
			try {
				adapter.setSelfHeadUrl(userJsonObj.getString("photo"));
			} catch (JSONException e) {
				AppLog.info(e.toString());
			}
		}
		setAdapter(adapter);
		adapter.setResendListener(new ChatItemClickHandler(this));
	}

	private void loadChats() {
		// Runs only when the current user has cloud user info; the audit result goes to
		// ChatInfoCallback.
		if (UserSession.getUser(activity).getCloudUserInfo() != null) {
			LawyerApi.getIfAuditStatus(UserSession.getUser(activity).getCloudUserInfo().getFindlaw(), new ChatInfoCallback(this), activity, null);
		}
	}

	// listView加载记录数据
	final void loadChatDetail() {
		// The thread is requested only when the user, its cloud user info and the getFindlaw()
		// value all exist; otherwise nothing is loaded.
		if(UserSession.getUser(activity)!=null && UserSession.getUser(activity).getCloudUserInfo() != null && UserSession.getUser(activity).getCloudUserInfo().getFindlaw() != null){
			LawyerApi.listP2pTalking(UserSession.getUser(activity).getCloudUserInfo().getFindlaw(), repId, new P2pChatLoadCallback(this), activity, null);
		}
	}

	void showChatDetail(JSONObject root) {
		if (root == null) {
			showEmpty("该咨询已被屏蔽或删除");
		} else {
			try {
				// Clearing first makes each call a full rebuild, so a reload does not duplicate
				// entries.
				if (chats.size() > 0) {
					chats.clear();
				}
				Chat question = new Chat();
				// Question fields are read only when their keys are present, so a missing key
				// leaves that Chat field unset.
				if (root.has("leoid")) {
					question.setUid(root.getString("leoid"));
				}
				if (root.has("content")) {
					question.setContent(root.getString("content"));
				}
				if (root.has("regdate")) {
					question.setTime(root.getString("regdate"));
				}
				lastUid = question.getUid();
				chats.add(question);

				// The lawyer's reply is added only when repcon is non-blank after clean, and it is
				// always marked as sent by self.
				if (root.has("repcon")
						&& StringUtils.clean(root.getString("repcon")).length() > 0) {
					Chat repCon = new Chat();
					if (root.has("lawyerid")) {
						repCon.setUid(root.getString("lawyerid"));
					}
					if (root.has("repcon")) {
						repCon.setContent(root.getString("repcon"));
					}
					if (root.has("repdate")) {
						repCon.setTime(root.getString("repdate"));
					}
					repCon.setSendByself(true);
					chats.add(repCon);
				}

				if (root.has("addList")
						&& root.get("addList") instanceof JSONArray) {
					JSONArray addList = root.getJSONArray("addList");
					// 倒序插入
					for (int m = addList.length() - 1; m >= 0; m--) {
						// Each added message is marked as sent by self only when its uid equals
						// the current cloud user's uid.
						JSONObject info = (JSONObject) addList.get(m);
						Chat chat = new Chat();
						if (info.has("addcontent")) {
							chat.setContent(info.getString("addcontent"));
						}
						if (info.has("uid")) {
							chat.setUid(info.getString("uid"));
						}
						if (info.has("createtime")) {
							chat.setTime(info.getString("createtime"));
						}

						// 标识是否为当前用户发送
						chat.setSendByself(chat.getUid().equals(UserSession.getUser(activity).getCloudUserInfo().getUid()));

						chats.add(chat);
					}
				}

				// The comparator sets the final display order; since Collections.sort is stable,
				// the add order above only decides entries that compare equal.
				Collections.sort(chats, new ChatTimeComparator(this));
				if (adapter != null) {
					adapter.setChats(chats);
					adapter.notifyDataSetChanged();
				}

				// Accounts under audit get the not-reply tip instead of the reply count.
				if (!canAnswer) {
					showNotReplyTip("审核中的账号不能解答咨询，如有疑问请拨400-000-0000");
				} else {
					showReplyCount("");
				}
			} catch (Exception e) {
				AppLog.infoWithException("一对一咨询", e);
			}
			// Called whether or not the parsing above threw.
			showContent();
		}

	}

	/**
	 * The reply is shown before the request: it is appended as a pending Chat stamped in seconds
	 * (1700000000123 ms gives "1700000000"), and that same Chat is given to P2pChatSendCallback
	 * through setData.
	 */
	private void sendMsg(String s) {

		if (UserSession.getUser(activity) != null && UserSession.getUser(activity).getCloudUserInfo() != null && UserSession.getUser(activity).getCloudUserInfo().getFindlaw() != null) {
			AnalyticsHelper.trackEvent(getApplicationContext(), "找法回复一对一咨询");
			ApiResponse handler = new P2pChatSendCallback(this);

			// 显示在页面的数据
			Chat chat = new Chat();
			chat.setUid(UserSession.getUser(activity).getCloudUserInfo().getUid());
			chat.setTime(String.valueOf(new Date().getTime() / 1000));
			chat.setContent(s);
			chat.setIssending(true);
			chat.setSendByself(true);
			chats.add(chat);

			if (adapter != null)
				adapter.notifyDataSetChanged();

			handler.setData(chat);

			LawyerApi.replyP2p(UserSession.getUser(activity).getCloudUserInfo().getFindlaw(), repId, lastUid, s, handler, activity, null);
		}
	}

	@Override
	public void goBack(View v) {
		finish();
	}

	@Override
	public void sendMsg(View v) {

		// Empty input only shows a toast; otherwise the text is sent and the input box cleared.
		if (getInputText().length() > 0) {
			sendMsg(getInputText());

			clearInput();
		} else {
			Dialogs.showToast(activity, "请输入回复内容");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
