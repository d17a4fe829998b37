/*
 * Base screen for question chats: it binds a load-state view, a chat list, an input box and two
 * tip views, and switches between loading, content, empty and error states. firstLoad and loading
 * are the shared state. showContent and showEmpty end the first load, while showError keeps it
 * open, so after a retry through the load-state view the next successful load still hides that
 * view. Three tip methods run chains of short slide animations through separate listener classes.
 * loadData and sendMsg are empty here.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.aframe.ui.widget.xlistview.XChatListView;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.ui.LoadStateView;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;

public class QuestionChatActivity extends BaseActivity{
	protected LoadStateView loadStateView;
	protected XChatListView chatListView;
	protected EditText inputEditText;
	protected TextView replyCountView;
	protected TextView notReplyView;
	
	protected int pageSize = 10;
	
	protected boolean firstLoad = true;
	protected boolean loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lt_question_chat_activity);
		initTitleBar();
	}
	
	/**
	 * Must run after setContentView; views missing from the layout stay null and are skipped by
	 * the null checks below.
	 */
	protected void initTitleBar() {
		loadStateView = (LoadStateView) findViewById(R.id.loadingStateBox);
		inputEditText = (EditText) findViewById(R.id.chat_input);
		chatListView = (XChatListView) findViewById(R.id.chat_listview);
		replyCountView = (TextView) findViewById(R.id.chat_replycount_tv);
		notReplyView = (TextView) findViewById(R.id.chat_notreply_tv);
		if(chatListView != null) {
			chatListView.setDivider(null);
			chatListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			chatListView.setCacheColorHint(getResources().getColor(android.R.color.transparent));
			// Always-scroll transcript mode keeps the newest message in view as items are added;
			// both pull gestures start disabled.
			chatListView.setTranscriptMode(XChatListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			chatListView.setPullRefreshEnabled(false);
			chatListView.setPullLoadEnabled(false);
		}
		if(loadStateView != null) {
			loadStateView.setRetryListener(new RetryClickListener(this));
		}
		setTitle(getTitle().toString());
	}
	
	public void setAdapter(BaseAdapter adapter) {
		if(chatListView != null) {
			chatListView.setAdapter(adapter);
		}
	}
	
	/**
	 * Only the first successful load swaps the load-state view for the list; later calls just
	 * reset the flags and turn push loading back on.
	 */
	public void showContent() {
		if(firstLoad) {
			if(loadStateView != null)
				loadStateView.setVisibility(View.GONE);
			if(chatListView != null)
				chatListView.setVisibility(View.VISIBLE);
		}
		firstLoad = false;
		loading = false;
		if(chatListView != null) {
			chatListView.setPushLoadEnabled(true);
		}
	}
	
	public void showError() {
		// firstLoad stays true here, so the showContent that follows a successful retry still
		// hides the load-state view.
		if(firstLoad) {
			if(loadStateView != null)
				loadStateView.showError(null);
		}
		loading = false;
		if(chatListView != null) {
			chatListView.setPushLoadEnabled(false);
		}
	}
	
	/**
	 * Ends the first load like showContent, but shows the empty message and turns push loading
	 * off.
	 */
	public void showEmpty(String error) {
		if(firstLoad) {
			if(loadStateView != null)
				loadStateView.showEmpty(error);
		}
		firstLoad = false;
		loading = false;
		if(chatListView != null) {
			chatListView.setPushLoadEnabled(false);
		}
	}
	
	public void setPullRefreshEnabled(boolean enable) {
		if(chatListView != null)
			chatListView.setPullRefreshEnabled(enable);
	}
	
	public void addTopView(View view) {
		if(view != null && findViewById(R.id.top_content_lt) != null) {
			// The container must be a LinearLayout; each call appends another full-width view.
			findViewById(R.id.top_content_lt).setVisibility(View.VISIBLE);
			((LinearLayout)findViewById(R.id.top_content_lt)).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
	
	/**
	 * Puts the load-state view back into loading, then calls loadData, which does nothing unless a
	 * subclass overrides it.
	 */
	public void onRetryClick(View view) {
		if(this.loadStateView != null) {
			this.loadStateView.showLoading();
		}
		loadData();
	}
	
	public void loadData() {
		
	}
	
	
	public void sendMsg(View view) {
		
	}

	/**
	 * Unlike the list and load views, the tip views and the bottom bar are used without null
	 * checks, so the layout must provide them.
	 */
	public void showNotReplyTip(String tip) {
		notReplyView.setVisibility(View.VISIBLE);
		notReplyView.setText(tip);
		
		// The tip slides up from 100 pixels below over 500 ms.
		Animation a1 = new TranslateAnimation(0.1f, 0.1f, 100, 0.1f);
		a1.setDuration(500);
		notReplyView.startAnimation(a1);
	}

	/**
	 * The bottom bar slides up from 100 pixels below over 500 ms; then ReplyCountAnimationListener
	 * shows the reply count and slides it in from 100 pixels to the left.
	 */
	public void showReplyCount(String countTip) {
		findViewById(R.id.chat_bottom_lay).setVisibility(View.VISIBLE);
		replyCountView.setText(countTip);
		
		Animation a1 = new TranslateAnimation(0.1f, 0.1f, 100, 0.1f);
		a1.setDuration(500);
		
		Animation a2 = new TranslateAnimation(-100, 0.1f, 0.1f, 0.1f);
		a2.setDuration(500);
		a1.setAnimationListener(new ReplyCountAnimationListener(this, a2));
		
		findViewById(R.id.chat_bottom_lay).startAnimation(a1);
		
	}
	
	/**
	 * Stops any running animation on the three views, then chains three steps of 250 ms each: the
	 * reply count slides 100 pixels left, the bottom bar slides 100 pixels down, and the tip
	 * slides up from 100 pixels below.
	 */
	public void hideTips(String tip) {
		notReplyView.setText(tip);
		findViewById(R.id.chat_bottom_lay).clearAnimation();
		replyCountView.clearAnimation();
		notReplyView.clearAnimation();
		
		Animation a1 = new TranslateAnimation(0.1f, -100, 0.1f, 0.1f);
		a1.setDuration(250);
		
		Animation a2 = new TranslateAnimation(0.1f, 0.1f, 0.1f, 100);
		a2.setDuration(250);
		
		Animation a3 = new TranslateAnimation(0.1f, 0.1f, 100, 0.1f);
		a3.setDuration(250);
		
		a1.setAnimationListener(new HideReplyAnimationListener(this, a2));
		a2.setAnimationListener(new NotReplyAnimationListener(this, a3));
		replyCountView.startAnimation(a1);
	}
	
	public String getInputText() {
		return StringUtils.nullToEmpty(inputEditText.getText().toString());
	}
	
	public void clearInput() {
		inputEditText.setText("");
	}

	@Override
	public void goBack(View view) {
		finish();
	}

}
