/*
 * Shows a public or urgent consultation thread and posts the lawyer's replies. initTitleBar reads
 * the "qid" and "isurgen" extras, sets up the adapter over chats and requests the audit status
 * through PublicChatLoadCallback; loadData fetches the thread with listPublicTalking, whose
 * PublicChatInfoCallback passes the JSON to showChatDetail. That method rebuilds chats from the
 * question, its answers and each answer's follow-up questions, then sorts them with
 * ChatTimeComparator2. Replies are appended as pending entries and sent with questionId and
 * lastUid.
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
import com.renlalia.lawyerassistant.constants.AppConstants;
import com.renlalia.lawyerassistant.entity.Chat;
import com.renlalia.lawyerassistant.ui.fl.adapter.ChatAdapter;
import com.renlalia.lawyerassistant.ui.lt.activity.QuestionChatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询详情
 */
public class PublicChatActivity extends QuestionChatActivity {
	/**
	 * Set to this in initTitleBar and used as the context for UserSession and LawyerApi calls.
	 */
	PublicChatActivity activity;
	ChatAdapter adapter;
	ArrayList<Chat> chats = null;
	/**
	 * Picks the not-reply tip or the reply count once a question is shown; it starts true and
	 * nothing in this class writes it.
	 */
	boolean canAnswer = true;
	/**
	 * Uid of the question's asker, or "" when the question has none, sent with every reply; null
	 * until a question is shown.
	 */
	private String lastUid;
	private String questionId;
	/**
	 * Only selects which analytics event a reply records; false unless the "isurgen" extra says
	 * otherwise.
	 */
	private boolean isUrgent;

	/**
	 * Opens the thread for question id qid from a fragment.
	 */
	public static void start(Fragment fragment, String qid, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), PublicChatActivity.class);
		intent.putExtra("qid", qid);
		fragment.startActivity(intent);
	}

	/**
	 * Like start, but also passes isUrgent under "isurgen" so replies are tracked as urgent.
	 */
	public static void startUrgent(Fragment fragment, String qid, boolean isUrgent, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), PublicChatActivity.class);
		intent.putExtra("qid", qid);
		intent.putExtra("isurgen", isUrgent);
		fragment.startActivity(intent);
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
		// Missing extras leave questionId null and isUrgent false.
		if (intent != null) {
			if (intent.hasExtra("qid")) {
				questionId = intent.getStringExtra("qid");
			}
			if (intent.hasExtra("isurgen")) {
				isUrgent = intent.getBooleanExtra("isurgen", false);
			}
		}

		setupViews();
		loadChats();
	}

	@Override
	public void loadData() {
		loadChatDetail();
	}

	/** 加载咨询详情界面 */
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
		adapter.setResendListener(new PublicChatItemClickListener(this));
	}

	private void loadChats() {
		// Runs only when the current user has cloud user info; the audit result goes to
		// PublicChatLoadCallback.
		if (UserSession.getUser(activity).getCloudUserInfo() != null) {
			LawyerApi.getIfAuditStatus(UserSession.getUser(activity).getCloudUserInfo().getFindlaw(), new PublicChatLoadCallback(this), activity, null);
		}
	}

	final void loadChatDetail() {
		// The thread is requested only when the user, its cloud user info and the getFindlaw()
		// value all exist.
		if (UserSession.getUser(activity) != null && UserSession.getUser(activity).getCloudUserInfo() != null && UserSession.getUser(activity).getCloudUserInfo().getFindlaw() != null){
			LawyerApi.listPublicTalking(questionId,UserSession.getUser(activity).getCloudUserInfo().getFindlaw(), new PublicChatInfoCallback(this), activity, null);
		}
	}

	private void sendMsg(String s) {

		if (UserSession.getUser(activity) != null && UserSession.getUser(activity).getCloudUserInfo() != null && UserSession.getUser(activity).getCloudUserInfo().getFindlaw() != null) {
			// The analytics event name depends on isUrgent; the reply is then shown at once as a
			// pending Chat whose time is the current time in seconds, before the request is made.
			AnalyticsHelper.trackEvent(getApplicationContext(), isUrgent ?"找法回复加急咨询":"找法回复问题库咨询");
			ApiResponse handler = new ChatSendCallback(this);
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

			// ChatSendCallback receives the same Chat that was appended, so the response handling
			// refers to the entry already on screen.
			handler.setData(chat);
			LawyerApi.replyPublicConsult(UserSession.getUser(activity).getCloudUserInfo().getFindlaw(), questionId, lastUid, s, handler, activity, null);
		}
	}

	void showChatDetail(JSONObject root) {
		try {
			// A null root returns without clearing chats or changing the view, unlike a root
			// without a question, which shows the empty view.
			if (root == null) {
				return;
			}
			// Clearing first makes every call a full rebuild, so reloading does not duplicate
			// entries.
			if (chats.size() > 0) {
				chats.clear();
			}
			JSONObject question;
			JSONArray addQuestionList,ansMessageList;
			Chat chat;
			// The question entry takes its text from "supplement", each field falls back to ""
			// when absent, and its uid becomes lastUid; the content view and the reply tip are
			// shown only on this path.
			if (root.has("question") && root.get("question") != null
					&& root.get("question") instanceof JSONObject) {
				question = root.getJSONObject("question");
				chat = new Chat();
				chat.setUid(question.has("uid") ? StringUtils.clean(question
						.getString("uid")) : "");
				chat.setContent(question.has("supplement") ? StringUtils.clean(question
						.getString("supplement")) : "");
				chat.setTime(question.has("asktime") ? StringUtils.clean(question
						.getString("asktime")) : "");
				chat.setUserid(question.has("userid") ? StringUtils.clean(question
						.getString("userid")) : "");
				lastUid = chat.getUid();
				chats.add(chat);
				showContent();
				if (!canAnswer) {
					showNotReplyTip("审核中的账号不能解答咨询，如有疑问请拨400-000-0000");
				} else {
					showReplyCount("");
				}
			} else {
				// Without a question object the empty view is shown, but any answers below are
				// still parsed.
				showEmpty("该咨询已被屏蔽或删除！");
			}

			if (root != null && root.has("ansMessage")
					&& root.get("ansMessage") != null
					&& root.get("ansMessage") instanceof JSONArray) {
				ansMessageList = root.getJSONArray("ansMessage");
				// Each answer is marked as sent by self and followed by its askAddlist follow-ups,
				// e.g. two answers with one follow-up each give question, answer, follow-up,
				// answer, follow-up before sorting.
				for (int m = 0; m < ansMessageList.length(); m++) {
					// The variable question is reused for each answer and each follow-up; the
					// outer loop reassigns it at the start of every pass, so the inner
					// reassignment does not carry over.
					question = ansMessageList.getJSONObject(m);
					if (question != null) {
						chat = new Chat();
						chat.setUid(question.has("uid") ? StringUtils.clean(question
								.getString("uid")) : "");
						chat.setContent(question.has("content") ? StringUtils.clean(question
								.getString("content")) : "");
						chat.setTime(question.has("answertime") ? StringUtils.clean(question
								.getString("answertime")) : "");
						chat.setUserid(question.has("userid") ? StringUtils.clean(question
								.getString("userid")) : "");
						chat.setSendByself(true);
						chats.add(chat);

						if (question != null
								&& question.has("askAddlist")
								&& question.get("askAddlist") != null
								&& question.get("askAddlist") instanceof JSONArray) {
							addQuestionList = question.getJSONArray("askAddlist");
							for (int n = 0; n < addQuestionList.length(); n++) {
								question = addQuestionList.getJSONObject(n);
								if (question != null) {
									// A follow-up counts as sent by self only when its uid equals
									// the current cloud user's uid.
									chat = new Chat();
									chat.setUid(question.has("uid") ? StringUtils.clean(question
											.getString("uid")) : "");
									chat.setContent(question.has("addcontent") ? StringUtils.clean(question
											.getString("addcontent")) : "");
									chat.setTime(question.has("createtime") ? StringUtils.clean(question
											.getString("createtime")) : "");
									chat.setUserid(question.has("userid") ? StringUtils.clean(question
											.getString("userid")) : "");
									// 客户回复标识
									chat.setSendByself(chat
											.getUid()
											.equals(UserSession.getUser(activity).getCloudUserInfo().getUid()));
									chats.add(chat);
								}
							}
						}
					}
				}
			}

			// ChatTimeComparator2 sets the final order, so the add order above only matters for
			// entries it treats as equal.
			Collections.sort(chats, new ChatTimeComparator2(this));
			if (adapter != null) {
				adapter.setChats(chats);
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			if (AppConstants.debugEnabled) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void sendMsg(View v) {

		// Empty input shows a message dialog instead of sending; otherwise the text is sent and
		// the input cleared.
		if (getInputText().length() > 0) {
			sendMsg(getInputText());

			clearInput();
		} else {
			Dialogs.showMessage(activity, "请输入回复内容！");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
