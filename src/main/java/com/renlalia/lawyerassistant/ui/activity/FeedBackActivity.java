/*
 * Sends user feedback through a FeedbackAgent's default conversation. onCreate sets up the agent
 * and conversation before the views. The title bar's right-hand action then adds the trimmed input
 * as a user reply, clears the box and syncs the conversation with a FeedBackReplyListener.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.R;

/**
 * 意见反馈界面
 * */
public class FeedBackActivity extends BaseActivity {
	FeedBackActivity activity;
	private EditText inputEdit;

	private FeedbackAgent feedbackAgent;
	private Conversation feedbackConversation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_input_activity);

		activity = this;
		feedbackAgent = new FeedbackAgent(this);
		feedbackConversation = feedbackAgent.getDefaultConversation();
		initViews();
	}

	private void initViews() {
		setTitle("意见反馈");
		setRightText("发送");
		inputEdit = (EditText) findViewById(R.id.register_getinput_info);
	}

	@Override
	public void goBack(View view) {
		finish();
	}

	@Override
	public void doAction(View view){
		// Input that is empty or only whitespace is ignored, so no blank reply is ever added.
		if (inputEdit != null && StringUtils.nullToEmpty(inputEdit.getText().toString()).trim().length() > 0) {
			//发送意见反馈
			String content = inputEdit.getEditableText().toString().trim();
			//清空输入框中的内容
			inputEdit.getEditableText().clear();
			// content was read before the box was cleared, so it still holds the typed text.
			feedbackConversation.addUserReply(content);
			// Syncs the conversation, now holding the new reply, and reports the outcome to
			// FeedBackReplyListener.
			initTitleBar();
		}
	}
	/**
	 * 同步反馈会话
	 * */
	void initTitleBar(){
		FeedBackReplyListener l = new FeedBackReplyListener(this);
		feedbackConversation.sync(l);
	}
}
