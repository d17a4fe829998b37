/*
 * Shows one one-to-one consultation thread and lets the signed-in lawyer answer it. The launch
 * helpers pass the thread and question ids as extras, and initTitleBar reads them. setupView binds
 * a ChatAdapter to chatList, then either requests the account's audit status or fetches the thread
 * at once. parseChatDetail turns the response into time-sorted Chat rows, counts the lawyer's own
 * messages and picks the footer tip. It also stores replyId, parentId, areaCode, lastTime and
 * hasAddition, which sendChatMessage reads when posting, so a send relies on a thread having been
 * parsed first.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import android.app.Activity;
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

public class LTP2pChatActivity extends QuestionChatActivity {
	/**
	 * Set to this in initTitleBar, then used as the Context for session, dialog and API calls.
	 */
	LTP2pChatActivity activity;
	ChatAdapter adapter;
    private String chatId;
    private String questionId;
    private String replyId;
    private String parentId;
    private String areaCode;

	/**
	 * The extra keys must match those read in initTitleBar, and the result comes back to the
	 * caller under requestCode.
	 */
	public static void startFromActivity(Activity activity, String id, String qid,int requestCode) {
		Intent intent = new Intent(activity, LTP2pChatActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("qid", qid);
		activity.startActivityForResult(intent, requestCode);
	}
	
	public static void startFromFragment(Fragment fragment, String id, String qid,int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), LTP2pChatActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("qid", qid);
		fragment.startActivityForResult(intent, requestCode);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Extras are read before setupView because the load it starts needs questionId; a missing
	 * extra leaves its field null.
	 */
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
	 * The adapter holds this same list, so it is changed in place and the adapter is then
	 * notified, never replaced.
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

		adapter.setResendListener(new ChatItemClickCallback(this));
		
		// The load starts only after the adapter is set, so parseChatDetail always has an adapter
		// to notify. The audit check runs first; its callback then loads the thread.
		loadFindlawInfo();		
	}

	/**
	 * Starts true, so when no audit request is made nothing blocks replies on this ground; it is
	 * the first check when the tip is chosen.
	 */
	boolean accountVerified = true;
	/**
	 * The audit status is requested only when cloud user info exists. Otherwise accountVerified
	 * keeps its current value and the thread loads at once.
	 */
	private void loadFindlawInfo() {
		if (UserSession.getUser(activity).getCloudUserInfo() != null) {
			LawyerApi.getIfAuditStatus(UserSession.getUser(activity).getCloudUserInfo().getFindlaw(),
					new P2pLawtimeCallback(this), activity, null);
		} else {
			loadChatDetail();
		}
	}

    /**
     * The limit tip in parseChatDetail spells out the same number in its text, so both must change
     * together.
     */
    private static final int MAX_REPLIES = 4;

    /**
     * Does nothing without a user, Lawtime info or auth token, and the screen then stays as it
     * was.
     */
    final void loadChatDetail() {
		if (UserSession.getUser(activity) != null
				&& UserSession.getUser(activity).getLawtimeInfo() != null
				&& UserSession.getUser(activity).getLawtimeInfo().getAuthtoken() != null)
			LawtimeApi.getP2pTalkingList(UserSession.getUser(activity).getLawtimeInfo().getAuthtoken(), questionId, new P2pChatCallback(this), activity, null);
	}

    private String lastTime;
    /**
     * Set by any parse that finds follow-ups and never cleared there, so from then on sends use
     * the follow-up endpoint.
     */
    private boolean hasAddition;

    private int replyCount;
	/**
	 * Rebuilds chatList from three optional sections: the client's opening message, the lawyer's
	 * first reply and a follow-up array. A JSON error is caught and logged, which can leave the
	 * list partly rebuilt without the adapter being notified.
	 */
	void parseChatDetail(JSONObject json) {
		try {
			chatList.clear();
			replyCount = 0;
			if(!json.isNull("ltonline")){
				JSONObject ltonlineObj = json.getJSONObject("ltonline");
                areaCode = ltonlineObj.has("areacode")?StringUtils.normalize(ltonlineObj.getString("areacode")):null;
				Chat chat = new Chat();
				chat.setUid(ltonlineObj.isNull("leoid")?"":StringUtils.normalize(ltonlineObj.getString("leoid")));
				chat.setTime(ltonlineObj.isNull("date1")?"":StringUtils.normalize(ltonlineObj.getString("date1")));
				chat.setContent(ltonlineObj.isNull("content")?"":StringUtils.normalize(ltonlineObj.getString("content")));	
				chatList.add(chat);
                lastTime = chat.getTime();
			}
			if(!json.isNull("onlineRep")){
				JSONObject ltonlineObj = json.getJSONObject("onlineRep");
				// The reply id is kept even when the reply text is empty, but an empty reply is
				// neither shown nor counted.
				replyId = ltonlineObj.has("id")?StringUtils.normalize(ltonlineObj.getString("id")):null;
				if(!ltonlineObj.isNull("repcon")){
					if(StringUtils.normalize(ltonlineObj.getString("repcon")).length()>0){
						Chat chat = new Chat();
						chat.setUid(ltonlineObj.isNull("uid")?"":StringUtils.normalize(ltonlineObj.getString("uid")));
						chat.setTime(ltonlineObj.isNull("onlineregdate")?"":StringUtils.normalize(ltonlineObj.getString("onlineregdate")));
						chat.setContent(ltonlineObj.isNull("repcon")?"":StringUtils.normalize(ltonlineObj.getString("repcon")));	
						chat.setSendByself(true);
						chatList.add(chat);
                        replyCount++;
					}
				}
			}
			if(!json.isNull("onlineAdd")){
				JSONArray array = json.getJSONArray("onlineAdd");
                if (array.length() > 0) {
                    hasAddition = true;
                }
				for(int i = 0, len = array.length(); i < len;i++){
					JSONObject object = array.getJSONObject(i);
                    // parentId comes from the last entry in server order, before the list is
                    // sorted.
                    if (i == len - 1) {
                        parentId = object.isNull("parentid")?"":StringUtils.normalize(object.getString("parentid"));
                    }
					if(object != null){
						Chat chat = new Chat();
						chat.setUid(object.isNull("uid")?"":StringUtils.normalize(object.getString("uid")));
						chat.setTime(object.isNull("createtime")?"":StringUtils.normalize(object.getString("createtime")));
						chat.setContent(object.isNull("addcontent")?"":StringUtils.normalize(object.getString("addcontent")));
						// A follow-up is the lawyer's own only when its uid equals the session
						// uid; a first reply plus two own follow-ups gives replyCount 3, leaving
						// one reply.
						chat.setSendByself(chat.getUid().equals(UserSession.getUser(activity).getLawtimeInfo().getUid()));
						chatList.add(chat);
                        if (chat.isSendByself()) {
                            replyCount++;
                        }
					}

				}
			}
			Collections.sort(chatList, new ChatTimeComparator2(this));
			
			
			if (chatList.size() > 0) {
				showContent();
				adapter.notifyDataSetChanged();

				// The order matters: an unverified account, then the cap, then a last message from
				// the lawyer, which forbids two answers in a row. Otherwise the remaining count is
				// shown, for example 3 when replyCount is 1.
				if (!accountVerified) {
					showNotReplyTip("审核中的账号不能解答咨询，如有疑问请拨400-000-0000");
				}else if (replyCount >= MAX_REPLIES) {
					showNotReplyTip("最多只有4次回复该咨询的机会");
				}else if (chatList.get(chatList.size() - 1).isSendByself()) {
					showNotReplyTip("当事人对解答暂无疑问，不可连续回答");
				}else{
					showReplyCount("注意：尽量在一次解答过程，将问题回复陈述完整。你还有"+String.valueOf(MAX_REPLIES - replyCount)+"次回复该问题的机会。");
				}				
			} else {
				showEmpty(null);
			}
		} catch (Exception e) {
			AppLog.infoWithException("快车公开咨询对话内容", e);
		}
	}

    public void  sendChatMessage(String str){
		if(UserSession.getUser(activity) != null){
			AnalyticsHelper.trackEvent(getApplicationContext(), "快车回复一对一咨询");
			ApiResponse rsp = new ChatSendCallback2(this);
			Chat chat = new Chat();
			chat.setUid(UserSession.getUser(activity).getLawtimeInfo().getUid());
			// Whole seconds since the epoch, written as text.
			chat.setTime(String.valueOf(new Date().getTime()/1000));
			chat.setContent(str);
			chat.setIssending(true);
			chat.setSendByself(true);
			// The pending row is shown at once but is not added to replyCount until the next
			// parse.
			chatList.add(chat);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			
			rsp.setData(chat);

			clearInput();
			hideTips("当事人对解答暂无疑问，不可连续回答");
            // With follow-ups the reply goes to the follow-up endpoint with the question, reply,
            // parent and area ids; otherwise it answers replyId, passing lastTime.
            if (hasAddition) {
                LawtimeApi.replyP2pAddAsk(UserSession.getUser(activity).getLawtimeInfo().getAuthtoken(),questionId,replyId,parentId,areaCode,str,rsp,activity,null);
            }else {
                LawtimeApi.replyP2pConsult(UserSession.getUser(activity).getLawtimeInfo().getAuthtoken(),replyId,str,lastTime,rsp,activity,null);
            }
		}
	}

}
