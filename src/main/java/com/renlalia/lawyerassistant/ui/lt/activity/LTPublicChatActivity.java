/*
 * Shows one question-library or urgent question thread and lets the signed-in lawyer answer it.
 * initTitleBar reads the ids and an urgency flag. setupView binds a ChatAdapter to chatList and
 * either checks audit status or loads the thread at once. parseChatDetail turns the question, the
 * lawyer's answer and the follow-ups into time-sorted rows and picks the footer tip. answerId,
 * parentId and hasAddition from that parse decide which endpoint sendChatMessage uses, so a send
 * relies on an earlier parse.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.util.StringUtils;
import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawtimeApi;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.avatar.AnalyticsHelper;
import com.renlalia.lawyerassistant.entity.Chat;
import com.renlalia.lawyerassistant.ui.fl.adapter.ChatAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LTPublicChatActivity extends QuestionChatActivity {
	/**
	 * Set to this in initTitleBar, then used as the Context for session, dialog and API calls.
	 */
	LTPublicChatActivity activity;
	ChatAdapter adapter;
	 private String chatId;
	 private String questionId;
	 private String answerId;
	 private String parentId;
     private boolean isUrgent;

	public static void startFromFragment(Fragment fragment, String id, String qid,int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), LTPublicChatActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("qid", qid);
		fragment.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Adds the urgency flag under the key isurgen, which initTitleBar reads; with the plain
	 * launcher the flag stays false.
	 */
	public static void startFromFragmentUrgent(Fragment fragment, String id, String qid,int requestCode,boolean isUrgent) {
		Intent intent = new Intent(fragment.getActivity(), LTPublicChatActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("qid", qid);
        intent.putExtra("isurgen", isUrgent);
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		activity = this;
		Intent intent = getIntent();
		if (intent.hasExtra("id")) {
			 chatId = intent.getStringExtra("id");
		}
		if (intent.hasExtra("qid")) {
			questionId = intent.getStringExtra("qid");
		}
        if (intent.hasExtra("isurgen")) {
            // The flag changes only which analytics event a send records.
            isUrgent = intent.getBooleanExtra("isurgen",false);
        }
		setupView();
	}

	@Override
	public void loadData() {		
		loadChatDetail();
	}
	
	@Override
	public void sendMsg(View v) {
		// Input made only of whitespace is refused with a dialog, while text that passes is sent
		// untrimmed.
		if(getInputText().trim().length()>0){
			sendChatMessage(getInputText());
		}else{
			Dialogs.showMessage(activity, "请填写要发送的内容！");
		}
	}

	/**
	 * The adapter holds this same list, so parse and send change it in place and then notify the
	 * adapter.
	 */
	ArrayList<Chat> chatList = new ArrayList<Chat>();
	
	private void setupView() {
		setTitle("咨询详情");
		
		adapter = new ChatAdapter(activity, chatList);
		JSONObject personInfo = UserSession.getLawtimePersonInfo(activity);
		if (personInfo != null && !personInfo.isNull("photo")) {
			try {
				adapter.setSelfHeadUrl(personInfo.getString("photo"));
			} catch (JSONException e) {
				AppLog.info(e.toString());
			}
		}
		setAdapter(adapter);

		adapter.setResendListener(new ChatItemClickListener(this));
		
		// The audit check runs first; its callback then loads the thread.
		loadFindlawInfo();		
	}

	/**
	 * Starts true and stays so when the audit request is skipped; it is the first check when the
	 * tip is chosen.
	 */
	boolean accountVerified = true;
	private void loadFindlawInfo() {
		if (UserSession.getUser(activity).getCloudUserInfo() != null) {
			LawyerApi.getIfAuditStatus(UserSession.getUser(activity).getCloudUserInfo().getFindlaw(),
					new LawtimeCallback(this), activity, null);
		} else {
			loadChatDetail();
		}
	}

    /**
     * The limit tip in parseChatDetail states the same number in its text, so both must change
     * together.
     */
    private static final int MAX_REPLIES = 4;
    /**
     * Does nothing without a user, Lawtime info or auth token, leaving the screen as it was; the
     * response goes to ChatLoadCallback.
     */
    final void loadChatDetail() {
		if (UserSession.getUser(activity) != null
				&& UserSession.getUser(activity).getLawtimeInfo() != null
				&& UserSession.getUser(activity).getLawtimeInfo().getAuthtoken() != null)
			LawtimeApi.getPublicTalkingList(UserSession.getUser(activity).getLawtimeInfo().getAuthtoken(), questionId, new ChatLoadCallback(this), activity, null);
	}

    private int answerCount;
    /**
     * Set by any parse that finds follow-ups and never cleared there, so from then on sends use
     * the follow-up endpoint.
     */
    private boolean hasAddition;
	/**
	 * Rebuilds chatList from three optional sections: the client's question, the lawyer's answer
	 * and a follow-up array. A JSON error is caught and logged, which can leave the list partly
	 * rebuilt and the adapter not notified.
	 */
	void parseChatDetail(JSONObject json) {
		try {
			chatList.clear();
			answerCount = 0;
			if(!json.isNull("question")){
				JSONObject askjson = json.getJSONObject("question");
				Chat chat = new Chat();
				chat.setUid(askjson.isNull("uid")?"":StringUtils.normalize(askjson.getString("uid")));
				chat.setTime(askjson.isNull("asktime")?"":StringUtils.normalize(askjson.getString("asktime")));
				chat.setContent(askjson.isNull("content")?"":StringUtils.normalize(askjson.getString("content")));
				chatList.add(chat);
			}
			if(!json.isNull("answer")){
				JSONObject answerjson = json.getJSONObject("answer");
				// A missing or null aid becomes an empty string rather than null.
				answerId = answerjson.isNull("aid")?"":StringUtils.normalize(answerjson.getString("aid"));
				Chat chat = new Chat();
				chat.setUid(answerjson.isNull("uid")?"":StringUtils.normalize(answerjson.getString("uid")));
				chat.setTime(answerjson.isNull("answertime")?"":StringUtils.normalize(answerjson.getString("answertime")));
				chat.setContent(answerjson.isNull("content")?"":StringUtils.normalize(answerjson.getString("content")));	
				// The answer is always marked as the lawyer's and counted, even when its content
				// is empty.
				chat.setSendByself(true);
				chatList.add(chat);
                answerCount++;
			}
			if(!json.isNull("askadd")){
				JSONArray array = json.getJSONArray("askadd");
                if (array.length() > 0) {
                    hasAddition = true;
                }
				for(int i = 0, len = array.length(); i < len;i++){
					JSONObject object = array.getJSONObject(i);
					if(object != null){
                        // parentId is read from the last entry in server order, before the list is
                        // sorted.
                        if (i == len - 1) {
                            parentId = object.isNull("parentid")?"":StringUtils.normalize(object.getString("parentid"));
                        }
						Chat chat = new Chat();
						chat.setUid(object.isNull("uid")?"":StringUtils.normalize(object.getString("uid")));
						chat.setTime(object.isNull("createtime")?"":StringUtils.normalize(object.getString("createtime")));
						chat.setContent(object.isNull("addcontent")?"":StringUtils.normalize(object.getString("addcontent")));				
						// A follow-up is the lawyer's own only when its uid equals the session
						// uid; an answer plus two own follow-ups gives answerCount 3, leaving one
						// reply.
						chat.setSendByself(chat.getUid().equals(UserSession.getUser(activity).getLawtimeInfo().getUid()));
						chatList.add(chat);
                        if (chat.isSendByself()) {
                            answerCount++;
                        }
					}

				}
			}
			Collections.sort(chatList, new ChatTimeComparator(this));
			
			
			if (chatList.size() > 0) {
				showContent();
				adapter.notifyDataSetChanged();

				// The order matters: an unverified account, then the cap, then a last message from
				// the lawyer, which forbids two answers in a row. Otherwise the remaining count
				// shows, for example 2 when answerCount is 2.
				if (!accountVerified) {
					showNotReplyTip("审核中的账号不能解答咨询，如有疑问请拨400-000-0000");
				}else if (answerCount >= MAX_REPLIES) {
					showNotReplyTip("最多只有4次回复该咨询的机会");
				}else if (chatList.get(chatList.size() - 1).isSendByself()) {
					showNotReplyTip("当事人对解答暂无疑问，不可连续回答");
				}else{
					showReplyCount("注意：尽量在一次解答过程，将问题回复陈述完整。你还有"+String.valueOf(MAX_REPLIES - answerCount)+"次回复该问题的机会。");
				}				
			} else {
				showEmpty(null);
			}
		} catch (Exception e) {
			AppLog.infoWithException("快车公开咨询对话内容", e);
		}
	}

    /**
     * Adds the message to the list at once as pending, then posts it; the ids it sends come from
     * the last parse.
     */
    public void  sendChatMessage(String str){
		if(UserSession.getUser(activity) != null){
			AnalyticsHelper.trackEvent(getApplicationContext(), isUrgent?"快车回复加急咨询":"快车回复问题库咨询");
			ApiResponse rsp = new ChatSendCallback(this);
			Chat chat = new Chat();
			chat.setUid(UserSession.getUser(activity).getLawtimeInfo().getUid());
			// Whole seconds since the epoch, written as text.
			chat.setTime(String.valueOf(new Date().getTime()/1000));
			chat.setContent(str);
			chat.setIssending(true);
			chat.setSendByself(true);
			// The pending row is shown at once but is not added to answerCount until the next
			// parse.
			chatList.add(chat);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			
			rsp.setData(chat);

			clearInput();
			hideTips("当事人对解答暂无疑问，不可连续回答");
            // With follow-ups the reply goes to the follow-up endpoint with the question, answer
            // and parent ids; otherwise it is posted as the first answer to questionId.
            if (hasAddition) {
                LawtimeApi.replyPublicAddAsk(UserSession.getUser(activity).getLawtimeInfo().getAuthtoken(), questionId, answerId,parentId,str,rsp,activity,null);
            }else {
                LawtimeApi.replyPublicConsult(UserSession.getUser(activity).getLawtimeInfo().getAuthtoken(), questionId, str,rsp,activity,null);
            }
		}
	}

}
